/*
 * Shows a goods-spec selection popup. It fetches goods info and SKU data through the goods-detail
 * presenter, builds one row of selectable value chips per sale attribute, and turns the chosen
 * values into a SKU id, stock cap, price and image. Control runs onViewCreated, refreshData,
 * presenter.loadGoodsInfo, showGoodsInfo, presenter.loadGoodsSku, showGoodsSku and then
 * refreshSkuView, and each chip tap rewrites checkedSkus and calls updateSkuFromListener. The cart
 * and buy buttons read skuId and quantity, call the presenter, and post EVENT_DIMISS_POP on the
 * event bus.
 */
package com.fenvitia.BeanLife.view.shop.goods

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLife.base.event.eventbus.EventCode
import com.fenvitia.BeanLife.base.event.eventbus.EventMessage
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.FlowLayout
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.BuyNowGoodsBean
import com.fenvitia.BeanLife.data.bean.FreightInfoBean
import com.fenvitia.BeanLife.data.bean.GoodsInfoBean
import com.fenvitia.BeanLife.data.bean.GoodsSkuBean
import com.fenvitia.BeanLife.data.bean.ShareInfoBean
import com.fenvitia.BeanLife.data.bean.store.StoreGoodsListBean
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.myCart.checkout.CheckoutActivity
import com.fenvitia.BeanLife.view.spu.goodsdetail.GoodsDetailContract
import com.fenvitia.BeanLife.view.spu.goodsdetail.GoodsDetailPresenterImpl
import kotlinx.android.synthetic.main.fragment_choice_goods_sku_popup.*
import java.math.BigDecimal

class ChoiceGoodsSkuFragment : BaseFragment(), GoodsDetailContract.GoodsDetailView {

    /**
     * Casts the incoming presenter to the non-null type and stores it through bindPresenter.
     */
    override fun setPresenter(presenter: GoodsDetailContract.GoodsDetailPresenter?) {
        bindPresenter(presenter as GoodsDetailContract.GoodsDetailPresenter)
    }


    /**
     * Set only by bindPresenter; while it is null, every presenter?. call below (goods info, SKU
     * list, cart, buy now) does nothing.
     */
    private var presenter: GoodsDetailContract.GoodsDetailPresenter? = null


    override fun showStoreList() {

    }

    override fun showFreightInfo(bean: FreightInfoBean) {
        super.showFreightInfo(bean)
    }


    override fun showStoreGoodsList(it: StoreGoodsListBean) {
        super.showStoreGoodsList(it)
    }

    /**
     * Keeps the attribute list (an empty list when missing) and the first image path for
     * refreshSkuView, then requests the SKU list for goodId; the popup is built only when that
     * reply arrives in showGoodsSku.
     */
    override fun showGoodsInfo(bean: GoodsInfoBean) {
        goodsInfo = bean
        if (goodsInfo?.goodsInfo?.goods_type == 5) {
            ll_purchase.visibility = View.GONE
        } else {
            ll_purchase.visibility = View.GONE
        }
        if (goodsInfo?.goodsInfo?.attribute_type.isNullOrEmpty()) {
            attributeList = arrayListOf()
        } else {
            attributeList = goodsInfo?.goodsInfo?.attribute_type!!
        }
        if (goodsInfo?.goodsInfo?.images != null && goodsInfo?.goodsInfo?.images!!.isNotEmpty()) {
            imageUrl = goodsInfo!!.goodsInfo.images[0]
        }

        presenter?.loadGoodsSku(goodId.toString())

    }

    override fun showAddCartSuccess() {
        ToastUtils.showShort("加入购物车成功")
    }

    override fun showBuyNowGoods(bean: BuyNowGoodsBean) {
        val bundle = Bundle()
        // The bundle keys must match the names CheckoutActivity looks up for the quick order flag
        // and the bean.
        bundle.putString("quick_order", "1")
        bundle.putParcelable("BuyNowGoodsBean", bean)
        startActivity(CheckoutActivity::class.java, bundle)
    }

    override fun setCartCount(count: Int) {
    }

