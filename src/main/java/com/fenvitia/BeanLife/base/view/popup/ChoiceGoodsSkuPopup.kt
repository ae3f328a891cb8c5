/*
 * Shows a bottom sheet that hosts a ChoiceGoodsSkuFragment for one goods item, passing its id and
 * goods type as fragment arguments. The fragment is added to the fr_content11 container when the
 * popup is created. On dismiss it is removed and forgotten, and it is added again on the next
 * show, so each showing gets a fresh fragment. The sheet's height is fixed at 73% of the window.
 */
package com.fenvitia.BeanLife.base.view.popup

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.data.bean.store.StoreGoodsBean
import com.fenvitia.BeanLife.view.shop.goods.ChoiceGoodsSkuFragment
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils

class ChoiceGoodsSkuPopup(var mContext: Context, var mFragmentManager: FragmentManager, var item: StoreGoodsBean) :
        BottomPopupView(mContext) {

    private var skuFragment: ChoiceGoodsSkuFragment? = null

    @SuppressLint("RestrictedApi")
    override fun onCreate() {

        super.onCreate()
        initView()
    }

    @SuppressLint("ResourceType")
    private fun initView() {
        val trans = mFragmentManager.beginTransaction()
        val fgm = ChoiceGoodsSkuFragment()
        skuFragment = fgm
        val bundle = Bundle().apply {
            putInt("good_id", item.id)
            putInt("good_type", item.goods_type)
        }
        fgm.arguments = bundle
        trans.add(R.id.fr_content11, fgm).commit()
    }

    override fun onShow() {
        super.onShow()
        // After a dismissal skuFragment is null, so showing the popup again rebuilds the fragment.
        // When onCreate has already set it, nothing is added a second time.
        if (skuFragment == null) initView()
    }

    override fun onDismiss() {
        super.onDismiss()
        // commitAllowingStateLoss lets the removal go through even after the host has saved its
        // state.
        skuFragment?.let { mFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
        skuFragment = null
    }

    override fun getImplLayoutId(): Int = R.layout.layout_choice_goods_sku_popup

    /**
     * Caps the sheet at 73% of the value from XPopupUtils.getWindowHeight(context); for 2000 that gives 1460, truncated
     * toward zero.
     */
    override fun getMaxHeight(): Int = (XPopupUtils.getWindowHeight(context) * .73f).toInt()

    /**
     * Uses the same 73% figure as getMaxHeight, so the sheet opens at its full allowed height.
     */
    override fun getPopupHeight(): Int = (XPopupUtils.getWindowHeight(context) * .73f).toInt()
}
