/*
 * Drives the shopping-cart screen: the fragment is the view side of a CartPresenter, asks it to
 * load the cart, and renders the result as a list of stores with their goods, a separate list of
 * invalid goods and a bottom bar with total, count and an action button. The flow is refreshData,
 * then presenter.loadCart, then showCart, which reconciles the selection with the new contents and
 * either asks the presenter to load again with the stored coordinates or redraws the check state
 * itself. The selection lives in checkedSkuIds, and refreshCheckState copies it onto the is_check
 * flags of goods and stores. editMode switches the bottom action between deleting and checking out
 * the selected goods.
 */
package com.fenvitia.BeanLife.view.myCart

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.FenviTiaApp
import com.fenvitia.BeanLife.base.util.DoubleUtils
import com.fenvitia.BeanLife.base.util.TipsDialogUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.QMUIPullRefreshLayout
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.base.view.RefreshRecyclerView
import com.fenvitia.BeanLife.base.view.popup.StoreCouponPopup
import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.ActivitiesGoodsBean
import com.fenvitia.BeanLife.data.bean.LocationBean
import com.fenvitia.BeanLife.data.bean.ShopCartListBean
import com.fenvitia.BeanLife.data.bean.ShopCartListBean.GoodsBean
import com.fenvitia.BeanLife.data.bean.ShopCartListBean.ShopBean
import com.fenvitia.BeanLife.data.bean.ShopCartMoneyBean
import com.fenvitia.BeanLife.data.bean.StoreCouponListBean.CouponBean
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.myCart.contract.CartPresenter
import com.fenvitia.BeanLife.view.myCart.contract.CartView
import com.fenvitia.BeanLife.view.myCart.checkout.CheckoutActivity
import com.fenvitia.BeanLife.view.myCart.reserve.ReserveActivity
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity
import com.fenvitia.BeanLife.view.spu.goodsdetail.GoodsDetailNewActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.qmuiteam.qmui.widget.QMUILoadingView

/**
 * Besides the fields here, the lat/lng values read from FenviTiaApp.appSelf decide whether a
 * location-based cart load is requested.
 */
class MyCartFragment : BaseFragment(),CartView {
    /**
     * Every presenter call goes through ?., so loading, deleting, quantity changes and saving the
     * selection all do nothing until setPresenter fills this field.
     */
    private var presenter: CartPresenter? = null
    private var shopAdapter: ShopCartAdapter? = null
    private var expiredAdapter: ExpiredGoodsAdapter? = null


    /**
     * While true, the bottom button deletes instead of checking out, goods with no stock may be
     * selected, and the selection is not saved to the presenter.
     */
    private var editMode = false
    /**
     * Derived by refreshCheckState (true when every goods item in shopList is selected);
     * selectAllGoods reads it to decide between clearing and selecting.
     */
    private var allChecked = false
    /*商家列表*/
    private var shopList = arrayListOf<ShopBean>()
    /*失效商品*/
    private var invalidGoodsList = arrayListOf<GoodsBean>()

    /*选中的商品*/
    private var checkedSkuIds = arrayListOf<String>()

    /*优惠券列表*/
    private var couponList = arrayListOf<CouponBean>()

    private val locationPermissions = arrayOf(
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS"
    )
    private val locationRequestCode = 1021


    /**
     * This is the only place the presenter field is assigned.
     */
    override fun setPresenter(presenter: CartPresenter?) {
        this.presenter = presenter
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cart, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The constructed presenter is not kept here, so refreshData and the other presenter calls
        // only act once setPresenter has been called with an instance.
        CartPresenterImpl(DataSourceImp.getInstance(), this)
        // Listeners are bound here rather than in onCreateView because every lookup goes through
        // requireView(), which needs the view returned by onCreateView.
        bindClickListeners()
    }

