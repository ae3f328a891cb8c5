package com.fenvitia.BeanLife.view.shop.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.BaseFragment
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.StoreDetailBean
import com.fenvitia.BeanLife.data.error.ErrorHandler
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.shop.category.StoreCategoryFragment
import com.fenvitia.BeanLife.view.shop.home.StoreHomeFragment
import com.fenvitia.BeanLife.view.shop.vip.StoreVipCardsFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_store_detail_page.*

/**
 * 店铺主页: loads the store's detail, then hosts its pages (home, categories and, when the store
 * shows memberships, its member cards) behind a bottom tab bar. The pages read the store from here.
 */
class StoreDetailPageActivity : BaseActivity() {

    companion object {
        /** The store now open; the store's screens (search, goods lists) read it. */
        @JvmField
        var storeId: String = ""

        fun getStoreId(): String = storeId

        fun start(context: Context, storeId: String?) {
            val intent = Intent(context, StoreDetailPageActivity::class.java)
            intent.putExtra("storeId", storeId)
            context.startActivity(intent)
        }

        fun startActivity(context: Context, storeId: String?) {
            start(context, storeId)
        }
    }

    /** The id of the store this page shows. */
    val storeId: String by lazy { intent.getStringExtra("storeId") ?: "" }

    /** Null until the detail has loaded. */
    var storeDetail: StoreDetailBean? = null
        private set

    private val disposables = CompositeDisposable()
    private var homeFragment: StoreHomeFragment? = null
    private var categoryFragment: StoreCategoryFragment? = null
    private var vipFragment: StoreVipCardsFragment? = null
    private var currentFragment: BaseFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_detail_page)
        tv_tab_home.clickListener { showHome() }
        tv_tab_category.clickListener {
            if (categoryFragment == null) categoryFragment = StoreCategoryFragment()
            showPage(categoryFragment!!, tv_tab_category)
        }
        tv_tab_vip.clickListener {
            if (vipFragment == null) vipFragment = StoreVipCardsFragment()
            showPage(vipFragment!!, tv_tab_vip)
        }
        loadStoreDetail()
    }

    private fun loadStoreDetail() {
        disposables.add(DataSourceImp.getInstance().getStoreDetail(storeId, UserSessionStore.getInstance().id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ detail ->
                storeDetail = detail
                ll_tabs.visibility = View.VISIBLE
                tv_tab_vip.visibility = if (detail.show_member == 1) View.VISIBLE else View.GONE
                tv_error.visibility = View.GONE
                showHome()
            }) { e ->
                tv_error.visibility = View.VISIBLE
                tv_error.text = if (ErrorHandler.resolveErrorCode(e) == 444) "登录后查看店铺" else "店铺加载失败"
            })
    }

    /** The follow state changed on a page: every page reads this same object. */
    fun updateStoreDetail(detail: StoreDetailBean) {
        storeDetail = detail
    }

    fun getVipFragment(): StoreVipCardsFragment? = vipFragment

    private fun showHome() {
        if (homeFragment == null) homeFragment = StoreHomeFragment()
        showPage(homeFragment!!, tv_tab_home)
    }

    private fun showPage(fragment: BaseFragment, tab: View) {
        val transaction = supportFragmentManager.beginTransaction()
        currentFragment?.let { transaction.hide(it) }
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.fl_store_page, fragment)
        transaction.commitAllowingStateLoss()
        currentFragment = fragment
        for (item in arrayOf<View>(tv_tab_home, tv_tab_category, tv_tab_vip)) {
            item.isSelected = item == tab
        }
    }

    override fun onResume() {
        super.onResume()
        // The store's other screens read the page in front, also when one store page was opened
        // from another and the user came back.
        Companion.storeId = storeId
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }
}
