/*
 * Shows the details of one coupon, from either an unclaimed store coupon or a usage record passed
 * in the launching Intent, and lets the user claim or use it. The companion start methods put one
 * bean plus a position into extras; onCreate reads them, and the matching bind method fills the
 * shared card views, then bindStatus sets the action button. Tapping that button reads the stored
 * status and either opens a store or goods screen, or asks the presenter to claim the coupon. The
 * presenter reports back through onCouponReceived and onExchangeInfoLoaded, which rebind the
 * status on the same views.
 */
package com.fenvitia.BeanLife.view.coupon.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLife.base.event.eventbus.EventCode
import com.fenvitia.BeanLife.base.event.eventbus.EventMessage
import com.fenvitia.BeanLife.base.util.GlideImageLoader
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.popup.NewScanQrcodeBottomPopup
import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.CouponUseRecordBean
import com.fenvitia.BeanLife.data.bean.DataBean
import com.fenvitia.BeanLife.data.bean.ExchangeCouponInfoBean
import com.fenvitia.BeanLife.data.bean.NewCouponItemBean
import com.fenvitia.BeanLife.data.bean.WelfareCouponBean
import com.fenvitia.BeanLife.data.bean.WelfareCouponItemBean
import com.fenvitia.BeanLife.view.coupon.goods.CouponGoodsActivity
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import kotlinx.android.synthetic.main.activity_coupon_detail.*

class CouponDetailActivity : BaseActivity(), GoodsDetailContract.GoodsDetailView {
    /**
     * Only setPresenter assigns this field, so it stays null until that callback runs; every use
     * goes through a null check or safe call.
     */
    private var presenter: GoodsDetailContract.GoodsDetailPresenter? = null
    /**
     * Holds the same bean object that bindUnusedCoupon receives, so writes through this field are
     * seen by the coupon item captured in the click listener.
     */
    private var unusedCoupon: WelfareCouponBean? = null
    /**
     * Index into unusedCoupon.coupon of the item being shown; it defaults to 0 when the extra is
     * absent.
     */
    private var position = 0
    private var usedCouponRecord: CouponUseRecordBean.CouponUseRecordItemBean? = null
    private var scanPopup: NewScanQrcodeBottomPopup? = null
    private var couponItem: NewCouponItemBean? = null
    private val handler: Handler? = Handler()
    private val delayMillis = (3 * 1000).toLong()

    /**
     * Last status passed to bindStatus; the button listener reads it at click time, not at bind
     * time, so a later rebind changes what a tap does.
     */
    private var status: Int? = 0

    private var couponId: String? = ""

    private val refreshTask: RefreshRunnable = RefreshRunnable()

    /**
     * Requests a refresh for couponItem's id and then posts itself again after delayMillis (3 *
     * 1000 = 3000 ms), so once started it repeats until removed from the handler.
     */
    private inner class RefreshRunnable : Runnable {
        override fun run() {
            if (presenter != null) {
                presenter!!.refreshCoupon(couponItem!!.id)
            }
            handler?.postDelayed(this, delayMillis)
        }
    }

