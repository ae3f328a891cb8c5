/*
 * One shared handler for every row's action button; the clicked view is ignored.
 */
package com.fenvitia.BeanLife.view.myStore.order

import android.view.View

import com.blankj.utilcode.util.ToastUtils

object ConfirmDeliveryClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtils.showShort("确认发货")
    }

}
