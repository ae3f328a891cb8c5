/*
 * Shows a centered XPopup dialog that summarizes the goods in a CheckCouponReceiveBean: store
 * name, goods name, a struck-through minimum price and the first goods image. The popup's content
 * comes from show_quick_coupon_center_popup, and onCreate fills it through initView. Tapping
 * img_ok closes the popup. When goods_info is null, only the close button is wired and every text
 * and image keeps its layout default.
 */
package com.fenvitia.BeanLife.base.view.popup

import android.content.Context
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.data.bean.CheckCouponReceiveBean
import com.lxj.xpopup.core.CenterPopupView

/**
 * The bean is read only in initView, which runs from onCreate, so changes made to it after that
 * point are not shown.
 */
class showQuickCouponCenterPopupView(private var mContext: Context,private var exchangeCouponSpreeBean:CheckCouponReceiveBean) : CenterPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.show_quick_coupon_center_popup
    }

    /**
     * initView runs after super.onCreate(), so the popup's own setup finishes before its child
     * views are looked up and filled.
     */
    override fun onCreate() {
        super.onCreate()
        initView()
    }

    //初始化控件
    private fun initView(){
        this@showQuickCouponCenterPopupView.findViewById<ImageView>(R.id.img_ok).setOnClickListener {
            dismiss()
        }
        val goodsInfo=exchangeCouponSpreeBean.goods_info
        if (goodsInfo!=null) {
            val storeName =
                this@showQuickCouponCenterPopupView.findViewById<TextView>(R.id.store_name)
            storeName.text = goodsInfo.store_name
            val goodsName =
                this@showQuickCouponCenterPopupView.findViewById<TextView>(R.id.tv_goods_name)
            goodsName.text = goodsInfo.name

            val tvPrice =
                this@showQuickCouponCenterPopupView.findViewById<TextView>(R.id.tv_crossed_price)
            // min_price goes into the text view as is, with no formatting.
            tvPrice.text = goodsInfo.min_price

            val tvPri =
                this@showQuickCouponCenterPopupView.findViewById<TextView>(R.id.tv_crossed_price)
            // The strike-through is added to the existing paint flags, keeping the others.
            tvPri.paint.flags = tvPri.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            // Only the first entry of images is loaded. If that entry already begins with
            // ConfigUtil.imgUrl it is used unchanged; otherwise the prefix is prepended. For
            // example, with prefix "P", the entry "a.png" becomes "Pa.png".
            if (goodsInfo.images!=null) {
                val imgUrl=goodsInfo.images!!
                if (!(imgUrl.isNullOrEmpty())) {
                    // The load is tied to mContext, and icon_no_img is shown until the image
                    // arrives.
                    Glide.with(mContext)
                        .load(  if(imgUrl[0].startsWith(ConfigUtil.imgUrl)){
                            imgUrl[0]
                        }else{
                            ConfigUtil.imgUrl + imgUrl[0]
                        })
                        .apply(RequestOptions().placeholder(R.drawable.icon_no_img))//默认图
                        .into(this@showQuickCouponCenterPopupView.findViewById<ImageView>(R.id.img_store_logo))
                }
            }
        }
    }


    /**
     * onShow and onDismiss only call super and add no behaviour.
     */
    override fun onShow() {
        super.onShow()
    }
    override fun onDismiss() {
        super.onDismiss()
    }
}
