/*
 * One shared handler for every row's shop name; ignores the clicked view.
 */
package com.fenvitia.BeanLife.view.myStore.order

import android.view.View

import com.blankj.utilcode.util.ToastUtils

object EnterStoreClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtils.showShort("进入店铺")
    }
}
