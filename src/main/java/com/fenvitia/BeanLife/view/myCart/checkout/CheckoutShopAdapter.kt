/*
 * Binds each shop group on the checkout page. For each shop it computes the payable total from
 * price, coupon, member discount and freight, fills the header texts and colours, and rebuilds one
 * nested row per goods item inside ll_content. Clicks on the coupon and member-card rows go to the
 * ShopActionListener given through setListener. Any exception during binding is caught and
 * printed, so a bad item leaves its row partly bound instead of crashing the list.
 */
package com.fenvitia.BeanLife.view.myCart.checkout

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.util.BigDecimalUtil
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.bean.ShopCartListBean
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class CheckoutShopAdapter(context: Context) : RecyclerBaseAdapter<ShopCartListBean.ShopBean>(context) {

    /**
     * Stays null until setListener is called; both click handlers use a safe call, so clicks
     * before that do nothing.
     */
    private var listener: ShopActionListener? = null
    fun setListener(Listener: ShopActionListener) {
        listener = Listener
    }
    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {

        try {

            val data = getItemData(position)
            // Shop total: price minus coupon and member discount, not below zero, plus freight
            val price = BigDecimalUtil.sub(data.shop_price, if(data.shop_coupon_id == 0) "0" else data.shop_coupon_price.toString())
            // The first result is turned back into a string so it can be fed to the second
            // subtraction, which takes string amounts like the first call.
            val priceStr = price.toString()
            // A user_relation_id of 0 means no member card is applied. toInt throws on a
            // non-numeric id, which ends up in the catch below.
            val price2 = BigDecimalUtil.sub(priceStr, if(data.user_relation_id.toInt() == 0) "0" else data.shop_discount_money.toString())
            // For example, a price of 100 with a coupon of 20 and a discount of 90 gives -10 here,
            // which is clamped to 0.
            val price3 = if(price2 < 0.0) 0.0 else price2
            val price3Str = price3.toString()
            val isFreight = !data.shop_freight_price.isNullOrEmpty() && !(data.shop_freight_price.toDouble() <= 0.0)
            // Continuing the example, a clamped 0 plus freight "8" makes the shop total 8. With no
            // freight, "0" is added and the total stays at the clamped value.
            val price4Str = BigDecimalUtil.add(price3Str, if(isFreight) { data.shop_freight_price.toString() } else { "0" })

            if (data != null){
                holder.setText(R.id.tv_shop_name, data.store_name)
                    .setText(R.id.tv_shop_num, "共 ${data.shop_num} 件")
                    .setText(R.id.tv_shop_transport, if(isFreight) "快递 ${data.shop_freight_price}" else "快递 免邮")
                    .setText(R.id.tv_shop_coupon, if(data.shop_coupon_id == 0) "请选择" else "-${data.shop_coupon_price}")
                    .setText(R.id.tv_shop_vip_cart, if(data.user_relation_id.toInt() == 0) "请选择" else "-${data.shop_discount_money}")
                    .setTextColor(R.id.tv_shop_coupon, if(data.shop_coupon_id == 0) ColorUtils.getColor(R.color.colorTextGray) else ColorUtils.getColor(R.color.Color_FA502D))
                    .setTextColor(R.id.tv_shop_vip_cart, if(data.user_relation_id.toInt() == 0) ColorUtils.getColor(R.color.colorTextGray) else ColorUtils.getColor(R.color.Color_FA502D))
                    .setText(R.id.tv_shop_price, "¥${price4Str}")
                    .clickListener(R.id.ll_shop_coupon, View.OnClickListener {
                        // Hands over the store id, the sku id string, the discount price, the
                        // currently applied coupon id (0 when none) and the store name.
                        listener?.onCouponClick(data.store_id, data.req_shop_discount_sku_id_all, data.req_shop_discount_price, data.shop_coupon_id, data.store_name)
                    })
                    .clickListener(R.id.ll_shop_vip_cart, View.OnClickListener {
                        listener?.onVipCartClick(data.store_id, data.req_shop_discount_sku_id_all)
                    })

                val contentLayout: LinearLayout = holder.findViewById(R.id.ll_content)
                // Holders are reused, so the previous shop's goods rows must be cleared first or
                // they would pile up under this shop.
                contentLayout.removeAllViews()
                holder.setVisible(R.id.ll_shop_coupon, true)
                holder.setVisible(R.id.ll_shop_vip_cart, true)
                holder.setVisible(R.id.ll_shop_transport, true)
                for (index in 0 until data.goods_info.size){
                    val item = data.goods_info[index]
                    // With a null parent, the root layout_* attributes of the item layout are not
                    // applied. addView below then gives the row default LinearLayout params.
                    val view = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_checkout_content, null)
                    val ivImg: ImageView = view.findViewById(R.id.iv_img)
                    val tvName: TextView = view.findViewById(R.id.tv_name)
                    val tvSku: TextView = view.findViewById(R.id.tv_sku)
                    val tvTips: TextView = view.findViewById(R.id.tv_tips)
                    val tvPrice: TextView = view.findViewById(R.id.tv_price)
                    val tvNum: TextView = view.findViewById(R.id.tv_num)
                    val bottomLine: View = view.findViewById(R.id.bottom_line)

                    Glide.with(mContext)
                        .load(if(item.default_image.startsWith(ConfigUtil.imgUrl)) item.default_image else ConfigUtil.imgUrl + item.default_image)
                        .apply(RequestOptions().error(R.drawable.icon_no_img))
                        .into(ivImg)

                    if (data.is_optimal == 1){
                        // The "[icon]" placeholder is replaced by the badge drawable
                        val statusStr = "[icon] ${item.name}"
                        val spn = SpannableString(statusStr)
                        val drawable = mContext.getDrawable(R.drawable.a4)
                        // The badge drawable is fixed at 52 by 15 dp whatever the text size.
                        drawable?.setBounds(0,0, QMUIDisplayHelper.dp2px(mContext, 52), QMUIDisplayHelper.dp2px(mContext, 15));
                        val span = QMUIAlignMiddleImageSpan(drawable, -100)
                        // The range 0 to 6 covers exactly the six characters of "[icon]", so the
                        // space and the item name stay plain text.
                        spn.setSpan(
                            span,
                            0,
                            6,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        tvName.text = spn
                    } else {
                        tvName.text = item.name
                    }

                    tvSku.text = item.standard_desc
                    // The reserve tip is set only for items marked isReserve; for others it is
                    // GONE, so it takes no space.
                    tvTips.text = if (item.isReserve) "限购5件  可预约试衣服务" else ""
                    tvTips.visibility = if (item.isReserve) View.VISIBLE else View.GONE
                    tvPrice.text = "¥${item.price}"
                    tvNum.text = "x${item.num}"
                    // Only the last goods row hides its divider, and INVISIBLE keeps its height so
                    // rows stay evenly sized.
                    bottomLine.visibility = if(index == data.goods_info.size - 1) View.INVISIBLE else View.VISIBLE


                    contentLayout.addView(view)
                    // These visibility rules are checked once per goods row. For quick orders, any
                    // goods_type 5 item hides coupon, card and freight, while gift orders hide
                    // coupon and card but keep freight. The rows are shown again before the loop,
                    // so a reused holder starts with them visible.
                    if (data.quick_order == "1" && item.goods_type == 5){
                        holder.setVisible(R.id.ll_shop_coupon, false)
                        holder.setVisible(R.id.ll_shop_vip_cart, false)
                        holder.setVisible(R.id.ll_shop_transport, false)
                    }

                    // This check runs after the goods_type check on every item, so a gift quick
                    // order always ends with freight shown even if a goods_type 5 item hid it.
                    if (data.quick_order == "1" && data.is_gift){
                        holder.setVisible(R.id.ll_shop_coupon, false)
                        holder.setVisible(R.id.ll_shop_vip_cart, false)
                        holder.setVisible(R.id.ll_shop_transport, true)
                    }
                }


            }


        } catch (e: Exception){
            // The error is only printed; the adapter keeps going with whatever was bound before
            // the failure.
            e.printStackTrace()
        }
    }

    override fun createContentView(viewType: Int): Int {
        // Layout for one shop group; goods rows are added into its ll_content at bind time.
        return R.layout.item_adapter_checkout
    }

    /**
     * Implemented by the checkout screen to react to taps on a shop's coupon or member-card row.
     */
    interface ShopActionListener{
        fun onCouponClick(storeId: String, sku: String, price: String, couponId: Int, storeName: String)
        fun onVipCartClick(storeId: String, sku: String)
    }
}
