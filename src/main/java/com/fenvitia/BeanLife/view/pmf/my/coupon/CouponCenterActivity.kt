/*
 * Coupon centre screen that mixes a presenter with direct data calls. CouponPresenter loads the
 * claimable red packets into a Coupon1Adapter and claims one on tap. The member card list and a
 * card's detail are fetched straight from DataSourceImp. The adapter and the screen share the
 * redPackets list, so showCoupons refills it in place and then notifies. The direct calls keep
 * their own disposables, which are cleared in onDestroy together with the presenter's unsubscribe.
 */
package com.fenvitia.BeanLife.view.pmf.my.coupon

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.CouponListBean
import com.fenvitia.BeanLife.data.bean.ExchangeCouponInfoBean
import com.fenvitia.BeanLife.data.bean.StoreCardDetailBean
import com.fenvitia.BeanLife.data.error.ErrorHandler
import com.fenvitia.BeanLife.view.coupon.CouponManagerActivity
import com.fenvitia.BeanLife.view.pmf.my.coupon.coupon.Coupon1Adapter
import com.fenvitia.BeanLife.view.pmf.my.coupon.coupon.CouponActivity
import com.fenvitia.BeanLife.view.pmf.my.coupon.coupon.presenter.CouponPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 卡券中心：可领取的平台红包（点“领取”）、我的店铺会员卡（点一张看卡详情），去我的优惠券 / 我的红包
 */
class CouponCenterActivity : BaseActivity(), CouponPresenter.View {

    /**
     * Null until setPresenter is called. Every use goes through ?., so calls made before then do
     * nothing.
     */
    private var presenter: CouponPresenter? = null
    /**
     * Backs the adapter directly. Assigning a new list object instead of clearing this one would
     * leave the adapter showing the old list.
     */
    private val redPackets = ArrayList<MultiItemEntity>()
    private val adapter = Coupon1Adapter(redPackets)
    private val disposables = CompositeDisposable()

    override fun setPresenter(presenter: CouponPresenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_center)
        // The instance is not stored here; the field is filled only by setPresenter.
        CouponPresenter(DataSourceImp.getInstance(), this)
        findViewById<TextView>(R.id.tv_title).text = "卡券中心"
        findViewById<ImageView>(R.id.iv_back).clickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_my_coupon).clickListener { startActivity(CouponManagerActivity::class.java) }
        findViewById<TextView>(R.id.tv_my_red).clickListener { startActivity(CouponActivity::class.java) }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // 点一个红包即领取
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            presenter?.receive((redPackets[position] as CouponListBean.DataBean).coupon_id)
        })
        // 可领取的平台红包：type 2（红包），status 5（待领取）
        presenter?.loadCoupons(2, 5, 1)
        // The cards load independently of the red packets. Both requests run at the same time and
        // fill separate views.
        loadCards()
    }

    override fun showCoupons(bean: CouponListBean) {
        redPackets.clear()
        // bean.data replaces the whole list. Each item is cast back to CouponListBean.DataBean
        // when it is tapped.
        redPackets.addAll(bean.data)
        adapter.notifyDataSetChanged()
    }

    override fun onCouponReceived(couponId: String) {
        ToastUtils.showShort("领取成功")
        // Reloads with the same filters, so the list reflects what the server now offers as
        // claimable.
        presenter?.loadCoupons(2, 5, 1)
    }

    /**
     * Exchange info is not used on this screen.
     */
    override fun showExchangeInfo(bean: ExchangeCouponInfoBean?) {
    }

    private fun loadCards() {
        disposables.add(DataSourceImp.getInstance().getStoreCards(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    val cards = findViewById<LinearLayout>(R.id.ll_cards)
                    // Rows are rebuilt from scratch on each load, so a reload does not duplicate
                    // cards.
                    cards.removeAllViews()
                    list.data.forEach { card ->
                        val row = LayoutInflater.from(this).inflate(R.layout.item_store_card, cards, false)
                        // Name and level share one line; for example, name Gold and level VIP2
                        // give "Gold VIP2".
                        row.findViewById<TextView>(R.id.tv_card_name).text = "${card.name} ${card.level_name}"
                        row.findViewById<TextView>(R.id.tv_card_fee).text = "余额 ¥${card.available_fee}"
                        // Each row captures its own card id. Tapping it fetches that card's detail
                        // and shows it in tv_card_detail.
                        row.clickListener { loadCardDetail(card.id) }
                        cards.addView(row)
                    }
                }, { ErrorHandler.resolveErrorCode(it) }))
    }

    private fun loadCardDetail(id: String) {
        // Detail requests join the same disposables, so a request still running when the screen is
        // destroyed is cancelled in onDestroy.
        disposables.add(DataSourceImp.getInstance().getStoreCardDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showCardDetail(it) }, { ErrorHandler.resolveErrorCode(it) }))
    }

    private fun showCardDetail(card: StoreCardDetailBean) {
        val detail = findViewById<TextView>(R.id.tv_card_detail)
        // The detail view becomes visible with the first loaded card. After that it is only
        // rewritten and never hidden again.
        detail.visibility = View.VISIBLE
        // One header line holds the name, holder and expiry, then there is one line per benefit.
        // An empty benefit list leaves just the header.
        detail.text = "${card.card_name}（${card.user_name}）有效期至 ${card.expired_at}\n" +
                card.benefit.joinToString("\n") { it.benefit_desc }
    }

    override fun onDestroy() {
        // Clears only the direct card requests. The presenter's own requests end through its
        // unsubscribe.
        disposables.clear()
        presenter?.unsubscribe()
        super.onDestroy()
    }
}