    private var goodsInfo: GoodsInfoBean? = null
    private var imageUrl: String? = null
    private var skuId: String? = null
    /**
     * Upper bound for the plus button; 0 means the count cannot be raised until a SKU with stock
     * is known.
     */
    private var stockCount = 0
    private var goodId = 0
    private var goodType = 0//商品类型
    /**
     * Reset to 1 on each refreshSkuView and clamped down when a chosen SKU has less stock.
     */
    private var quantity = 1 //数量
    /**
     * Fixed at 2 in this class, so tv_add_cart takes the buy-now branch.
     */
    private var actionType = 2 //1 加入购物车  2立即购买
    private var attributeList: ArrayList<GoodsInfoBean.AttributeBean> = arrayListOf()
    /**
     * One chosen value per sale attribute row, index-aligned with sale_attribute and the children
     * of ll_sku_list; an empty string marks an unchosen row.
     */
    private var checkedSkus: ArrayList<String> = arrayListOf()
    private var goodsSku: GoodsSkuBean? = null//sku
    private var token: String = "0"
    private var initialSkuId: String = ""//进入页面 选好了的 sku id

    //分割线
    private var separator = "-"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_choice_goods_sku_popup, container, false)
    }

    /**
     * Arguments are read before refreshData so goodId is already set when loadGoodsInfo is called.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        GoodsDetailPresenterImpl(DataSourceImp.getInstance(), this)
        loadArguments()
        refreshData()
    }

    /**
     * Missing arguments leave goodId and goodType at 0.
     */
    private fun loadArguments() {
        arguments?.run {
            goodId = getInt("good_id", 0)
            goodType = getInt("good_type", 0)
        }
    }

    /**
     * A null or empty session id sends "0" as the token, e.g. loadGoodsInfo("0", "123") for goods
     * 123.
     */
    override fun refreshData() {
        token = if (UserSessionStore.getInstance().id.isNullOrEmpty()) {
            "0"
        } else {
            UserSessionStore.getInstance().id
        }
        presenter?.loadGoodsInfo(token, goodId.toString())

    }

    /**
     * Each SKU reply rebuilds the whole popup.
     */
    override fun showGoodsSku(bean: GoodsSkuBean) {
        goodsSku = bean
        refreshSkuView()
    }

    /*刷新sku相关的弹窗数据*/
    private fun refreshSkuView() {
        goodsSku?.let {
            // For goods whose is_format is 1 the first SKU's stock is shown up front, with a
            // negative stock displayed as 0.
            if (it.is_format == 1 && it.sku_data.size > 0) {
                tv_stock?.text = "剩余${if (it.sku_data[0].stock < 0) 0 else it.sku_data[0].stock}件"
                stockCount = it.sku_data[0].stock
            }

        }
        if (imageUrl != null && imageUrl!!.isNotEmpty())
            // Relative paths get ConfigUtil.imgUrl prefixed, e.g. g/1.jpg becomes
            // ConfigUtil.imgUrl + g/1.jpg; a path already starting with that prefix is loaded as
            // is.
            Glide.with(this)
                .load(if (imageUrl!!.startsWith(ConfigUtil.imgUrl)) imageUrl!! else ConfigUtil.imgUrl + imageUrl!!)
                .apply(
                    RequestOptions().error(R.drawable.icon_no_img2)
                        .placeholder(R.drawable.icon_no_img2)
                        .fallback(R.drawable.icon_no_img2)
                )
                .into(iv_img!!)
        iv_cancel.clickListener(DismissPopClickAction)
        // setOnClickListener replaces the earlier listener, so repeated refreshes do not stack
        // handlers.
        iv_num_subtract.setOnClickListener {
            if (quantity > 1) {
                quantity--
                tv_num.text = quantity.toString()
            } else {
                ToastUtils.showShort("不能再减少了")
            }
        }
        iv_num_add.setOnClickListener {
            // With stockCount 3 the count can reach 3; with stockCount 0 every tap only shows the
            // toast.
            if (quantity < stockCount) {
                quantity++
                tv_num.text = quantity.toString()
            } else {
                ToastUtils.showShort("不能再增加了")
            }
        }

        tv_add_cart!!.clickListener {
            // "请选择" is the text updateSkuFromListener writes to tv_stock while a row is unchosen,
            // so this check blocks ordering before a full selection.
            if (tv_stock!!.text.toString() == "请选择") {
                ToastUtils.showShort("请选择属性")
                return@clickListener
            }
            when (actionType) {
                1 -> {
                    // Both branches need a resolved skuId and post EVENT_DIMISS_POP right after
                    // the presenter call, without waiting for its reply.
                    if (!skuId.isNullOrEmpty()) {
                        presenter?.updateCart(skuId!!, quantity, "0")
                        EventBusUtils.post(EventMessage(EventCode.EVENT_DIMISS_POP, true))
                    } else {
                        ToastUtils.showShort("请选择属性")
                    }
                }
                2 -> {
                    if (!skuId.isNullOrEmpty()) {
                        presenter?.loadBuyNowGoods(skuId!!, quantity)
                        EventBusUtils.post(EventMessage(EventCode.EVENT_DIMISS_POP, true))
                    } else {
                        ToastUtils.showShort("请选择属性")
                    }
                }
                else -> {
                    EventBusUtils.post(EventMessage(EventCode.EVENT_DIMISS_POP, true))
                }
            }
        }

        // Checks only that skuId is set, not the tv_stock text.
        tv_add!!.clickListener {
            if (skuId != null && skuId!!.isNotEmpty()) {
                presenter?.updateCart(skuId!!, quantity, "0")
                EventBusUtils.post(EventMessage(EventCode.EVENT_DIMISS_POP, true))
            } else {
                ToastUtils.showShort("请选择属性")
            }
        }

        tv_buy!!.clickListener {
            if (tv_stock!!.text.toString() == "请选择") {
                ToastUtils.showShort("请选择属性")
                return@clickListener
            }

            if (!skuId.isNullOrEmpty()) {
                presenter?.loadBuyNowGoods(skuId!!, quantity)
                EventBusUtils.post(EventMessage(EventCode.EVENT_DIMISS_POP, true))
            } else {
                ToastUtils.showShort("请选择属性")
            }
        }

        /***sku相关************************************************/

        checkedSkus.clear()
        // Splits the initial SKU's name into its values, e.g. Red-L into Red and L, but only when
        // that SKU has stock; otherwise the list stays empty and nothing is preselected.
        var initSkuList = arrayListOf<String>()
        if (initialSkuId.isNotEmpty()) {
            for (bean in goodsSku!!.sku_data) {
                if (bean.sku_id == initialSkuId) {
                    if (bean.stock > 0) {
                        val skuName = bean.name.split(separator)
                        for (str in skuName)
                            initSkuList.add(str)
                    }
                }
            }
        }
        LogUtils.a("sku_id", initialSkuId)
        LogUtils.a("initSkuList", initSkuList.toString())

        // Goods with is_format 1 take their first SKU as the default skuId and stock cap; all
        // others start with no SKU until every row is chosen.
        skuId = null
        stockCount = 0
        goodsSku?.let {
            if (it.is_format == 1 && it.sku_data.size > 0) {
                skuId = it.sku_data[0].sku_id
                stockCount = it.sku_data[0].stock
            }
        }
        quantity = 1
        tv_num.text = quantity.toString()
        tv_dialog_price?.text = getPriceText()

        // Old rows are removed so a rebuild does not duplicate them; row i added below belongs to
        // sale_attribute[i] and checkedSkus[i].
        ll_sku_list?.removeAllViews()
        for (i in goodsSku!!.sale_attribute!!.indices) {
            val attr = goodsSku!!.sale_attribute!![i]
            val mView = LinearLayout.inflate(requireActivity(), R.layout.content_sku_list, null)
            val tvName = mView.findViewById<TextView>(R.id.tv_name)
            val mFlowLayout = mView.findViewById<FlowLayout>(R.id.flow_sku)
            mFlowLayout.setHorizontalSpacing(40)
            mFlowLayout.setVerticalSpacing(20)
            tvName.text = attr.type
            for (str in attr.value!!) {
                val tvName = View.inflate(requireActivity(), R.layout.content_sku, null) as TextView
                tvName.text = str
                // Tapping the chosen value again clears its row to an empty string, tapping
                // another value replaces it, and either way all chips are restyled and the SKU
                // re-resolved. The captured index i needs checkedSkus to hold one entry per row,
                // which the end of refreshSkuView fills before any tap.
                tvName.clickListener(
                    object : (TextView) -> Unit {
                        override fun invoke(p1: TextView) {
                            if (checkedSkus[i] == tvName.text.toString()) {
                                checkedSkus[i] = ""
                                updateSkuFromListener()
                            } else {
                                checkedSkus[i] = tvName.text.toString()
                                updateSkuFromListener()
                            }
                        }
                    }
                )

                // A value is greyed out and unclickable when no SKU whose split name holds it as
                // a whole value has stock.
                var isOut = true
                for (bean in goodsSku!!.sku_data) {
                    if (bean.name.split(separator).contains(str)) {
                        if (bean.stock > 0) {
                            isOut = false
                        }
                    }
                }
                // This first pass greys values only by overall stock; updateSkuFromListener later
                // re-evaluates each chip against the current choice.
                tvName.isClickable = !isOut
                if (isOut) {
                    tvName.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_BBBBBB))
                }
                mFlowLayout.addView(tvName)
            }
            ll_sku_list?.addView(mView)

        }

        // Preselection applies only when the initial SKU yields exactly one value per attribute;
        // checkedSkus is then filled from it and resolved at once, skipping the empty fill below.
        if (initialSkuId.isNotEmpty() && initSkuList.size == goodsSku!!.sale_attribute!!.size) {
            for (i in 0 until goodsSku!!.sale_attribute!!.size) {
                LogUtils.a("mCheckSku.add", initSkuList[i])
                checkedSkus.add(initSkuList[i])
            }
            updateSkuFromListener()
            LogUtils.a("mCheckSku", checkedSkus.toString())

            return
        }
        // Otherwise every row starts unchosen.
        for (j in 0 until goodsSku!!.sale_attribute!!.size) {
            checkedSkus.add("")
        }
        LogUtils.a("mCheckSku", checkedSkus.toString())

    }

    /**
     * Shows the goods price range while no full SKU is chosen, e.g. min 9.90 and max 19.90 give
     * 9.90-19.90, equal values give 9.90.
     */
    private fun getPriceText(): String {
        var maxPrice: String? = ""
        var minPrice: String? = ""
        minPrice = goodsInfo?.goodsInfo?.min_price
        maxPrice = goodsInfo?.goodsInfo?.max_price
        var price = ""
        if (minPrice == maxPrice)
            price = "$minPrice"
        else
            price = "$minPrice-$maxPrice"
        return price
    }

    /**
     * Builds the joined SKU name from checkedSkus row by row, highlights each chosen chip and sets
     * every other chip's clickability. If all rows are chosen, the SKU whose name equals the
     * joined string supplies skuId, stock, price and image; otherwise the range price returns and
     * skuId is cleared.
     */
    private fun updateSkuFromListener() {
        LogUtils.a("updateSku")
        val mTempSku = StringBuffer()
        var isAddCar = true
        for (i in checkedSkus.indices) {
            val item = checkedSkus[i]
            // No trailing separator is added, so Red and L become Red-L.
            if (i == checkedSkus.size - 1) {
                mTempSku.append(item)
            } else {
                mTempSku.append(item + separator)
            }
            LogUtils.a("item", item)
            val mLLSkuLayout = ll_sku_list!!
            val mChildSkuLayout = mLLSkuLayout.getChildAt(i)
            val mFlowLayout = mChildSkuLayout.findViewById<View>(R.id.flow_sku) as FlowLayout
            for (j in 0 until mFlowLayout.childCount) {
                val mView = mFlowLayout.getChildAt(j) as TextView
                if (item.isNotEmpty() && mView.text == item) {
                    mView.setTextColor(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.colorMain
                        )
                    )
                    mView.setBackgroundResource(R.drawable.shape_sku_stroke_red_1dp)
                } else {
                    // Any unchosen row leaves isAddCar false, so no SKU is looked up below.
                    if (item.isEmpty()) isAddCar = false
                    var isLimitSelect = true//是否是不可选
                    // A chip stays selectable if some in-stock SKU holds its value and every value
                    // chosen in the other rows; its own row is skipped so the user can switch
                    // within it. E.g. with Red chosen and SKUs Red-L (stock 0) and Blue-L (stock
                    // 4), chip L is greyed while chip Blue stays selectable.
                    for (bean in goodsSku!!.sku_data) {
                        var selected = true
                        for (k in checkedSkus.indices) {
                            val checkedItem = checkedSkus[k]
                            if (checkedItem.isNotEmpty() && k != i) {
                                if (!bean.name.split(separator).contains(checkedItem)) { //排除是否是可被选择的
                                    selected = false
                                }
                            }
                        }
                        if (bean.name.split(separator).contains(mView.text.toString())) {
                            if (selected && bean.stock > 0) { //判断是否为选中并且是否有库存
                                isLimitSelect = false
                            }
                        }
                    }
                    mView.isClickable = !isLimitSelect
                    if (isLimitSelect) {
                        mView.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_BBBBBB))
                    } else {
                        mView.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_1C1C1C))
                    }
                    mView.setBackgroundResource(R.drawable.shape_bg_2dp)
                }
            }
        }

        LogUtils.a("str", mTempSku.toString())
        if (isAddCar) {
            for (bean in goodsSku!!.sku_data) {
                if (mTempSku.toString() == bean.name) {
                    skuId = bean.sku_id
                    stockCount = bean.stock
                    // Clamps the count to the new stock but never below 1, e.g. quantity 5 with
                    // stock 3 becomes 3, with stock 0 it becomes 1.
                    if (quantity > stockCount) {
                        quantity = maxOf(1, stockCount)
                        tv_num.text = quantity.toString()
                    }
                    tv_stock?.text = "剩余${if (bean.stock < 0) 0 else bean.stock}件"
                    // Truncates rather than rounds to two decimals, e.g. 12.999 shows as 12.99.
                    tv_dialog_price!!.text = BigDecimal(bean.price).setScale(2, BigDecimal.ROUND_DOWN).toString()
                    // The SKU's own image replaces the goods image, using the same prefix rule as
                    // refreshSkuView.
                    if (bean.default_image != null && bean.default_image.isNotEmpty())
                        Glide.with(this)
                            .load(
                                if (bean.default_image.startsWith(ConfigUtil.imgUrl)) bean.default_image
                                else ConfigUtil.imgUrl + bean.default_image
                            )
                            .apply(
                                RequestOptions().error(R.drawable.icon_no_img2)
                                    .placeholder(R.drawable.icon_no_img2)
                                    .fallback(R.drawable.icon_no_img2)
                            )
                            .into(iv_img!!)
                }
            }
        } else {
            // Partial choice restores the range price and the "请选择" text with no SKU, so the
            // buttons show the 请选择属性 toast; for is_format 1 the stock text is then overwritten
            // with the first SKU's stock while skuId stays null.
            tv_dialog_price?.text = getPriceText()
            tv_stock?.text = "请选择"
            stockCount = 0
            skuId = null
            goodsSku?.let {
                if (it.is_format == 1 && it.sku_data.size > 0) {
                    tv_stock?.text = "剩余${if (it.sku_data[0].stock < 0) 0 else it.sku_data[0].stock}件"
                }

            }
        }

    }


    /**
     * The only writer of presenter; setPresenter forwards here.
     */
    fun bindPresenter(presenter: GoodsDetailContract.GoodsDetailPresenter?) {
        this.presenter = presenter
    }

    override fun showNetworkError() {
    }

    override fun showShareInfo(bean: ShareInfoBean) {

    }

    override fun setLoading(loading: Boolean) {

    }


    override fun showAllGoodsAdded() {

    }

    override fun showLoginRequired() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object

}
