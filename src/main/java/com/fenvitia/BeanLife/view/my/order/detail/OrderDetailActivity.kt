/*
 * Shows the detail screen for a single order. onCreate inflates the layout, builds an
 * OrderDetailPresenterImpl with the repository and this view, and reads the order id from the
 * launching intent. onResume then asks the stored presenter to load that id. The presenter answers
 * through showLoading, showErrorView and showOrderInfo. showOrderInfo fills the whole screen from
 * one OrderInfoBean: a status header, the recipient, a row per ordered item, the money summary,
 * payment details and a copy button for the order number.
 */
package com.fenvitia.BeanLife.view.my.order.detail

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.OrderInfoBean
import com.fenvitia.BeanLife.view.my.order.transport.TransportActivity
import com.fenvitia.BeanLife.view.spu.goodsdetail.GoodsDetailNewActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan
import com.qmuiteam.qmui.widget.QMUILoadingView

class OrderDetailActivity : BaseActivity(), OrderDetailContract.OrderDetailView {
    /**
     * This only forwards to bindPresenter, so the presenter field is filled through this
     * view-contract callback and not from the constructor result in onCreate.
     */
    override fun setPresenter(presenter: OrderDetailContract.OrderDetailPresenter) {
        bindPresenter(presenter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)
        // The new instance is not assigned here. The presenter field stays null until setPresenter
        // or bindPresenter runs, and while it is null the load call in onResume is skipped by the
        // safe call.
        OrderDetailPresenterImpl(DataSourceImp.getInstance(), this)
        initTitleBar()
        // The id must be read before onResume, which is the first place it is used.
        readOrderIdFromIntent()
    }


    /**
     * This is nullable so that onResume can run before a presenter is bound without throwing.
     */
    private var presenter: OrderDetailContract.OrderDetailPresenter? = null
    override fun onResume() {
        super.onResume()
        // The order is reloaded on every resume, including the return from TransportActivity or
        // the goods detail screen. If the intent had no extras, the empty default id is sent.
        presenter?.loadOrderDetail(this.orderId)
    }

    private fun initTitleBar() {
        findViewById<ImageView>(R.id.iv_back).apply {
            clickListener {
                onBackPressed()
            }
        }

        findViewById<TextView>(R.id.tv_title).apply {
            text = "订单详情"
        }
    }

    /**
     * This stays empty when the launching intent carries no extras. It is also the id forwarded to
     * TransportActivity under the same "order_id" key.
     */
    private var orderId: String = ""

    private fun readOrderIdFromIntent() {
        intent.extras?.run {
            this@OrderDetailActivity.orderId = this.getString("order_id")
        }
    }

    /**
     * The error view is hidden again by showOrderInfo on a later successful load.
     */
    override fun showErrorView() {
        findViewById<ConstraintLayout>(R.id.error_view)
            .apply {
            visibility = View.VISIBLE
        }
    }

    override fun showLoading(isLoading: Boolean) {
        findViewById<QMUILoadingView>(R.id.view_loading)
            .apply {
                // Showing and hiding are both delegated to isShowLoading with the view and the
                // flag.
                isShowLoading(this, isLoading)
            }
    }

