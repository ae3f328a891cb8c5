/*
 * Shows one store's detail screen: the activity reads storeId and a member-tab flag from the
 * intent, asks the presenter on every resume for store detail and share info, and renders the
 * results through the StoreContract.StoreView callbacks. Coupons appear in a horizontal list, and
 * item taps request a coupon. The follow button, share icon, address, phone icon and a floating
 * draggable pay button each start their own action. A tab bar switches between cached
 * introduction, goods and member fragments inside home_frame_layout, and currentFragment tracks
 * which one is visible. The needSelectVip and goodsSelected flags survive detail reloads, so the
 * rebuilt tabs reopen on the same page.
 */
package com.fenvitia.BeanLife.view.pmf.home.store

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.util.DoubleUtils
import com.fenvitia.BeanLife.base.util.ShareDialogUtil
import com.fenvitia.BeanLife.base.util.StartMapDialogUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.GlideRoundedCornersTransform
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.base.view.SonnyJackDragView
import com.fenvitia.BeanLife.base.view.qmui.TabSegment
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.DataBean
import com.fenvitia.BeanLife.data.bean.ShareInfoBean
import com.fenvitia.BeanLife.data.bean.StoreDetailBean
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.pmf.home.pay.payOrder.PayOrderActivity
import com.fenvitia.BeanLife.view.pmf.home.store.introduce.StoreIntroduceFragment
import com.fenvitia.BeanLife.view.pmf.home.store.vip.StoreVipFragment
import com.fenvitia.BeanLife.view.spu.goods.SpuGoodsFragment
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_pmf_store_detail.*

/**
 * 商家详情
 */
class StoreDetailActivity : BaseActivity(), StoreContract.StoreView {


    // Assigned only in setPresenter; every call goes through ?., so nothing is requested while it
    // is still null.
    private var presenter: StoreContract.StorePresenter? = null
    private var adapter: StoreCouponAdapter? = null

    // The fragment now visible in home_frame_layout; showFragment hides it before switching and
    // then points it at the new one.
    private var currentFragment : BaseFragment? = null

    private var introduceFragment: StoreIntroduceFragment? = null
    private var vipFragment: StoreVipFragment? = null

    private var goodsFragment: SpuGoodsFragment? = null

    // Mirrors the follow styling on tv_collect: showCoupons sets it and showAllCoupons clears it,
    // and the tv_collect click reads it to choose which presenter call to make.
    private var isCollected = false
    // Seeded from the isNeedSelectVip extra, then rewritten by every tab selection; setupTabs
    // reads it together with goodsSelected to pick the starting tab.
    private var needSelectVip = false
    private var goodsSelected = false


    // Null until showShareInfo delivers data; the share icon checks it before opening the dialog.
    private var shareInfo: ShareInfoBean? = null

    override fun setPresenter(presenter: StoreContract.StorePresenter?) {
        this.presenter = presenter
    }

