/*
 * Shows a bottom sheet where the user picks one value per sale attribute, sees the matching SKU's
 * price, stock and image, sets a quantity and confirms. showData must be called first. It stores
 * the beans, wires the buttons and builds one row of values per attribute. Each tap writes into
 * mCheckSku at that row's index and calls updateSku, which recolours all values and, once every
 * row has a choice, looks up the SKU whose name equals the choices joined by the separator. The
 * click handlers share skuId, skuStock, skuPrice and purchaseAmount, and the add-cart button
 * passes them to OnConfirmListener after dismissing. When is_format is 1, the first SKU is used
 * directly and no rows are shown.
 */
package com.fenvitia.BeanLife.base.view.popup

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.util.GlideImageLoader
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.FlowLayout
import com.fenvitia.BeanLife.data.bean.CouponGoodsItemInfo
import com.fenvitia.BeanLife.data.bean.GoodsSkuBean
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import kotlinx.android.synthetic.main.layout_goods_sku_bottom_popup.view.*

/**
 * 描述	      商品规格弹框
 */
class GoodsSkuPopup(context: Context) : BottomPopupView(context) {

    private var mGoodsBean: CouponGoodsItemInfo? = null
    private lateinit var mSaleAttributes: ArrayList<GoodsSkuBean.attributeBean>
    private lateinit var mSkuDatas: ArrayList<GoodsSkuBean.skuDataBean>
    // One entry per sale attribute, in the same order as the rows added to ll_sku_list; an empty
    // string means no value is chosen in that row.
    private var mCheckSku: ArrayList<String> = arrayListOf()
    private var mGoodSkuBean: GoodsSkuBean? = null
    // Non-null only while a full SKU is resolved; the quantity and add-cart handlers refuse to act
    // while it is null or empty.
    private var skuId: String? = null
    // SKU names are attribute values joined by this, e.g. "Red-XL", so splitting on it recovers
    // the values.
    private var separator: String = "-"
    private var skuPrice: String = "0"
    // Upper bound for purchaseAmount; the plus button is disabled once the amount reaches it.
    private var skuStock: Int = 0 //sku库存
    private var purchaseAmount: Int = 1

    // Optional; when null, confirming only dismisses the popup.
    internal var confirmListener: OnConfirmListener? = null
    // Returns the popup itself so the call can be chained with showData.
    fun setListener(confirmListener: OnConfirmListener): GoodsSkuPopup {
        this.confirmListener = confirmListener
        return this
    }

    interface OnConfirmListener {
        fun onConfirm(skuId: String, num: Int, price: String)
    }

