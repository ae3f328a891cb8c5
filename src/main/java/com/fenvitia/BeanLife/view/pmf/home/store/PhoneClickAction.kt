/*
 * Phone-icon click handler built from one StoreDetailBean: a non-empty contact_mobile goes to PhoneUtils.dial,
 * while null or empty falls back to ToastUtils.showShort.
 */
package com.fenvitia.BeanLife.view.pmf.home.store

import android.widget.ImageView
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.data.bean.StoreDetailBean

class PhoneClickAction(private val bean: StoreDetailBean) : (ImageView) -> Unit{
    override fun invoke(v: ImageView) {
        if (!bean.contact_mobile.isNullOrEmpty()){
            PhoneUtils.dial(bean.contact_mobile)
        } else {
            ToastUtils.showShort("暂无联系电话")
        }
    }
}