    /**
     * Reloads each time the fragment is shown again; onResume skips hidden fragments, so the cart
     * loads only while it is on screen.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshData()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            refreshData()
        }
    }


    /**
     * 设定监听器
     */
    private fun bindClickListeners() {
        // The top and bottom select-all rows share the same toggle, so either one flips the whole
        // selection.
        requireView().findViewById<LinearLayout>(R.id.ll_check_all).clickListener {
            selectAllGoods()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_check_all_bottom).clickListener {
            selectAllGoods()
        }

        // Entering edit mode is one way; only tv_complete switches back, and that path also drops
        // out-of-stock goods from the selection.
        requireView().findViewById<TextView>(R.id.tv_manage).clickListener {
            if (!editMode) {
                editMode = true
                updateEditModeViews()
            }
        }

        requireView().findViewById<TextView>(R.id.tv_appointment).clickListener {
            var lat = FenviTiaApp.appSelf.lat
            var lng = FenviTiaApp.appSelf.lng
            // Both coordinates must be strictly positive to count as a located fix; zero (or a
            // negative value) is treated as no location, as is a coordinate the app has never
            // stored.
            if (lat != null && lng != null && lat.compareTo(0.0) > 0 && lng.compareTo(0.0) > 0) {
                startActivity(ReserveActivity::class.java)
            } else {
                ToastUtils.showShort("定位失败，请检查定位权限")
            }
        }
        requireView().findViewById<TextView>(R.id.tv_complete).clickListener {
            if (editMode) {
                editMode = false
                updateEditModeViews()
            }
        }
        // The commit button ignores rapid repeat taps and does nothing while the selection is
        // empty; otherwise edit mode asks for confirmation and deletes the selected ids as one
        // comma-joined string, and normal mode goes to checkout.
        requireView().findViewById<TextView>(R.id.tv_commit_bottom).clickListener {
            if (DoubleUtils.isFastDoubleClick()) {
                return@clickListener
            }
            if (checkedSkuIds.isNullOrEmpty()) {
                return@clickListener
            }
            if (editMode) {
                // The dialog is created on the shared TipsDialogUtil instance first and the
                // listener is set on that same instance right after, so the confirm callback
                // belongs to this dialog.
                TipsDialogUtil.getInstance()!!.onCreateDialog(
                    requireActivity(), "",
                    "确定要删除这${checkedSkuIds.size}个商品吗?", "确定", "取消"
                )
                TipsDialogUtil.getInstance()!!
                    .setMTipsListener(object : TipsDialogUtil.TipsListener {
                        override fun onCancel() {
                            TipsDialogUtil.getInstance()!!.dismissDialog()

                        }

                        override fun onConfirm() {
                            TipsDialogUtil.getInstance()!!.dismissDialog()
                            presenter?.deleteGoods(joinCheckedSkuIds())
                        }

                    })
            } else {
                checkout()
            }
        }

        // Pull-to-refresh just reloads the cart; the spinner is ended in showLoading(false), not
        // here.
        requireView().findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh)
            .setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
                override fun onMoveRefreshView(offset: Int) {
                }

                override fun onRefresh() {
                    refreshData()
                }