    // 73% of the window height, e.g. 1460px for a 2000px window.
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * 0.73f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_goods_sku_bottom_popup
    }

    // Same value as getMaxHeight, so the requested height and the cap agree.
    override fun getPopupHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * 0.73f).toInt()
    }

    // onShowAddCart chooses between the add-cart button and the purchase layout; only one of them
    // is visible.
    fun showData(goodsSkuBean: GoodsSkuBean, goods: CouponGoodsItemInfo, onShowAddCart: Boolean = false) {
        if (onShowAddCart) {
            tv_add_cart.visibility = View.VISIBLE
            ll_purchase.visibility = View.GONE
        } else {
            tv_add_cart.visibility = View.GONE
            ll_purchase.visibility = View.VISIBLE
        }
        this.mGoodSkuBean = goodsSkuBean
        this.mGoodsBean = goods
        if (mGoodSkuBean == null) return
        if (mGoodsBean == null) return
        // Resets the selection state so a choice from an earlier showData call cannot be
        // confirmed.
        skuId = null
        skuPrice = ""
        purchaseAmount = 1//默认购买数量为一
        mSaleAttributes = mGoodSkuBean!!.sale_attribute
        mSkuDatas = mGoodSkuBean!!.sku_data

        // The listeners are set again on each showData call, replacing the previous ones.
        iv_num_add.setOnClickListener {
            if (skuId.isNullOrEmpty()) {
                ToastUtils.showShort("请选择商品规格")
                return@setOnClickListener
            }
            purchaseAmount++
            tv_num.text = purchaseAmount.toString()
            // With stock 3, two presses from 1 reach 3 and disable plus, while minus is re-enabled
            // as soon as the amount passes 1.
            if (purchaseAmount == skuStock) iv_num_add.isEnabled = false
            if (purchaseAmount > 1) iv_num_subtract.isEnabled = true
        }
        iv_num_subtract.setOnClickListener {
            if (skuId.isNullOrEmpty()) {
                ToastUtils.showShort("请选择商品规格")
                return@setOnClickListener
            }
            purchaseAmount--
            tv_num.text = purchaseAmount.toString()
            if (purchaseAmount == 1) iv_num_subtract.isEnabled = false
            // Any decrement brings the amount back within stock, so plus is re-enabled.
            if (purchaseAmount <= skuStock) iv_num_add.isEnabled = true
        }
        tv_add_cart.clickListener {
            if (skuId.isNullOrEmpty()) {
                ToastUtils.showShort("请选择商品规格")
                return@clickListener
            }
            // purchaseAmount is kept when the user switches to another SKU, so it can exceed the
            // new stock; this check blocks confirming in that case.
            if (skuStock < purchaseAmount) {
                ToastUtils.showShort("库存不足")
                return@clickListener
            }
            // The popup is dismissed before the listener runs, so the listener sees it already
            // closing.
            dismiss()
            confirmListener?.onConfirm(skuId!!, purchaseAmount, skuPrice)
        }
        //初始化购买数量
        tv_num.text = "1"
        // A value other than 1 means multi-spec mode: rows of attribute values are built and
        // chosen interactively.
        if (mGoodSkuBean!!.is_format != 1) {
            ll_sku_list.visibility = View.VISIBLE
            setPriceInit()
            setStockInit()
            GlideImageLoader.loadImage(context, if (mGoodsBean!!.images.isNullOrEmpty()) "" else mGoodsBean!!.images[0], iv_img)
            mCheckSku.clear()
            // Gathers every value of every in-stock SKU name; with two attributes, one in-stock
            // "Red-XL" gives ["Red","XL"], but two in-stock SKUs give four entries.
            var checkDefaultSKU: ArrayList<String> = arrayListOf()//库存不为空的默认选择
            mSkuDatas.forEach {
                if (it.stock > 0) it.name.split(separator).forEach { skuName ->
                    checkDefaultSKU.add(skuName)
                }
            }
            // Clears rows from a previous call so row indices keep matching attribute indices.
            ll_sku_list?.removeAllViews()
            for (i in mSaleAttributes.indices) {
                val bean = mSaleAttributes[i]
                val viewItem = LinearLayout.inflate(context, R.layout.content_sku_list, null)
                var skuNameTv = viewItem.findViewById<TextView>(R.id.tv_name)
                var flowLayout = viewItem.findViewById<FlowLayout>(R.id.flow_sku)
                flowLayout.setHorizontalSpacing(40)
                flowLayout.setVerticalSpacing(20)
                skuNameTv.text = bean.type
                for (name in bean.value!!) {
                    var skuNameItemTv = View.inflate(context, R.layout.content_sku, null) as TextView
                    skuNameItemTv.text = name
                    skuNameItemTv.clickListener {
                        // Tapping the already chosen value clears that row; tapping another value
                        // replaces the choice.
                        if (mCheckSku[i] == skuNameItemTv.text.toString()) {
                            mCheckSku[i] = ""//没有选中
                        } else mCheckSku[i] = skuNameItemTv.text.toString()//点击的item
                        updateSku()//改变选择规格的状态和文字颜色
                    }
                    // Despite the name, true means no SKU containing this value has stock, so the
                    // value starts grey and unclickable.
                    var isinStock = true//是否无库存
                    mSkuDatas.forEach { attribute ->
                        if (attribute.name.split(separator).contains(name)) if (attribute.stock > 0) isinStock = false
                    }
                    skuNameItemTv.isClickable = !isinStock//可点击

                    if (isinStock)
                        skuNameItemTv.setTextColor(ContextCompat.getColor(context, R.color.color_BBBBBB))//不可点击，文字变灰
                    flowLayout.addView(skuNameItemTv)
                }
                ll_sku_list?.addView(viewItem)
            }
            // Preselects only when the gathered values equal the attribute count: in the
            // ["Red","XL"] example, 2 == 2 selects Red and XL and resolves the SKU, while four
            // entries leave every row empty.
            if (checkDefaultSKU.size == mSaleAttributes.size) {
                for (n in mSaleAttributes.indices) {
                    LogUtils.a("mCheckSku.add", checkDefaultSKU[n])
                    mCheckSku.add(checkDefaultSKU[n])
                }
                updateSku()
            } else {
                // mCheckSku must still hold one entry per row, because the click handlers index it
                // directly.
                for (n in mSaleAttributes.indices) {
                    mCheckSku.add("")
                }
            }
        } else {
            // Single-spec mode treats the first SKU as the product; an empty sku_data list would
            // throw here.
            skuId = mSkuDatas[0].sku_id
            skuPrice = mSkuDatas[0].price
            skuStock = mSkuDatas[0].stock
            tv_dialog_price.text = "$skuPrice"
            tv_stock.text = "剩余 ${skuStock} 件"
            GlideImageLoader.loadImage(context, mSkuDatas[0].default_image, iv_img)
            ll_sku_list.visibility = View.GONE
            // With stock 1 or 0, plus is disabled at once, since the amount already starts at 1.
            if (purchaseAmount >= skuStock) iv_num_add.isEnabled = false //是否可加库存
        }
        iv_cancel.clickListener { dismiss() }
    }


    /**
     * 设置库存初始化
     */
    private fun setStockInit() {
        tv_stock.text = ""
        // Minus is enabled only above 1, so a fresh amount of 1 leaves it disabled.
        iv_num_subtract.isEnabled = (purchaseAmount > 1)
    }


    /**
     * 设置价格初始化
     */
    private fun setPriceInit() {
        // Shows one price when min and max are equal, otherwise a range such as "10-20".
        var price = if (mGoodsBean!!.min_price == mGoodsBean!!.max_price) mGoodsBean!!.min_price else "${mGoodsBean!!.min_price}-${mGoodsBean!!.max_price}"
        tv_dialog_price.text = "$price"
    }

    /**
     * 更新商品规格
     */
    private fun updateSku() {
        // Becomes false if any row has no choice; only then is an SKU looked up by name.
        var isSelectSku = true
        // Choices ["Red","XL"] give "Red-XL", which must equal an SKU name exactly to match.
        var checkSkuName = StringBuffer()
        mCheckSku.forEachIndexed { index, item ->
            //已经选择的，文字变红，未选择的，文字变黑，
            if (index == mCheckSku.size - 1) checkSkuName.append(item) else checkSkuName.append(item + separator)
            LogUtils.a("item", item)
            // Assumes the child at this index is the row built for the same attribute index in
            // showData.
            val flowLayout = ll_sku_list!!.getChildAt(index).findViewById<View>(R.id.flow_sku) as FlowLayout
            val skuCount = flowLayout.childCount
            for (i in 0 until skuCount) {
                val itemTextView = flowLayout.getChildAt(i) as TextView
                //颜色尺码的item有被点击
                if (item.isNotEmpty() && itemTextView.text == item) {
                    itemTextView.setTextColor(ContextCompat.getColor(context, R.color.colorMain))
                    itemTextView.setBackgroundResource(R.drawable.shape_sku_stroke_red_1dp)
                } else {//颜色尺码的item没有被点击
                    // An empty choice sends every value in that row to this branch, marking the
                    // selection as incomplete.
                    if (item.isEmpty()) isSelectSku = false
                    var isinStock = true//是否无库存
                    // A value stays available only if some in-stock SKU contains it together with
                    // every choice made in the other rows.
                    mSkuDatas.forEach { attributeSku ->
                        var checkSku = true//初始化
                        //---------------点击切换功能-----------------------
                        for (checkIndex in mCheckSku.indices) {
                            val checkItem = mCheckSku[checkIndex]
                            // This row's own choice is ignored, so the user can still switch to
                            // another value in the same row.
                            if (checkItem.isNotEmpty() && checkIndex != index) {
                                if (!attributeSku.name.split(separator).contains(checkItem)) checkSku = false
                            }
                        }
                        // Matching takes the SKU name split on the separator, so a value inside
                        // another value (e.g. "L" inside "XL") does not match it.
                        if (attributeSku.name.split(separator).contains(itemTextView.text.toString()) && checkSku && attributeSku.stock > 0) isinStock = false
                        //---------------点击切换功能-----------------------
                    }
                    // Unavailable values become unclickable as well as grey, so taps on them do
                    // nothing.
                    itemTextView.isClickable = !isinStock//可点击
                    if (isinStock) itemTextView.setTextColor(ContextCompat.getColor(context, R.color.color_BBBBBB))//不可点击，文字变灰
                    else itemTextView.setTextColor(ContextCompat.getColor(context, R.color.color_333333))//默认颜色文字变黑
                    itemTextView.setBackgroundResource(R.drawable.shape_bg_2dp)//默认背景
                }
            }
        }
        if (isSelectSku) {
            mSkuDatas.forEach {
                // Takes the price, stock and image of the SKU whose name equals the joined
                // choices; the image changes only if that SKU has one.
                if (checkSkuName.toString() == it.name) {
                    skuId = it.sku_id
                    skuStock = it.stock
                    skuPrice = it.price
                    tv_stock.text = "剩余 ${it.stock} 件"
                    tv_dialog_price.text = "${it.price}"
                    if (!it.default_image.isNullOrEmpty()) GlideImageLoader.loadImage(context, it.default_image, iv_img)
                    iv_num_subtract.isEnabled = (purchaseAmount > 1)
                    // Re-derives the button states for the new stock; e.g. amount 2 with stock 2
                    // disables plus but keeps minus enabled.
                    iv_num_add.isEnabled = purchaseAmount < skuStock
                }
            }
        } else {
            // An incomplete choice clears the resolved SKU and shows the goods-level price range
            // again.
            skuId = null
            skuStock = 0
            skuPrice = "0"
            setPriceInit()
            setStockInit()
        }

    }


}
