/*
 * Bottom sheet that hosts a GoodsCouponFragment for one store. On create it adds the fragment into
 * the sheet's fr_content container through the caller's FragmentManager and passes storeId in the
 * fragment's arguments. It shows storeName in the header and wires two close controls to dismiss.
 */
package com.fenvitia.BeanLife.base.view.popup

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.widget.ImageView
import android.widget.TextView

import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.view.spu.coupon.GoodsCouponFragment
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils

/**
门店的优惠券列表
 */
class StoreCouponPopup(val mContext: Context, var mFragmentManager: FragmentManager, val storeId: String, val storeName: String) : BottomPopupView(mContext) {

    /**
     * Both the maximum and the fixed height are 0.71 times XPopupUtils.getWindowHeight(context), so the sheet always opens
     * at that size.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * 0.71f).toInt()
    }

    override fun getPopupHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * 0.71f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_goods_coupon_popup
    }

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView() {
        // commit() is asynchronous, so the fragment attaches on a later main-thread pass, after
        // onCreate returns.
        val transaction = mFragmentManager.beginTransaction()
        val fragment = GoodsCouponFragment()
        val bundle = Bundle()
        // The fragment receives the store id in its arguments under the key "store_id".
        bundle.putString("store_id", storeId)
        fragment.arguments = bundle
        transaction.add(R.id.fr_content, fragment).commit()
        findViewById<TextView>(R.id.tv_store_name).setText(storeName)
        // The close icon and the close text both only dismiss the sheet.
        findViewById<ImageView>(R.id.iv_close).clickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_close).clickListener {
            dismiss()
        }
    }

}
