/*
 * Receives TabSegment selection events for the reservation tabs, but every callback is empty, so
 * taps add no behaviour of their own.
 */
package com.fenvitia.BeanLife.view.myCart.reserve

import com.fenvitia.BeanLife.base.view.qmui.TabSegment

class ReserveActivityTabListener : TabSegment.OnTabSelectedListener{

    override fun onDoubleTap(index: Int) {
        //双击事件
    }

    override fun onTabReselected(index: Int) {
        //再次选中事件
    }

    override fun onTabSelected(index: Int) {

    }

    override fun onTabUnselected(index: Int) {
        //未选中事件
    }
}
