/*
 * Renders a shopping cart as one list row per store, and each row holds a stack of goods views
 * built in code. bindItemViewHolder takes the store bean for the position, fills the store header,
 * then empties the goods container and rebuilds it from the store's goods list. Every tap goes to
 * the single ShopCartListener set through setListener. The adapter never changes a check state or
 * a quantity itself; it only reports the requested value, so the screen changes only when its
 * owner supplies new data and the rows are bound again.
 */
package com.fenvitia.BeanLife.view.myCart

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.bean.ShopCartListBean
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan

class ShopCartAdapter(context: Context):RecyclerBaseAdapter(context){

    /**
     * Nullable so that taps before setListener are ignored rather than failing.
     */
    private var listener: ShopCartListener? = null
    private val goodsList = ArrayList<ShopCartListBean.GoodsBean>()

    override fun getItemData(position: Int): Any? {
        return getShopBean(position)
    }

    fun setListener(listener: ShopCartListener) {
        this.listener = listener
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        try {
            val b = getShopBean(position)
            // Store header: the checkbox shows is_check, and op_cb_button reports the inverted
            // value, so a checked store sends false.
            b?.let {
                // 商家基本项目
                holder.setChecked(R.id.cb_button, b.is_check)
                        .setText(R.id.tv_shop_name, b.store_name)
                        .clickListener(R.id.tv_shop_name) { listener?.onShopClick(b.store_id) }
                        .clickListener(R.id.tv_right) { listener?.onShopActionClick(b.store_id,b.store_name) }
                        .clickListener(R.id.op_cb_button) { listener?.onShopCheck(b.store_id, !b.is_check) }
                // 商品项目模块
                val contentLayout = holder.findViewById<LinearLayout>(R.id.ll_content)
                // Holders are recycled, so without this a row would keep the goods views of the
                // store it showed before.
                contentLayout.removeAllViews()
                for (i in 0 until b.goods_info.size) {
                    val item = b.goods_info[i]
                    // A new goods view is inflated for every goods item on every bind, because the
                    // container was just emptied.
                    val itemLayout = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_shop_cart_content, null)
                    val cbButton = itemLayout.findViewById<CheckBox>(R.id.cb_button)
                    val ivImg = itemLayout.findViewById<ImageView>(R.id.iv_img)
                    val tvName = itemLayout.findViewById<TextView>(R.id.tv_name)
                    val tvSku = itemLayout.findViewById<TextView>(R.id.tv_sku)
                    val tvTips = itemLayout.findViewById<TextView>(R.id.tv_tips)
                    val tvPrice = itemLayout.findViewById<TextView>(R.id.tv_price)
                    val tvNum = itemLayout.findViewById<TextView>(R.id.tv_num)
                    val ivSubtract = itemLayout.findViewById<ImageView>(R.id.iv_num_subtract)
                    val ivAdd = itemLayout.findViewById<ImageView>(R.id.iv_num_add)
                    val bottomLine = itemLayout.findViewById<View>(R.id.bottom_line)
                    val viewCbButton = itemLayout.findViewById<View>(R.id.view_cb_button)

                    //配置数据
                    cbButton.isChecked = item.is_check
                    // A stored path gets ConfigUtil.imgUrl in front unless it already starts with
                    // it, so full and relative image values both load; the same drawable serves as
                    // placeholder and error image.
                    Glide.with(mContext).load(if (item.default_image.startsWith(ConfigUtil.imgUrl)) item.default_image else ConfigUtil.imgUrl + item.default_image).apply(RequestOptions().placeholder(R.drawable.icon_no_img).error(R.drawable.icon_no_img)).into(ivImg)
                    // The flag is checked on the store, so either all goods of a store get the
                    // icon or none do.
                    if (b.is_optimal == 1) {
                        // 添加优选商品icon
                        val spannableString = SpannableString("[icon] " + item.name)
                        val drawable = mContext.getDrawable(R.drawable.a4)
                        // An image span draws the drawable at its bounds, so they are set before
                        // the span is made.
                        drawable?.setBounds(0, 0, QMUIDisplayHelper.dp2px(mContext, 52), QMUIDisplayHelper.dp2px(mContext, 15))
                        val align = QMUIAlignMiddleImageSpan(drawable, -100)
                        // Span indices 0 to 6 cover exactly the six characters of "[icon]", so the
                        // image replaces that marker and the space at index 6 stays as text before
                        // the name.
                        spannableString.setSpan(align, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        tvName.text = spannableString
                    } else {
                        tvName.text = item.name
                    }
                    tvSku.text = item.standard_desc
                    // Only goods with isReserve show the tips line; for the others it is GONE and
                    // its text is cleared.
                    tvTips.visibility = if (item.isReserve) View.VISIBLE else View.GONE
                    tvTips.text = if (item.isReserve) "限购5件  可预约试衣服务" else ""
                    tvPrice.text = "¥" + item.price
                    tvNum.text = item.num.toString()
                    // With three goods, the divider shows under items 0 and 1 and is INVISIBLE
                    // under item 2, which keeps its space but draws no line after the last item.
                    bottomLine.visibility = if (i == b.goods_info.size - 1) View.INVISIBLE else View.VISIBLE

                    // 事件绑定
                    ivImg.clickListener {listener?.onGoodsClick(item.store_id,item.id,item.online_goods_id,b.is_optimal)}
                    tvName.clickListener {listener?.onGoodsClick(item.store_id,item.id,item.online_goods_id,b.is_optimal)}
                    // Taps are caught by viewCbButton rather than cbButton; the negated is_check
                    // is reported together with use_stock.
                    viewCbButton.clickListener { listener?.onGoodsCheck(item.id,!item.is_check,item.use_stock) }
                    // Both quantity buttons pass the current num, not a changed value, so the
                    // listener works out the new amount.
                    ivSubtract.clickListener {listener?.onNumSubtract(item.id,item.num)  }
                    ivAdd.clickListener {listener?.onNumAdd(item.id, item.num) }
                    contentLayout.addView(itemLayout)
                }
            }
        }catch (e:Exception){
            // Any exception while binding is printed and swallowed, which can leave the row half
            // filled.
            e.printStackTrace()
        }
    }

    /**
     * The count is the number of stores plus one extra row when goodsList is not empty; for
     * example, 3 stores with a non-empty goodsList give 4. getShopBean returns null for that extra
     * position, so bindItemViewHolder draws nothing in it.
     */
    override fun getItemCount(): Int {
        return if (mDatas == null || mDatas.isEmpty()) {
            if (goodsList.isEmpty()) 0 else 1
        } else {
            if (goodsList.isEmpty()) mDatas.size else mDatas.size + 1
        }
    }

    /**
     * Returns null when there is no data or the position is past the last store, which covers the
     * extra row counted by getItemCount.
     */
    fun getShopBean(i: Int): ShopCartListBean.ShopBean? {
        return if (mDatas == null || i >= mDatas.size) null else mDatas[i]
    }

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_shop_cart
    }

    /**
     * Each callback gets the ids of the store or goods item and the requested state or current
     * quantity; none of them returns a value.
     */
    interface ShopCartListener {
        fun onShopClick(storeId: String)

        fun onNumAdd(goodsId: String, num: Int)

        fun onShopActionClick(storeId: String, type: String)

        fun onGoodsClick(storeId: String,goodsId: String,onlineGoodsId: String,isOptimal: Int)

        fun onShopCheck(storeId: String, check: Boolean)

        fun onGoodsCheck(goodId: String, check: Boolean, useStock: Int)

        fun onNumSubtract(goodsId: String, num: Int)
    }
}
