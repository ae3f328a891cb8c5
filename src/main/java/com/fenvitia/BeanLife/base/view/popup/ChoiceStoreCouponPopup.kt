/*
 * Shows a bottom sheet that hosts a ChoiceStoreCouponFragment, handing it the type value and the
 * parcelable ReqStoreCouponBean as arguments. Here the fragment's lifetime follows window
 * attachment: it is added in onCreate, removed whenever the view leaves the window, and rebuilt
 * when the view returns. couponDetached links the two window callbacks so that a rebuild happens
 * only after a detach.
 */
package com.fenvitia.BeanLife.base.view.popup

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.data.bean.store.ReqStoreCouponBean
import com.fenvitia.BeanLife.view.myCart.checkout.ChoiceStoreCouponFragment
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils

class ChoiceStoreCouponPopup(var mContext: Context, var mFragmentManager: FragmentManager, var type: Int, var reqStoreCouponBean: ReqStoreCouponBean) :
        BottomPopupView(mContext) {

    private var couponFragment: ChoiceStoreCouponFragment? = null
    /**
     * Starts false, so the first attach adds nothing and the fragment from onCreate stays the only
     * copy.
     */
    private var couponDetached = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (couponDetached) {
            couponDetached = false
            initView()
        }
    }

    override fun onDetachedFromWindow() {
        // The removal runs before super.onDetachedFromWindow, and commitAllowingStateLoss lets it
        // commit even after the host's state is saved.
        couponFragment?.let { mFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
        couponFragment = null
        couponDetached = true
        super.onDetachedFromWindow()
    }

    @SuppressLint("RestrictedApi")
    override fun onCreate() {

        super.onCreate()
        initView()
    }

    @SuppressLint("ResourceType")
    private fun initView() {
        val trans = mFragmentManager.beginTransaction()
        val fgm = ChoiceStoreCouponFragment()
        couponFragment = fgm
        val bundle = Bundle().apply {
            putInt("type", type)
            putParcelable("reqStoreCouponBean", reqStoreCouponBean)
        }
        fgm.arguments = bundle
        trans.add(R.id.fr_content11, fgm).commit()
    }

    /**
     * Reuses the SKU popup layout, which supplies the fr_content11 container that initView adds
     * the fragment into.
     */
    override fun getImplLayoutId(): Int = R.layout.layout_choice_goods_sku_popup

    override fun getMaxHeight(): Int = (XPopupUtils.getWindowHeight(context) * .73f).toInt()

    override fun getPopupHeight(): Int = (XPopupUtils.getWindowHeight(context) * .73f).toInt()
}