    override fun setPresenter(presenter: GoodsDetailContract.GoodsDetailPresenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_detail)
        // The constructed object is not stored here; presenter is filled in only through
        // setPresenter.
        GoodsDetailPresenterImpl(DataSourceImp.getInstance() as BeanApi, this)
        setupTitleBar()
        // Reading extras must follow setContentView, because the bind methods look up views in
        // that layout.
        readIntentExtras()
    }

    override fun onLoadingState(isLoading: Boolean) {
    }

    private fun setupTitleBar() {
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "优惠券详情"
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.clickListener { onBackPressed() }
    }

    /**
     * The keys must match the ones the companion start methods write; a missing extra leaves the
     * field null and its bind step is skipped.
     */
    private fun readIntentExtras() {
        unusedCoupon =
            intent.getSerializableExtra("coupon_unuse") as WelfareCouponBean?
        usedCouponRecord = intent.getSerializableExtra(
            "coupon_record"
        ) as CouponUseRecordBean.CouponUseRecordItemBean?
        position = intent.getIntExtra("coupon_position", 0)
        if (unusedCoupon != null) {
            bindUnusedCoupon(unusedCoupon!!)
        }

        // If both extras are present, the record is bound second and overwrites the shared views
        // and the stored status.
        if (usedCouponRecord != null) {
            bindRecord(usedCouponRecord)
        }
    }


    /**
     * couponId is taken before the null check, so a null record leaves couponId null as well.
     */
    private fun bindRecord(bean: CouponUseRecordBean.CouponUseRecordItemBean?) {
        couponId = bean?.coupon_id

        if (bean != null) {
            val tv_store_name = findViewById<TextView>(R.id.tv_store_name)
            tv_store_name.text = bean.store_name
            val store_logo = bean.store_logo
            val logo_store = findViewById<QMUIRadiusImageView>(R.id.logo_store)
            GlideImageLoader.loadImage(this, store_logo, logo_store)
            bindRecordDetails(bean)
            bindStatus(bean.status, bean.type)
            val tv_coupon_state = findViewById<TextView>(R.id.tv_coupon_state)
            // A record still to be used opens its store page when tapped.
            tv_coupon_state.clickListener {
                if (status == 0 || status == 6) {
                    StoreDetailPageActivity.start(this, bean.store_id)
                }
            }
        }
    }

    /**
     * Chooses the card layout by type: 1 shows the amount block, 2 the rate block, 3 the goods
     * image with its own threshold label; any other type changes only the two date texts.
     */
    private fun bindRecordDetails(bean: CouponUseRecordBean.CouponUseRecordItemBean?) {
        if (bean != null) {
            val tv_start_time = findViewById<TextView>(R.id.tv_start_time)
            tv_start_time.text = "${TimeUtils.getStrTime7(bean.begin_at)}"
            val tv_end_time = findViewById<TextView>(R.id.tv_end_time)
            tv_end_time.text = "${TimeUtils.getStrTime7(bean.expired_at)}"
            if (bean.type == 1) {
                val img_goods = findViewById<QMUIRadiusImageView>(R.id.img_goods)
                img_goods.visibility = View.GONE
                val ll_discount = findViewById<LinearLayout>(R.id.ll_discount)
                ll_discount.visibility = View.GONE
                val ll_reduction = findViewById<LinearLayout>(R.id.ll_reduction)
                ll_reduction.visibility = View.VISIBLE
                val tv_coupon_pay_money_exchange =
                    findViewById<TextView>(R.id.tv_coupon_pay_money_exchange)
                tv_coupon_pay_money_exchange.visibility = View.GONE
                val tv_coupon_pay_money = findViewById<TextView>(R.id.tv_coupon_pay_money)
                tv_coupon_pay_money.visibility = View.VISIBLE
                // Blank or null money shows "0"; otherwise the decimal is cut, not rounded, for
                // example "12.50" becomes 12.5 and then 12, shown as "12".
                val money = bean.money
                if (money == null || money.isBlank()) {
                    val tv_coupon_money = findViewById<TextView>(R.id.tv_coupon_money)
                    tv_coupon_money.text = "0"
                } else {
                    val tv_coupon_money = findViewById<TextView>(R.id.tv_coupon_money)
                    tv_coupon_money.text = money.toDouble().toInt().toString()
                }

                // Only the exact strings "0.00", "0.0" and "0" count as zero and give the fixed
                // label; any other value, such as "50.00", is put into the label as written, and
                // "0.000" would not count as zero.
                tv_coupon_pay_money.text = if (bean.pay_money != "0.00" && bean.pay_money != "0.0" && bean.pay_money != "0") {
                    "满${bean.pay_money}元可用"
                } else {
                    "无门槛"
                }


                val ic_coupon = findViewById<ImageView>(R.id.ic_coupon)
                ic_coupon.setImageResource(R.drawable.ic_store_reduction_bg)
            } else if (bean.type == 2) {
                val img_goods = findViewById<QMUIRadiusImageView>(R.id.img_goods)
                img_goods.visibility = View.GONE
                val ll_discount = findViewById<LinearLayout>(R.id.ll_discount)
                ll_discount.visibility = View.VISIBLE
                val ll_reduction = findViewById<LinearLayout>(R.id.ll_reduction)
                ll_reduction.visibility = View.GONE
                val tv_coupon_pay_money_exchange =
                    findViewById<TextView>(R.id.tv_coupon_pay_money_exchange)
                tv_coupon_pay_money_exchange.visibility = View.GONE
                val tv_coupon_pay_money = findViewById<TextView>(R.id.tv_coupon_pay_money)
                tv_coupon_pay_money.visibility = View.VISIBLE
                val tv_coupon_discount = findViewById<TextView>(R.id.tv_coupon_discount)

                val discount = bean.discount
                if (discount == null || discount.isBlank()) {
                    tv_coupon_discount.text = "0"
                } else {
                    tv_coupon_discount.text = (discount.toDouble() / 10f).toString()
                }


                tv_coupon_pay_money.text = if (bean.pay_money != "0.00" && bean.pay_money != "0.0" && bean.pay_money != "0") {
                    "满${bean.pay_money}元可用"
                } else {
                    "无门槛"
                }

                val ic_coupon = findViewById<ImageView>(R.id.ic_coupon)
                ic_coupon.setImageResource(R.drawable.ic_store_discount_bg)
            } else if (bean.type == 3) {
                val img_goods = findViewById<QMUIRadiusImageView>(R.id.img_goods)
                img_goods.visibility = View.VISIBLE
                val tv_coupon_pay_money_exchange =
                    findViewById<TextView>(R.id.tv_coupon_pay_money_exchange)
                tv_coupon_pay_money_exchange.visibility = View.VISIBLE
                val ll_discount = findViewById<LinearLayout>(R.id.ll_discount)
                ll_discount.visibility = View.GONE
                val ll_reduction = findViewById<LinearLayout>(R.id.ll_reduction)
                ll_reduction.visibility = View.GONE
                val tv_coupon_pay_money = findViewById<TextView>(R.id.tv_coupon_pay_money)
                tv_coupon_pay_money.visibility = View.GONE

                // Type 3 reuses the img_goods and ic_coupon views found above and swaps in the
                // exchange drawables.
                val img_goods_exchange =
                    findViewById<QMUIRadiusImageView>(R.id.img_goods).apply {
                        setImageResource(R.drawable.icon_tag_exchange_coupon)
                    }
                val ic_coupon_ex = findViewById<ImageView>(R.id.ic_coupon).apply {
                    setImageResource(
                        R.drawable.ic_goods_exchange_bg
                    )
                }

                val tv_coupon_pay_money_exchange_exchange =
                    findViewById<TextView>(R.id.tv_coupon_pay_money_exchange).apply {
                        text = if (bean.pay_money != "0.00" && bean.pay_money != "0.0" && bean.pay_money != "0") {
                            "满${bean.pay_money}元可用"
                        } else {
                            "无门槛"
                        }
                    }


            }


        }
    }


    /**
     * Shows the item at position in bean.coupon together with the store's name and logo; an empty
     * or null list binds nothing and attaches no listener.
     */
    private fun bindUnusedCoupon(bean: WelfareCouponBean) {
        if (bean.coupon == null || bean.coupon!!.isEmpty()) {

        } else {
            // The index is not checked against the list size, so a position past the end throws
            // here.
            val couponBean: WelfareCouponItemBean = bean.coupon!![position]

            couponId = couponBean.coupon_id

            val store_logo = bean.store_logo

            val logo_store = findViewById<QMUIRadiusImageView>(R.id.logo_store)
            GlideImageLoader.loadImage(this, store_logo, logo_store)
            val tv_store_name = findViewById<TextView>(R.id.tv_store_name)
            tv_store_name.text = bean.store_name
            bindItem(couponBean)
            bindStatus(couponBean.status, couponBean.coupon_type)
            val tv_coupon_state = findViewById<TextView>(R.id.tv_coupon_state)
            // The branch is chosen from the status field when tapped: 0 or 6 opens the store or
            // goods screen, 5 submits a claim with the item's store id, coupon id and type, and
            // other values do nothing.
            tv_coupon_state?.clickListener {
                if (status == 0 || status == 6) {
                    openStoreOrGoods(couponBean, bean.store_id)
                } else if (status == 5) {
                    presenter?.submitCouponUse(
                        couponBean.store_id,
                        couponBean.coupon_id, "0",
                        "0", couponBean.coupon_type
                    )
                }
            }

        }
    }

    /**
     * Does nothing until the item has a user_coupon_id, which onCouponReceived sets after a claim;
     * range 0 and 1 open the store page, 2 opens the goods list for that user coupon, and other
     * values open nothing.
     */
    private fun openStoreOrGoods(bean: WelfareCouponItemBean, store_id: String?) {
        if (bean.user_coupon_id.isNullOrBlank()) {

        } else {
            if (bean.online_goods_range == 0) {
                StoreDetailPageActivity.start(this, store_id)
            } else if (bean.online_goods_range == 1) {
                StoreDetailPageActivity.start(this, store_id)
            } else if (bean.online_goods_range == 2) {
                CouponGoodsActivity.start(this, bean.user_coupon_id)
            }
        }
    }

    /**
     * Stores status first so the click listener sees it, then sets the button's enabled state and
     * text; statuses 0 and 6 share the same text, 1 and 2 disable the button, and unknown values
     * leave the button as it was.
     */
    private fun bindStatus(status: Int, type: Int) {
        this.status = status

        val iv_right: ImageView = findViewById(R.id.iv_right)
        iv_right.setImageResource(R.drawable.icon_fx_store)

        when (status) {
            0 -> {
                val tv_coupon_state = findViewById<TextView>(R.id.tv_coupon_state)
                tv_coupon_state.isEnabled = true
                val tv_coupon_state1 = findViewById<TextView>(R.id.tv_coupon_state)
                tv_coupon_state1.text = "立即使用"
            }
            1 -> {
                val tv_coupon_state = findViewById<TextView>(R.id.tv_coupon_state)
                tv_coupon_state.isEnabled = false
                val tv_coupon_state1 = findViewById<TextView>(R.id.tv_coupon_state)
                tv_coupon_state1.text = "已使用"
            }
            2 -> {
                val tv_coupon_state = findViewById<TextView>(R.id.tv_coupon_state)
                tv_coupon_state.isEnabled = false
                val tv_coupon_state1 = findViewById<TextView>(R.id.tv_coupon_state)
                tv_coupon_state1.text = "已过期"
            }

            5 -> {
                val tv_coupon_state = findViewById<TextView>(R.id.tv_coupon_state)
                tv_coupon_state.isEnabled = true
                val tv_coupon_state1 = findViewById<TextView>(R.id.tv_coupon_state)
                tv_coupon_state1.text = "立即领取"
            }

            6 -> {
                val tv_coupon_state = findViewById<TextView>(R.id.tv_coupon_state)
                tv_coupon_state.isEnabled = true
                val tv_coupon_state1 = findViewById<TextView>(R.id.tv_coupon_state)
                tv_coupon_state1.text = "立即使用"
            }
            else -> {}
        }
    }


    /**
     * use_time_type 1 shows begin and end as formatted times; any other value shows valid_time_str
     * as start and a fixed text as end.
     */
    private fun bindItem(bean: WelfareCouponItemBean) {
        if (bean.use_time_type == 1) {
            val tv_start_time: TextView = findViewById(R.id.tv_start_time)
            tv_start_time.text = "${TimeUtils.getStrTime7(bean.use_time_begin)}"

            val tv_end_time: TextView = findViewById(R.id.tv_end_time)
            tv_end_time.text = "${TimeUtils.getStrTime7(bean.use_time_end)}"
        } else {
            val tv_start_time: TextView = findViewById(R.id.tv_start_time)
            tv_start_time.text = "${bean.valid_time_str}"
            val tv_end_time: TextView = findViewById(R.id.tv_end_time)
            tv_end_time.text = "无"
        }

        val img_goods: QMUIRadiusImageView = findViewById(R.id.img_goods)
        img_goods.visibility = View.GONE
        // For type 1 the amount is cut to a whole number the same way as in bindRecordDetails,
        // while type 2 shows free_amount as given, without the division by 10 used for records.
        if (bean.coupon_type == 1) {
            val ic_coupon = findViewById<ImageView>(R.id.ic_coupon)
            ic_coupon.setImageResource(R.drawable.ic_store_reduction_bg)

            val ll_discount = findViewById<LinearLayout>(R.id.ll_discount)
            ll_discount.visibility = View.GONE

            val ll_reduction = findViewById<LinearLayout>(R.id.ll_reduction)
            ll_reduction.visibility = View.VISIBLE

            val money = bean.free_amount
            if (money == null || money.isBlank()) {
                val tv_coupon_money = findViewById<TextView>(R.id.tv_coupon_money)
                tv_coupon_money.text = "0"
            } else {
                val tv_coupon_money = findViewById<TextView>(R.id.tv_coupon_money)
                tv_coupon_money.text = money.toDouble().toInt().toString()
            }


        } else if (bean.coupon_type == 2) {
            val ic_coupon = findViewById<ImageView>(R.id.ic_coupon)
            ic_coupon.setImageResource(R.drawable.ic_store_discount_bg)

            val ll_discount = findViewById<LinearLayout>(R.id.ll_discount)
            ll_discount.visibility = View.VISIBLE

            val ll_reduction = findViewById<LinearLayout>(R.id.ll_reduction)
            ll_reduction.visibility = View.GONE

            val tv_coupon_discount = findViewById<TextView>(R.id.tv_coupon_discount)
            tv_coupon_discount.text = bean.free_amount
        }


        // The threshold label follows the same three zero spellings as the record path, and it is
        // shown for every coupon type, including types other than 1 and 2.
        val tv_coupon_pay_money = findViewById<TextView>(R.id.tv_coupon_pay_money)
        tv_coupon_pay_money.text =
            if (bean.application_condition != "0.00" && bean.application_condition != "0.0" && bean.application_condition != "0") {
                "满${bean.application_condition}元可用"
            } else {
                "无门槛"
            }

        val tv_coupon_pay_money1 = findViewById<TextView>(R.id.tv_coupon_pay_money)
        tv_coupon_pay_money1.visibility = View.VISIBLE
    }

    /**
     * The popup gets the info even when it is null; the status is rebound only when both the bean
     * and its coupon_info are present.
     */
    override fun onExchangeInfoLoaded(bean: ExchangeCouponInfoBean?) {
        scanPopup?.BindInfo(bean)
        if (bean != null) {
            if (bean.coupon_info != null) {
                bindStatus(bean.coupon_info!!.status, bean.coupon_info!!.type)
            }
        }
    }

    /**
     * Status 6 keeps the button enabled but turns the next tap into navigation rather than another
     * claim.
     */
    override fun onCouponReceived(bean: DataBean, type: Int) {
        ToastUtils.showShort("领取成功")
        bindStatus(6, type)
        if (unusedCoupon != null) {
            // Writing the id into the shared list element lets openStoreOrGoods pass its
            // user_coupon_id check on the next tap.
            unusedCoupon!!.coupon[position].user_coupon_id = bean.user_coupon_id
        }
        // Posts the result on the event bus so other screens listening for this code can refresh
        // their coupon state.
        EventBusUtils.post(EventMessage(EventCode.EVENT_REFRESH_COUPON_STATUS, bean))
    }


    companion object {

        /**
         * The coupon must be Serializable for putExtra, since readIntentExtras reads it back with
         * getSerializableExtra; position selects the item in its coupon list.
         */
        fun start(
            context: Context,
            coupon: WelfareCouponBean, position: Int,
        ) {
            val intent = Intent(context, CouponDetailActivity::class.java)
            intent.putExtra("coupon_unuse", coupon)
            intent.putExtra("coupon_position", position)
            context.startActivity(intent)
        }

        /**
         * The record path is read back through the coupon_record extra; the position is stored too
         * but bindRecord does not use it.
         */
        fun start(
            context: Context,
            coupon: CouponUseRecordBean.CouponUseRecordItemBean,
            position: Int,
        ) {
            val intent = Intent(context, CouponDetailActivity::class.java)
            intent.putExtra("coupon_record", coupon)
            intent.putExtra("coupon_position", position)
            context.startActivity(intent)
        }
    }
}
