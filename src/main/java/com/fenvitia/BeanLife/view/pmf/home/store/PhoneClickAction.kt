/*
 * Phone-icon click handler built from one StoreDetailBean: a non-empty contact_mobile goes to o.a,
 * while null or empty falls back to x.a.
 */
package com.fenvitia.BeanLife.view.pmf.home.store

import android.widget.ImageView
import com.blankj.utilcode.util.o
import com.blankj.utilcode.util.x
import com.fenvitia.BeanLife.data.bean.StoreDetailBean

class PhoneClickAction(private val bean: StoreDetailBean) : (ImageView) -> Unit{
    override fun invoke(v: ImageView) {
        if (!bean.contact_mobile.isNullOrEmpty()){
            o.a(bean.contact_mobile)
        } else {
            x.a("暂无联系电话")
        }
    }
}