                override fun onMoveTarget(offset: Int) {
                }
            })


        //内容区域设置
        requireView().findViewById<RefreshRecyclerView>(R.id.recyclerView)
            .setLayoutManager(LinearLayoutManager(activity!!))
        // Load-more is disabled because the whole cart arrives in one showCart call.
        requireView().findViewById<RefreshRecyclerView>(R.id.recyclerView).setLoadMoreEnable(false)
        shopAdapter = ShopCartAdapter(activity!!)
        shopAdapter!!.setShowDataNull(false)
        requireView().findViewById<RefreshRecyclerView>(R.id.recyclerView).setAdapter(shopAdapter)


        //失效商品设置
        requireView().findViewById<RefreshRecyclerView>(R.id.ry_expired)
            .setLayoutManager(LinearLayoutManager(activity!!))
        requireView().findViewById<RefreshRecyclerView>(R.id.ry_expired).setLoadMoreEnable(false)
        expiredAdapter = ExpiredGoodsAdapter(activity!!)
        expiredAdapter!!.setShowDataNull(false)
        requireView().findViewById<RefreshRecyclerView>(R.id.ry_expired).setAdapter(expiredAdapter)
        expiredAdapter!!.setOnItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener<GoodsBean> {
            override fun onItemClick(holder: RecyclerView.ViewHolder?, position: Int, view: View?, item: GoodsBean?) {
                // The clicked goods is read from invalidGoodsList by position, which relies on the
                // adapter holding that same list (showCart passes it to setDatas).
                val bean = invalidGoodsList[position]
                GoodsDetailNewActivity.start(activity!!,bean.goods_id,bean.store_id)
            }

        })







        // Adapter events are handled here: navigation opens store or goods detail, and check and
        // quantity events change checkedSkuIds or call the presenter.
        shopAdapter!!.setListener(object : ShopCartAdapter.ShopCartListener {
            override fun onShopClick(store_id: String) {
                StoreDetailPageActivity.start(requireActivity(),store_id)
            }

            /**
             * 店铺优惠券领取
             */
            override fun onShopActionClick(store_id: String, store_name: String) {
                if (DoubleUtils.isFastDoubleClick()) {
                    return
                }
                // Drag and back-press dismissal are turned off, so the coupon popup is closed only
                // through its own controls.
                val shopCouponPopup =
                    XPopup.Builder(requireActivity()).enableDrag(false).dismissOnBackPressed(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                        .asCustom(StoreCouponPopup(requireActivity(),requireActivity().supportFragmentManager,store_id,store_name))
                shopCouponPopup.show()
            }

            override fun onGoodsClick(store_id: String, sku_id: String, goods_id: String, num: Int) {
                if (DoubleUtils.isFastDoubleClick()) {
                    return
                }
                GoodsDetailNewActivity.start(activity!!, goods_id, store_id, num)
            }

            // Checking a store adds each of its goods not yet selected, as long as the goods has
            // stock or edit mode is on. For example, in normal mode a store with A (use_stock 3)
            // and B (use_stock 0) gets A added and a toast for B, and then shows as not fully
            // checked because B stays unselected. Unchecking removes all of the store's goods.
            override fun onShopCheck(store_id: String, checked: Boolean) {
                if (DoubleUtils.isFastDoubleClick()) {
                    return
                }
                if (checked) {
                    for (bean in shopList) {
                        if (bean.store_id == store_id) {
                            for (goods in bean.goods_info) {
                                if (checkedSkuIds.contains(goods.id)) {
                                    //do nothing
                                } else {
                                    if (goods.use_stock>0||editMode) {
                                        checkedSkuIds.add(goods.id)
                                    }else{
                                        ToastUtils.showShort("商品库存不足")
                                    }
                                }

                            }
                        }
                    }
                } else {
                    for (bean in shopList) {
                        if (bean.store_id == store_id) {
                            for (goods in bean.goods_info) {
                                if (checkedSkuIds.contains(goods.id)) {
                                    checkedSkuIds.remove(goods.id)
                                }
                            }
                        }
                    }
                }
                refreshCheckState()
            }

            // Here num is the stock value the adapter passes in, and selection is refused when it
            // is zero or below outside edit mode. refreshCheckState runs only when the selection
            // actually changes.
            override fun onGoodsCheck(sku_id: String, checked: Boolean,num:Int) {
                if (DoubleUtils.isFastDoubleClick()) {
                    return
                }
                if (checked) {
                    if (!checkedSkuIds.contains(sku_id)) {
                        if (num>0||editMode) {
                            checkedSkuIds.add(sku_id)
                            refreshCheckState()
                        }else{
                            ToastUtils.showShort("商品库存不足")
                        }

                    }
                } else {
                    if (checkedSkuIds.contains(sku_id)) {
                        checkedSkuIds.remove(sku_id)
                        refreshCheckState()
                    }
                }

            }

            override fun onNumAdd(sku_id: String, num: Int) {

                if (DoubleUtils.isFastDoubleClick()) {
                    return
                }

                // The upper limit is 9999: num 9998 asks the presenter for 9999, while num 9999
                // only shows a toast. The third argument is passed to the presenter as the literal
                // "1".
                if (num < 9999) {
                    presenter?.updateCartNum(sku_id, num.plus(1), "1")
                } else {
                    ToastUtils.showShort("不能再增加了")
                }
            }

            override fun onNumSubtract(sku_id: String, num: Int) {

                if (DoubleUtils.isFastDoubleClick()) {
                    return
                }

                // Quantity cannot drop below 1 this way: num 2 asks for 1, and num 1 only shows a
                // toast, so a line is removed through delete rather than through this button.
                if (num > 1) {
                    presenter?.updateCartNum(sku_id, num.minus(1), "1")
                } else {
                    ToastUtils.showShort("不能再减少了")
                }

            }

        })
    }


    /**
     * 全选商品
     */
    private fun selectAllGoods() {
        // When everything is already checked, this clears the selection; otherwise it rebuilds the
        // selection from scratch. If some goods have no stock in normal mode, allChecked stays
        // false after the rebuild, so the next tap rebuilds again, with the same toasts, instead
        // of clearing.
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }
        if(allChecked){
            checkedSkuIds.clear()
        }else{
            checkedSkuIds.clear()
            for (bean in shopList) {
                for (goods in bean.goods_info) {
                    if (goods.use_stock>0||editMode) {
                        checkedSkuIds.add(goods.id)
                    }else{
                        ToastUtils.showShort("商品库存不足")
                    }
                }
            }
        }
        refreshCheckState()
    }

    /**
     * 刷新多选框状态
     */
    private fun refreshCheckState() {
        // checkedSkuIds is the source of truth, and the flags are overwritten from it on every
        // call. A store with no goods stays fully checked, and an empty shopList makes allChecked
        // true.
        var allSelected = true
        for (shop in shopList) {
            var shopAllChecked = true
            for (goods in shop.goods_info) {
                if (checkedSkuIds.contains(goods.id)) {
                    goods.is_check = true
                } else {
                    goods.is_check = false
                    allSelected = false
                    shopAllChecked = false
                }
            }
            shop.is_check = shopAllChecked

        }

        allChecked = allSelected
        requireView().findViewById<CheckBox>(R.id.cb_button).isChecked = allChecked
        requireView().findViewById<CheckBox>(R.id.cb_button_bottom).isChecked = allChecked

        // An empty selection gives the commit button the disabled colour; taps on it are also
        // ignored in its click handler.
        if(checkedSkuIds.isNullOrEmpty()){
            requireView().findViewById<TextView>(R.id.tv_commit_bottom).setBackgroundColor(
                ContextCompat.getColor(activity!!, R.color.colorDisableBotton))
        }else{
            requireView().findViewById<TextView>(R.id.tv_commit_bottom).setBackgroundColor(
                ContextCompat.getColor(activity!!, R.color.colorMain))
        }
        // The bottom bar may have been hidden by the empty-cart branch of showCart, and it becomes
        // visible again here.
        requireView().findViewById<ConstraintLayout>(R.id.cl_bottom).visibility = View.VISIBLE
        // Selections made in edit mode, which may include goods with no stock, are never saved as
        // the checkout selection.
        if (!editMode) {
            presenter?.saveCheckedIds(joinCheckedSkuIds())
        }
        requireView().findViewById<RefreshRecyclerView>(R.id.recyclerView).notifyDataSetChanged()
    }

    /**
     * 计算已选中商品数量
     */
    private fun countCheckedGoods(): Int {
        // Counts units, not lines: selected goods with num 2 and num 3 give 5, which is what the
        // checkout label shows.
        var countCheck = 0
        for (bean in shopList) {
            for (goods in bean.goods_info) {
                if (checkedSkuIds.contains(goods.id)) {
                    countCheck = countCheck.plus(goods.num)
                }
            }
        }
        return countCheck
    }


    /**
     * 刷新当前编辑状态
     */
    private fun updateEditModeViews() {
        // Edit mode hides the price, discount and freight texts and the bottom select-all row, and
        // turns the button label into delete; normal mode restores them and labels the button with
        // the selected quantity.
        if (editMode) {
            requireView().findViewById<LinearLayout>(R.id.ll_check_all).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_top_right).visibility = View.GONE


            requireView().findViewById<TextView>(R.id.tv_complete).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_check_all_bottom).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_text_bottom).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_price_bottom).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_discount_bottom).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_transport_bottom).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_commit_bottom).text = "删 除"

        } else {
            /*过滤失效商品*/
            for (bean in shopList) {
                // Goods without stock can only have been selected in edit mode, so they are
                // dropped when leaving it. The check uses the is_check flags written by the last
                // refreshCheckState.
                for (goods in bean.goods_info) {
                    if (goods.is_check) {
                        if (goods.use_stock <= 0) {
                            if (checkedSkuIds.contains(goods.id))
                                checkedSkuIds.remove(goods.id)
                        }
                    }
                }
            }
            // By now editMode is already false, so this call saves the filtered selection to the
            // presenter and redraws the flags before the label count is computed.
            refreshCheckState()

            requireView().findViewById<LinearLayout>(R.id.ll_check_all).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_top_right).visibility = View.VISIBLE


            requireView().findViewById<TextView>(R.id.tv_complete).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_check_all_bottom).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_text_bottom).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_price_bottom).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_discount_bottom).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_transport_bottom).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_commit_bottom).text =
                "结算(" + countCheckedGoods() + ")"
        }
    }

    /**
     * Checkout is blocked if any checked goods has less stock than its quantity; for example, num
     * 3 with use_stock 2 shows a toast naming the goods and returns.
     */
    private fun checkout() {

        /*检查选中商品库存*/
        for (bean in shopList) {
            for (goods in bean.goods_info) {
                if (goods.is_check) {
                    if (goods.use_stock < goods.num) {
                        ToastUtils.showShort("该商品库存不足：" + goods.name)
                        return
                    }
                }
            }
        }
        val bundle = Bundle()
        bundle.putStringArrayList("checkSkuId", checkedSkuIds)
        // The whole store list is passed along, not only the selected goods, together with the
        // selected ids under "checkSkuId". putParcelableArrayList requires ShopBean to be
        // Parcelable.
        bundle.putParcelableArrayList("shopCartList", shopList)
        startActivity(CheckoutActivity::class.java, bundle)
    }

    /**
     * No load happens without a presenter or with an empty user token, and in that case showCart
     * is not reached and the screen keeps its previous state.
     */
    override fun refreshData() {
        if (presenter == null) {
            return
        }else{
            val userToken = UserSessionStore.getInstance().token
            if (TextUtils.isEmpty(userToken)) {
                return
            }
            presenter?.loadCart()
        }


    }

    /**
     * Joins the ids with commas and no trailing separator: ["a","b","c"] gives "a,b,c", and an
     * empty selection gives "".
     */
    private fun joinCheckedSkuIds(): String {
        if (checkedSkuIds.isNullOrEmpty()) {
            return ""
        }
        val buffer = StringBuffer()
        for (i in 0 until checkedSkuIds.size) {
            val s = checkedSkuIds[i]
            if (i == checkedSkuIds.size - 1) {
                buffer.append(s)
            } else {
                buffer.append(s + ",")
            }
        }
        return buffer.toString()
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(loading: Boolean) {
        // While loading, the commit button is disabled; when loading ends, any pull-to-refresh in
        // progress is also finished.
        isShowLoading(requireView().findViewById<QMUILoadingView>(R.id.view_loading), loading)
        if(!loading) {
            requireView().findViewById<QMUIPullRefreshLayout>(R.id.qm_refresh).finishRefresh()
        }
        requireView().findViewById<TextView>(R.id.tv_commit_bottom).isEnabled = !loading

    }

    /**
     * 展示购物车
     */
    override fun showCart(bean: ShopCartListBean) {
        // Both lists are replaced by the new bean's lists, so any goods objects held from a
        // previous load are no longer in shopList.
        shopList = bean.shop_cart_list
        invalidGoodsList = bean.invalid_goods_list

        // An empty cart resets the selection and edit mode, hides the bottom bar, the top-right
        // actions and the title bar, and shows a zero total.
        if (shopList.isNullOrEmpty()) {
            checkedSkuIds.clear()
            shopAdapter!!.setDatas(shopList)
            requireView().findViewById<RefreshRecyclerView>(R.id.recyclerView).notifyDataSetChanged()
            editMode = false
            allChecked = false
            requireView().findViewById<CheckBox>(R.id.cb_button).isChecked = allChecked
            requireView().findViewById<CheckBox>(R.id.cb_button_bottom).isChecked = allChecked
            // The selection was just cleared, so this always takes the disabled-colour branch.
            if(checkedSkuIds.isNullOrEmpty()){
                requireView().findViewById<TextView>(R.id.tv_commit_bottom).setBackgroundColor(
                    ContextCompat.getColor(activity!!, R.color.colorDisableBotton))
            }else{
                requireView().findViewById<TextView>(R.id.tv_commit_bottom).setBackgroundColor(
                    ContextCompat.getColor(activity!!, R.color.colorMain))
            }
            requireView().findViewById<ConstraintLayout>(R.id.cl_bottom).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_top_right).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.title_bar).visibility = View.GONE
            showMoney(null)
        }else{
            // Keeps only previously selected ids that still exist in the new cart, in cart order:
            // a selection of [x, y] against a cart holding y and z becomes [y].
            if(!checkedSkuIds.isNullOrEmpty()) {
                val newIds = arrayListOf<String>()
                for (bean in shopList) {
                    for (goods in bean.goods_info) {
                        if (checkedSkuIds.contains(goods.id)) {
                            newIds.add(goods.id)
                        }
                    }
                }
                checkedSkuIds = newIds
            }
            shopAdapter!!.setDatas(shopList)
            val lat = FenviTiaApp.appSelf.lat
            val lng = FenviTiaApp.appSelf.lng
            // This uses the same positive-coordinate rule as the reserve button. With a location,
            // the presenter is asked to load again with the coordinates as strings, and
            // refreshCheckState is not called on this line; showActivityGoods ends by calling it.
            if (lat != null && lng != null && lat.compareTo(0.0) > 0 && lng.compareTo(0.0) > 0) {
                presenter?.loadCartWithLocation("$lat","$lng")
            }else{
                refreshCheckState()
            }
            // In normal mode this also runs refreshCheckState, so the check state is redrawn even
            // on the location path. In edit mode it only resets the views.
            updateEditModeViews()
            requireView().findViewById<RelativeLayout>(R.id.title_bar).visibility = View.VISIBLE

        }




        /*失效商品  显示、隐藏设置*/
        if(invalidGoodsList.isNullOrEmpty()){
            requireView().findViewById<NestedScrollView>(R.id.nest_scroll).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_delete_invalid_goods).visibility = View.GONE
        }else{
            requireView().findViewById<NestedScrollView>(R.id.nest_scroll).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_delete_invalid_goods).visibility = View.VISIBLE
            expiredAdapter!!.setDatas(invalidGoodsList)
            // The click listener is set again on each showCart, and the id string is built at
            // click time from invalidGoodsList as it is then, so the dialog deletes every invalid
            // goods item shown.
            requireView().findViewById<TextView>(R.id.tv_delete_invalid_goods).clickListener {
                val stringBuffer = StringBuffer()
                for (i in 0 until invalidGoodsList.size){
                    val id = invalidGoodsList[i].id
                    if (i == invalidGoodsList.size - 1) {
                        stringBuffer.append(id)
                    } else {
                        stringBuffer.append(id + ",")
                    }
                }

                TipsDialogUtil.getInstance()!!.onCreateDialog(requireActivity(),"","确认要删除吗?","确定","取消")
                TipsDialogUtil.getInstance()!!.setMTipsListener(object :TipsDialogUtil.TipsListener{
                    override fun onCancel() {
                        TipsDialogUtil.getInstance()!!.dismissDialog()
                    }

                    override fun onConfirm() {
                        TipsDialogUtil.getInstance()!!.dismissDialog()
                        presenter?.deleteGoods(stringBuffer.toString())
                    }

                })


            }

        }


        // The invalid list is redrawn even when its container is hidden, so it is up to date when
        // it shows again.
        requireView().findViewById<RefreshRecyclerView>(R.id.ry_expired).notifyDataSetChanged()


        /*空view  显示、隐藏设置*/
        if (shopList.isNullOrEmpty() && invalidGoodsList.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
        }
    }

    /**
     * Flattens the goods_id lists of all activity beans and sets isReserve on each goods in the
     * adapter's data whose goods_id is among them. Flags are only ever set to true here. The check
     * state is redrawn even when the adapter holds no stores.
     */
    override fun showActivityGoods(goods: ArrayList<ActivitiesGoodsBean>) {
        val storeList = shopAdapter!!.datas
        if(!storeList.isNullOrEmpty()){
            val yueGoods = arrayListOf<String>()
            for (bean in goods) {
                for (good_id in bean.goods_id) {
                    yueGoods.add(good_id)
                }
            }
            for (shop in storeList) {
                for (bean in shop.goods_info) {
                    for (yueId in yueGoods) {
                        if(bean.goods_id == yueId){
                            bean.isReserve = true
                        }
                    }
                }
            }
        }
        refreshCheckState()

    }


    /**
     * 刷新底部价格
     */
    override fun showMoney(bean: ShopCartMoneyBean?) {
        // The discount text is cleared in both branches, and a null bean shows a zero total.
        if(bean!=null){
            requireView().findViewById<TextView>(R.id.tv_price_bottom).text =
                "¥" + bean.goods_total_money
            requireView().findViewById<TextView>(R.id.tv_discount_bottom).text = ""
        }else{
            requireView().findViewById<TextView>(R.id.tv_price_bottom).text = "¥0.00"
            requireView().findViewById<TextView>(R.id.tv_discount_bottom).text = ""

        }
        // In edit mode the button label is left alone, so the delete text set by
        // updateEditModeViews is kept.
        if (!editMode) {
            requireView().findViewById<TextView>(R.id.tv_commit_bottom).text =
                "结算(" + countCheckedGoods() + ")"
        }
    }

    /**
     * Reloading after a delete also reconciles checkedSkuIds, so deleted ids drop out of the
     * selection.
     */
    override fun onDeleteSuccess() {
        ToastUtils.showShort("删除成功")
        refreshData()
    }

    /**
     * Updates the quantity on the matching goods, then saves the selection without the editMode
     * check used in refreshCheckState. The checkout count on the button is not recomputed here; it
     * changes on the next showMoney or updateEditModeViews.
     */
    override fun updateSkuNum(sku_id: String, num: Int) {
        for (bean in shopList) {
            for (goods in bean.goods_info) {
                if(goods.id == sku_id){
                    goods.num = num
                }
            }
        }
        presenter?.saveCheckedIds(joinCheckedSkuIds())
        requireView().findViewById<RefreshRecyclerView>(R.id.recyclerView).notifyDataSetChanged()
    }


    fun onLocationChanged(bean: LocationBean?) {
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
