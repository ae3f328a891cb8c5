/*
 * Shows the coupon list asked for with type 0, status 0 and page 1, and opens a bottom popup when
 * a row's use button is tapped. onCreate builds a CouponPresenter, which hands itself back through
 * setPresenter, and then asks for the list. showCoupons refills the shared list. The popup gets
 * the presenter, and the exchange info the presenter later delivers goes to the popup opened last.
 */
package com.fenvitia.BeanLife.view.pmf.my.coupon.coupon

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.popup.ScanQrcodeBottomPopup
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.CouponListBean
import com.fenvitia.BeanLife.data.bean.ExchangeCouponInfoBean
import com.fenvitia.BeanLife.view.coupon.CouponManagerActivity
import com.fenvitia.BeanLife.view.pmf.my.coupon.coupon.presenter.CouponPresenter
import com.lxj.xpopup.XPopup

/**
 * 我的红包与兑换券（未使用）；兑换券点“使用”弹出核销码，每 3 秒刷新核销状态
 */
class CouponActivity : BaseActivity(), CouponPresenter.View {

    /** CouponManagerActivity 的返回方式参数（见 CouponManagerActivity.fromTypeKey） */
    object CouponActivityExtras {
        fun extraKey(): String = CouponManagerActivity.fromTypeKey
    }

    private var presenter: CouponPresenter? = null
    /**
     * The adapter is built on this same list, so the list must be changed in place and followed by
     * a notify call.
     */
    private val coupons = ArrayList<MultiItemEntity>()
    private val adapter = Coupon1Adapter(coupons)
    /**
     * Holds the popup opened last. showExchangeInfo forwards results only to it, and nothing is
     * forwarded before the first tap.
     */
    private var scanPopup: ScanQrcodeBottomPopup? = null

    override fun setPresenter(presenter: CouponPresenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_list)
        // Constructing the presenter is enough, because its init calls setPresenter. It must run
        // before loadCoupons, or that call is skipped by the null check.
        CouponPresenter(DataSourceImp.getInstance(), this)
        findViewById<TextView>(R.id.tv_title).text = "我的红包"
        findViewById<ImageView>(R.id.iv_back).clickListener { onBackPressed() }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Every entry comes from bean.data in showCoupons and is read back as
        // CouponListBean.DataBean. Only the tv_use child opens a popup.
        adapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
            val coupon = coupons[position] as CouponListBean.DataBean
            if (view.id == R.id.tv_use) {
                scanPopup = ScanQrcodeBottomPopup(this, coupon, presenter)
                XPopup.Builder(this).asCustom(scanPopup).show()
            }
        })
        presenter?.loadCoupons(0, 0, 1)
    }

    override fun showCoupons(bean: CouponListBean) {
        coupons.clear()
        coupons.addAll(bean.data)
        adapter.notifyDataSetChanged()
        findViewById<TextView>(R.id.tv_empty).visibility = if (coupons.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onCouponReceived(couponId: String) {
    }

    override fun showExchangeInfo(bean: ExchangeCouponInfoBean?) {
        scanPopup?.BindInfo(bean)
    }

    override fun onDestroy() {
        presenter?.unsubscribe()
        super.onDestroy()
    }
}