    override fun showOrderInfo(bean: OrderInfoBean) {
        findViewById<ConstraintLayout>(R.id.error_view).visibility = View.GONE
        // Status codes map to header labels. Codes other than 10, 20, 30, 40 and 70 leave the
        // header texts and visibilities as they were.
        when (bean.order_info.status) {
            // Status 10, awaiting payment: the time field gets the creation time, but both the
            // time and the tips are then hidden.
            10 -> {
                findViewById<TextView>(R.id.tv_status)
                    .apply {
                        text = "等待付款"
                    }

                findViewById<TextView>(R.id.tv_time)
                    .apply {
                        text = TimeUtils.getStrTime7(bean.order_info.created_at)
                    }

                findViewById<TextView>(R.id.tv_tips)
                    .apply {
                        visibility = View.INVISIBLE
                    }

                findViewById<TextView>(R.id.tv_time)
                    .apply {
                        visibility = View.INVISIBLE
                    }
            }
            // Status 20, paid: the payment time is shown and the tips line is hidden.
            20 -> {
                findViewById<TextView>(R.id.tv_status)
                    .apply {
                        text = "已付款"
                    }

                findViewById<TextView>(R.id.tv_time)
                    .apply {
                        text = TimeUtils.getStrTime7(bean.order_info.pay_time)
                    }

                findViewById<TextView>(R.id.tv_tips)
                    .apply {
                        visibility = View.INVISIBLE
                    }

                findViewById<TextView>(R.id.tv_time)
                    .apply {
                        visibility = View.VISIBLE
                    }

            }
            30 -> {
                findViewById<TextView>(R.id.tv_status)
                    .apply {
                        text = "等待收货"
                    }

                // Status 30, awaiting delivery: with no shipment time both lines are hidden.
                // Otherwise the tips line shows the logistics context and the time line shows the
                // raw shipment time, which is not passed through getStrTime7.
                if (bean.shipment_info.time.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_tips)
                        .apply {
                            visibility = View.INVISIBLE
                        }

                    findViewById<TextView>(R.id.tv_time)
                        .apply {
                            visibility = View.INVISIBLE
                        }

                } else {
                    findViewById<TextView>(R.id.tv_tips)
                        .apply {
                            text = "物流信息： ${bean.shipment_info.context}"
                        }

                    findViewById<TextView>(R.id.tv_time)
                        .apply {
                            text = bean.shipment_info.time
                        }

                    findViewById<TextView>(R.id.tv_tips)
                        .apply {
                            visibility = View.VISIBLE
                        }

                    findViewById<TextView>(R.id.tv_time)
                        .apply {
                            visibility = View.VISIBLE
                        }
                }

            }
            // Status 40 (success) and status 70 (closed) fill the header the same way: a fixed
            // thank-you tip and the finished time.
            40 -> {
                findViewById<TextView>(R.id.tv_status)
                    .apply {
                        text = "交易成功"
                    }

                findViewById<TextView>(R.id.tv_tips)
                    .apply {
                        text = "感谢您在豆子生活购物，欢迎再次光临！"
                    }

                findViewById<TextView>(R.id.tv_time)
                    .apply {
                        text = TimeUtils.getStrTime7(bean.order_info.finished_time)
                    }

                findViewById<TextView>(R.id.tv_tips)
                    .apply {
                        visibility = View.VISIBLE
                    }

                findViewById<TextView>(R.id.tv_time)
                    .apply {
                        visibility = View.VISIBLE
                    }

            }
            70 -> {
                findViewById<TextView>(R.id.tv_status)
                    .apply {
                        text = "交易关闭"
                    }

                findViewById<TextView>(R.id.tv_tips)
                    .apply {
                        text = "感谢您在豆子生活购物，欢迎再次光临！"
                    }

                findViewById<TextView>(R.id.tv_time)
                    .apply {
                        text = TimeUtils.getStrTime7(bean.order_info.finished_time)
                    }

                findViewById<TextView>(R.id.tv_tips)
                    .apply {
                        visibility = View.VISIBLE
                    }

                findViewById<TextView>(R.id.tv_time)
                    .apply {
                        visibility = View.VISIBLE
                    }

            }
        }


        findViewById<ConstraintLayout>(R.id.cl_top)
            .apply {
                clickListener {
                    // Only statuses 30 and 40 make the header open the transport screen. For any
                    // other status the click does nothing.
                    if (bean.order_info.status == 30 || bean.order_info.status == 40)
                        Bundle().apply {
                            putString("order_id", orderId)
                        }.let {
                            startActivity(TransportActivity::class.java, it)
                        }

                }
            }

        findViewById<TextView>(R.id.tv_name)
            .apply {
                text = bean.order_info.order_recipient.receiver_name
            }