    private var dragView: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pmf_store_detail)
        // The created presenter is not kept here; the presenter field is filled only through
        // setPresenter.
        StorePresenterImpl(DataSourceImp.getInstance(), this)
        initTopBar()
        initViews()
    }

    // Empty until initViews reads the storeId extra; onCreate runs initViews before the first
    // onResume, so the first load already has the id.
    private var storeId = ""

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so returning from another screen such as the
        // pay screen refreshes coupons, follow state and tabs.
        presenter?.loadStoreDetail(storeId, UserSessionStore.getInstance().id)
        presenter?.loadShareInfo(storeId, "1")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every known fragment with commitAllowingStateLoss, which does not throw when
        // state has already been saved before destruction.
        hideAllFragments()
    }


    private  fun  initTopBar(){
        tv_title.text = "商家详情"
        iv_back.clickListener{onBackPressed()}
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.drawable.icon_fx_store)
        iv_right.clickListener{
            if (shareInfo!=null){
                ShareDialogUtil.getInstance().onCreateShareDialog(this,shareInfo!!)
            }else{
                ToastUtils.showShort("暂无分享信息")
            }
        }
    }

    private fun initViews() {
        val bundle = intent.extras
        bundle?.let {
            storeId = bundle.getString("storeId")
            needSelectVip = bundle.getBoolean("isNeedSelectVip")
        }
        val mLinearLayoutManager = LinearLayoutManager(this)
        mLinearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = mLinearLayoutManager
        recyclerView.setLoadMoreEnable(false)
        adapter = StoreCouponAdapter(this)
        adapter!!.setShowDataNull(false)
        recyclerView.adapter = adapter
        adapter!!.setOnItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener<Any> {
            override fun onItemClick(holder: RecyclerView.ViewHolder, position: Int, v: View, data: Any?) {
                // A null item ends the handler; only coupons with show_status 1 send a receive
                // request, and showReceiveSuccess later rewrites that status.
                val itemBean = data as StoreDetailBean.CouponBean? ?: return
                if (itemBean.show_status == 1) {
                    presenter?.receiveCoupon(storeId, itemBean.id)
                }
            }

        })

        // When isCollected is true the tap calls loadAllCoupons, otherwise loadCoupons;
        // showCoupons and showAllCoupons are the callbacks that flip isCollected and restyle this
        // button.
        tv_collect.clickListener {
        if (isCollected){
            presenter?.loadAllCoupons(storeId)
        }else{
            presenter?.loadCoupons(storeId)
        }
        }

        tv_submit.clickListener {
            // Fast repeated taps are dropped so the member form is not submitted twice; nothing
            // happens while vipFragment is still null.
            if (DoubleUtils.isFastDoubleClick()){
                return@clickListener
            }
            vipFragment?.submitForm()
        }

        tv_address.clickListener {
            val text = tv_address.text
            // The map dialog opens only after showStoreDetail has filled in an address.
            if (text != null && text.isNotEmpty()) {
                StartMapDialogUtil.getInstance().onCreateMapDialog(this, tv_address.text.toString())
            }
        }

        // The floating pay button starts hidden and gets its click handler only in
        // showStoreDetail, because the handler needs the store's id, name and logo.
        dragView = ImageView(this)
        val padding = QMUIDisplayHelper.dp2px(this, 5)
        dragView?.setPadding(padding, padding, padding, padding)
        dragView?.visibility = View.GONE
        dragView?.setImageResource(R.drawable.icon_buy)

        SonnyJackDragView.Builder()
                .setActivity(this)
                .setDefaultLeft(ScreenUtils.getScreenWidth() - QMUIDisplayHelper.dp2px(this, 70))
                .setDefaultTop(ScreenUtils.getScreenHeight() - QMUIDisplayHelper.dp2px(this, 150))
                .setNeedNearEdge(true)
                .setSize(QMUIDisplayHelper.dp2px(this, 70))
                .setView(dragView)
                .build()
    }

    // Each fragment is added to home_frame_layout once and afterwards only hidden or shown, so its
    // view state lives on across tab switches. Example: intro is visible and goods is tapped for
    // the first time, so intro is hidden and goods is added; tapping intro again hides goods and
    // shows intro.
    private fun showFragment(fragment: BaseFragment) {
        val transaction = supportFragmentManager.beginTransaction()
        //fragment未添加时 隐藏当前fragment 然后加入主内容视图
        if (!fragment.isAdded) {
            if (currentFragment != null) {
                 transaction.hide(currentFragment!!)
            }
            transaction.add(R.id.home_frame_layout, fragment)
                    .commit()
        } else {
            //如果要切换到存在的fragment
            transaction.hide(currentFragment!!).show(fragment).commit()
        }
        currentFragment = fragment
    }

    private fun hideAllFragments() {
        //得到fragmentManager
        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        if (currentFragment != null) {
            ft.remove(currentFragment!!)
        }
        if (introduceFragment != null) {
            ft.remove(introduceFragment!!)
        }
        if (goodsFragment != null) {
            ft.remove(goodsFragment!!)
        }
        if (vipFragment != null) {
            ft.remove(vipFragment!!)
        }
        ft.commitAllowingStateLoss()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        val fragmentTag = "android:support:fragments"
        if (outState != null) {
            // Puts null under the key the support FragmentActivity saves its fragments under, so a
            // recreated activity starts without old fragments and setupTabs builds them afresh.
            outState.putParcelable(fragmentTag, null)
        }
    }

    // Called with false when the intro or goods tab is chosen; the member-tab branch leaves the
    // button as it is.
    fun setSubmitVisible(visible: Boolean) {
        if (visible) {
            tv_submit.visibility = View.VISIBLE
        } else {
            tv_submit.visibility = View.GONE
        }
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoginRequired() {
        // Hides the share icon while the error view covers the page; showStoreDetail undoes both
        // changes.
        error_view.visibility = View.VISIBLE
        iv_right.visibility = View.GONE
    }

    override fun showLoading(active: Boolean) {
        isShowLoading(view_loading, active)
    }

    override fun showStoreDetail(bean: StoreDetailBean) {
        error_view.visibility = View.GONE
        iv_right.visibility = View.VISIBLE
        //优惠券信息
        if (bean.show_coupon == 1 && !bean.coupons.isNullOrEmpty()) {
            //有优惠券
            recyclerView.visibility = View.VISIBLE
            // The coupon row shows only when show_coupon is 1 and the list is non-empty; otherwise
            // the row is hidden and the adapter keeps its earlier data.
            adapter!!.datas = bean.coupons
            recyclerView.notifyDataSetChanged()
        } else {
            //无优惠券
            recyclerView.visibility = View.GONE
        }
        //是否收藏
       if (bean.is_keep == 1) {
            // An is_keep of 1 gets the 已关注 styling through showCoupons; any other value gets the
            // 关注 styling through showAllCoupons.
            showCoupons()
       } else {
           showAllCoupons()
       }

        //显示信息
        var url = bean.logo
        // Relative logo paths get ConfigUtil.imgUrl prepended, so "logo/a.png" becomes imgUrl +
        // "logo/a.png"; a path already starting with imgUrl is left alone.
        if (!url.startsWith(ConfigUtil.imgUrl)) {
            url = ConfigUtil.imgUrl + url
        }
        Glide.with(this).load(url)
                .apply(RequestOptions()
                        .transform(GlideRoundedCornersTransform(QMUIDisplayHelper.dp2px(this, 5)
                                , GlideRoundedCornersTransform.CornerType.ALL))
                        .error(R.drawable.icon_no_img))
                .into(iv_img)
        tv_name.text = bean.name
        sv_score.setScore(bean.star)
        tv_tips.text = bean.category_name
        // The parts are joined without separators, so province, city, region, area and street run
        // together as one string.
        tv_address.text = bean.province_name + bean.city_name + bean.region_name + bean.area_name + bean.address_info

        // A new handler is built from this bean on each load, so it always dials the latest
        // number.
        iv_phone.clickListener(PhoneClickAction(bean))

        dragView?.visibility = View.VISIBLE
          // Reassigned on every load so the pay screen gets current values; the raw bean.logo is
          // passed, not the prefixed url built above.
          dragView?.clickListener {       //跳转到付款界面
              val bundle = Bundle().apply {
                  putString("storeId", bean.id)
                  putString("storeName", bean.name)
                  putString("storeLogo", bean.logo)
              }
              startActivity(PayOrderActivity::class.java, bundle)
          }



        // The goods tab is always requested here; the member tab appears only when show_member is
        // 1.
        setupTabs(true, bean.show_member == 1, bean.member_cover, bean.content)

    }

    // Rebuilds the tab bar on every detail load, and reset plus clearOnTabSelectedListeners drop
    // the old tabs and listener so reloads do not stack duplicates. Indexes shift with the flags:
    // with goods and member shown the order is 0 intro, 1 goods, 2 member; without goods the
    // member tab is 1.
    private fun setupTabs(showGoods: Boolean, showMember: Boolean, memberCover: String, content: String) {
        tabSegment.setIndicatorWidthAdjustContent(false)
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorColor(resources.getColor(R.color.colorMain))
        tabSegment.setIndicatorWidthAndHeight(QMUIDisplayHelper.dp2px(this,15), QMUIDisplayHelper.dp2px(this,2))
        tabSegment.setDefaultNormalColor(resources.getColor(R.color.colorTextGray))
        tabSegment.setDefaultSelectedColor(resources.getColor(R.color.colorText))
        tabSegment.setMode(0)
        tabSegment.setIsScale(false)
        tabSegment.reset()
        tabSegment.clearOnTabSelectedListeners()
        TabSegment.Tab("  介绍  ").apply {
            setTextSize(QMUIDisplayHelper.dp2px(this@StoreDetailActivity,15))
        }.run {
            tabSegment.addTab(this)
        }
        if (showGoods){
            TabSegment.Tab("  橱窗  ").apply {
                setTextSize(QMUIDisplayHelper.dp2px(this@StoreDetailActivity,15))
            }.run {
                tabSegment.addTab(this)
            }
        }
        if (showMember){
            TabSegment.Tab("  会员  ").apply {
                setTextSize(QMUIDisplayHelper.dp2px(this@StoreDetailActivity,15))
            }.run {
                tabSegment.addTab(this)
            }
        }
        tabSegment.notifyDataChanged()

        tabSegment.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener{
            // Fragments are built once and cached, so content and memberCover from later reloads
            // do not reach them. Each branch records the chosen tab in needSelectVip and
            // goodsSelected.
            override fun onTabSelected(index: Int) {
               if (index == 0){
                   if (introduceFragment == null) {
                       introduceFragment = StoreIntroduceFragment()
                       introduceFragment?.setContent(content)
                   }
                   needSelectVip =false
                   goodsSelected = false
                   setSubmitVisible(false)
                   showFragment(introduceFragment!!)
               }else if (index == 1&&showGoods){
                   if (goodsFragment == null) {
                       goodsFragment = SpuGoodsFragment()
                       goodsFragment?.setCardId(storeId)
                   }
                   goodsSelected = true
                   needSelectVip = false
                   setSubmitVisible(false)
                   showFragment(goodsFragment!!)
               }else{
                   // Any index other than 0, or other than 1 with goods shown, lands here as the
                   // member tab.
                   if (vipFragment == null) {
                       vipFragment = StoreVipFragment()
                       vipFragment?.setCardId(storeId)
                       vipFragment?.setCardImage(memberCover)
                   }
                   goodsSelected = false
                   needSelectVip =true
                   showFragment(vipFragment!!)
               }
            }

            override fun onDoubleTap(index: Int) {

            }

            override fun onTabUnselected(index: Int) {
            }

            override fun onTabReselected(index: Int) {
            }

        })

        // selectTab fires onTabSelected, which shows the fragment and rewrites the flags. Example:
        // with member flagged and goods shown, index 2 is chosen; with no goods it is index 1; if
        // show_member is not 1, selection falls through to goods or intro.
        if (showMember && needSelectVip){
            if (showGoods){
            tabSegment.selectTab(2,true)
            }else{
            tabSegment.selectTab(1,true)
            }
        }else if (showGoods&& goodsSelected){
            tabSegment.selectTab(1,true)
        }else{
            tabSegment.selectTab(0,true)
        }


    }

    override fun showReceiveSuccess(bean: DataBean, coupon_id: String) {
        // Copies the returned show_status onto every coupon with a matching id, so tapping that
        // coupon again requests it only while its status is still 1.
        if (!adapter!!.datas.isNullOrEmpty()) {
            for (item in adapter!!.datas) {
                if (coupon_id == item.id) {
                    item.show_status = bean.show_status
                }
            }
            recyclerView.notifyDataSetChanged()
        }
    }

    override fun showCoupons() {
        isCollected = true
        tv_collect.text = "已关注"
        tv_collect.setTextColor(ContextCompat.getColor(this, R.color.colorText))
        tv_collect.setBackgroundResource(R.drawable.shape_gray_line_button)
    }

    override fun showAllCoupons() {
        isCollected = false
        tv_collect.text = "关注"
        tv_collect.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        tv_collect.setBackgroundResource(R.drawable.shape_main_color_button)
    }

    override fun showShareInfo(bean: ShareInfoBean) {
        // Kept for the share icon and replaced on every resume.
        shareInfo = bean
    }
}