        findViewById<TextView>(R.id.tv_phone)
            .apply {
                text = bean.order_info.order_recipient.receiver_mobile
            }

        findViewById<TextView>(R.id.tv_shop_name)
            .apply {
                text = bean.order_info.store_name
            }

        findViewById<TextView>(R.id.tv_address)
            .apply {
                // The address parts are joined with no separator, in the order province, city,
                // region, area, then detail.
                text =
                    "${bean.order_info.order_recipient.province_name}${bean.order_info.order_recipient.city_name}${bean.order_info.order_recipient.region_name}${bean.order_info.order_recipient.area_name}${bean.order_info.order_recipient.address_info}"
            }

        findViewById<LinearLayout>(R.id.ll_content)
            .apply {
                // showOrderInfo runs after every resume, so old rows must be cleared or each
                // reload would append duplicates.
                removeAllViews()
                (bean.order_info.order_goods).forEach { goods ->
                    LayoutInflater.from(this@OrderDetailActivity).inflate(R.layout.item_adapter_order_content, null).apply {
                        val mIvImg = findViewById<ImageView>(R.id.iv_img)
                        val mTvName = findViewById<TextView>(R.id.tv_name)
                        val mSku = findViewById<TextView>(R.id.tv_sku)
                        val mTvTips = findViewById<TextView>(R.id.tv_tips)
                        val mTvPrice = findViewById<TextView>(R.id.tv_price)
                        val mTvNum = findViewById<TextView>(R.id.tv_num)
                        val mTvLabel = findViewById<TextView>(R.id.tv_label)


                        // A relative image path gets ConfigUtil.imgUrl prepended, while a value
                        // that already starts with that prefix is used as is. For example
                        // "g/1.jpg" becomes imgUrl + "g/1.jpg".
                        Glide.with(this@OrderDetailActivity).load(
                            if (goods.default_image.startsWith(ConfigUtil.imgUrl))
                                goods.default_image else
                                "${ConfigUtil.imgUrl}${goods.default_image}"
                        ).apply(RequestOptions().error(R.drawable.icon_no_img)).into(mIvImg)


                        // optimal orders show an icon in place of the "[icon]" prefix of the goods name
                        if (bean.order_info.is_optimal == 1) {
                            // The text is "[icon] " plus the name. Characters 0 to 5 are the six
                            // characters of "[icon]", and the space at index 6 stays as the gap
                            // before the name.
                            val ss =
                                SpannableString("[icon] " + goods.goods_name)
                            val d = getDrawable(R.drawable.a4)
                            // The drawable needs bounds before the span can measure it. They come
                            // from QMUIDisplayHelper.dp2px with 52 and 15.
                            d?.setBounds(0, 0, QMUIDisplayHelper.dp2px(this@OrderDetailActivity, 52), QMUIDisplayHelper.dp2px(this@OrderDetailActivity, 15))
                            ss.setSpan(QMUIAlignMiddleImageSpan(d, -100), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            mTvName.text = ss
                        } else {
                            mTvName.text = goods.goods_name
                        }

                        mSku.text = goods.standard_desc

                        // The tip text is set but the view is immediately hidden with GONE, so it
                        // never shows.
                        mTvTips.text = "限购5件  可预约试衣服务"
                        mTvTips.visibility = View.GONE

                        mTvPrice.text = "¥" + goods.goods_price

                        mTvNum.text = "x" + goods.total_num

                        // goods_type is a string parsed with toInt. 0 hides the label, 1 shows a
                        // gift label and 2 shows a voucher label, each with its own background.
                        // Any other value leaves the label as inflated.
                        when (goods.goods_type.toInt()) {
                            0 -> {
                                mTvLabel.visibility = View.GONE
                            }
                            1 -> {
                                mTvLabel.visibility = View.VISIBLE
                                mTvLabel.text = "赠品"
                                mTvLabel.background = ContextCompat.getDrawable(
                                    this@OrderDetailActivity,
                                    R.drawable.shape_button_home_reserve_order
                                )
                            }
                            2 -> {
                                mTvLabel.visibility = View.VISIBLE
                                mTvLabel.text = "兑换劵"
                                mTvLabel.background = ContextCompat.getDrawable(
                                    this@OrderDetailActivity,
                                    R.drawable.shape_faab2d_button_2dp
                                )
                            }
                        }
                        // This adds the row to ll_content from inside apply. The also block then
                        // attaches the click handler to the same row.
                        addView(this)

                    }.also {
                        it.setOnClickListener {
                            goods?.run {
                                // This opens the goods page with the item's goods and store ids
                                // and the order's is_optimal. The type is 5 only when order_type
                                // is the string "16", otherwise -1.
                                GoodsDetailNewActivity.start(
                                        this@OrderDetailActivity,
                                        goods_id, store_id, bean.order_info.is_optimal,
                                        type = if (bean.order_info.order_type == "16") 5 else -1
                                )
                            }

                        }
                    }

                }
            }

        findViewById<TextView>(R.id.tv_sum_price)
            .apply {
                // Money fields are shown as received with a "¥" prefix and no number formatting.
                text = "¥" + bean.order_info.money
            }

        findViewById<TextView>(R.id.tv_freight_price)
            .apply {
                val temp = bean.order_info.transport_money
                // A null, empty or non-positive freight shows free shipping. For example "0.00"
                // gives free shipping, while "8" gives "¥8".
                text = if (temp.isNullOrEmpty() || temp.toDouble() <= 0)
                    "免邮" else "¥${bean.order_info.transport_money}"
            }

        findViewById<TextView>(R.id.tv_coupon_price)
            .apply {
                text = "¥" + bean.order_info.coupon_money
            }

        findViewById<TextView>(R.id.tv_favorable_money)
            .apply {
                text = "¥" + bean.order_info.favorable_money
            }

        findViewById<TextView>(R.id.tv_bean_price)
            .apply {
                text = "¥" + bean.order_info.credit_amount
            }

        findViewById<TextView>(R.id.tv_real_price)
            .apply {
                text = "¥" + bean.order_info.user_real_pay
            }

        findViewById<TextView>(R.id.tv_order_content)
            .apply {
                text = bean.order_info.order_sn
            }

        findViewById<TextView>(R.id.tv_commit_time_content)
            .apply {
                text = TimeUtils.getStrTime7(bean.order_info.created_at)
            }

        findViewById<TextView>(R.id.tv_pay_type_content)
            .apply {
                // pay_type 1 is Alipay, 2 is WeChat Pay, 3 is wallet payment, and any other value
                // is labelled a zero-amount order.
                text = when (bean.order_info.pay_type) {
                    1 -> {
                        "支付宝支付"
                    }
                    2 -> {
                        "微信支付"
                    }
                    3 -> {
                        "钱包支付"
                    }
                    else -> {
                        "零元订单"
                    }
                }
            }

        findViewById<TextView>(R.id.tv_pay_time_content)
            .apply {
                // The payment time is formatted for every status, including orders not yet paid.
                text = TimeUtils.getStrTime7(bean.order_info.pay_time)
            }

        findViewById<View>(R.id.tv_copy_click)
            .apply {
                clickListener {
                    val mClipboardManager: ClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    // The order number is copied as plain text, then ToastUtils.showShort is called with a success
                    // message.
                    val mClipData = ClipData.newPlainText("Label", bean.order_info.order_sn)
                    //将ClipData内容放到系统剪贴板里。
                    mClipboardManager.setPrimaryClip(mClipData)
                    ToastUtils.showShort("复制成功")
                }
            }


    }

    /**
     * This is public and accepts null, replacing whatever presenter was stored before.
     */
    fun bindPresenter(presenter: OrderDetailContract.OrderDetailPresenter?) {
        this.presenter = presenter

    }


}
