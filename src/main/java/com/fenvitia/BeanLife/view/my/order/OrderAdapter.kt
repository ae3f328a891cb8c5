/*
 * Binds one order per row of a list: shop name, shipping fee, totals, a status label, two action
 * buttons and one nested row per purchased item. convert hands each row to convertOrder, which
 * picks texts, colors and visibility by the numeric status and wires taps to the listener given
 * through setListener. The status is read again at tap time to decide which listener method runs.
 * For unpaid orders (status 10), the server's remaining seconds are turned once into an absolute
 * deadline on the elapsedRealtime clock and written back into the item, so binding and
 * re-attaching both restart the countdown from the same deadline. When the countdown ends, the
 * item becomes status 70 and its row is rebound as closed.
 */
package com.fenvitia.BeanLife.view.my.order

import android.content.Context
import android.os.SystemClock
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.iwgang.countdownview.CountdownView

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.data.bean.OrderListBean
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class OrderAdapter(context: Context) : BaseQuickAdapter<OrderListBean.DataBean, BaseViewHolder>(R.layout.item_adapter_order) {

    /**
     * Receives every tap from the rows. It stays null until setListener is called, and each call
     * goes through a safe call, so taps before that do nothing.
     */
    private var listener: OrderActionListener? = null

    /**
     * BaseQuickAdapter calls this for each row it binds; all binding work is in convertOrder.
     */
    override fun convert(helper: BaseViewHolder, item: OrderListBean.DataBean) {
        convertOrder(helper, item)
    }

    /**
     * Replaces any earlier listener. The click lambdas read this field when tapped, so rows bound
     * earlier also reach the new listener.
     */
    fun setListener(Listener: OrderActionListener) {
        listener = Listener
    }

    /**
     * Restarts an unpaid row's countdown each time the row is attached, using the stored deadline,
     * so the time shown accounts for the time the row was off screen.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        if (mData == null || mData.size == 0) {
            return
        }

        val position = holder.adapterPosition
        // adapterPosition is -1 (NO_POSITION) when the holder has no current position, and
        // indexing mData with it would throw.
        if (position < 0) {
            return
        }

        val data = mData[position]

        when (data.status) {
            10 -> {                                                        //10未支付
                // This is true only the first time the item is seen here, before its lave_time has
                // been turned into a deadline; only then is the row refreshed.
                val converted = !data.is_add_lave_time
                if (!data.is_add_lave_time) {
                    // Turns the remaining seconds into a deadline in elapsedRealtime milliseconds.
                    // For example, "900" at elapsedRealtime 5,000,000 becomes "5900000", and the
                    // flag stops it from being converted twice.
                    data.lave_time = (data.lave_time.toLong() * 1000 + SystemClock.elapsedRealtime()).toString()
                    data.is_add_lave_time = true
                }
                // Remaining milliseconds to the deadline. For example, at elapsedRealtime
                // 5,300,000 the deadline 5,900,000 leaves 600,000 ms (ten minutes).
                val time = data.lave_time.toLong() - SystemClock.elapsedRealtime()
                holder.itemView.findViewById<CountdownView>(R.id.count_down).start(time)
                val recyclerView = recyclerView
                // The posted runnable reads adapterPosition when it runs, so it refreshes whatever
                // position the row holds at that moment.
                if (converted && recyclerView.isComputingLayout) {  //布局计算中不能直接刷新，改为 post 延后执行
                    recyclerView.post(Runnable {
                        notifyItemChanged(holder.adapterPosition)
                    })
                } else if (converted) {
                    // 不在布局中，直接刷新
                    notifyItemChanged(holder.adapterPosition)
                }
            }
        }
        super.onViewAttachedToWindow(holder)
    }

    /**
     * Fills one row. The whole body is in a try block, so a parse failure, for example a
     * non-numeric transport_money or lave_time, is only printed and leaves the row partly bound.
     */
    protected fun convertOrder(helper: BaseViewHolder, data: OrderListBean.DataBean) {
        try {
            // Sum of total_num over all goods. For example, goods with 2 and 3 pieces give "共5件商品"
            // in both count texts.
            var mTotalCount = 0
            for (i in 0 until data.order_goods.size) {
                mTotalCount += data.order_goods[i].total_num
            }
            // Shipping shows 免邮 when transport_money is null, empty or at most 0, and otherwise
            // the amount, for example "8.00元". A value that is not a number throws, and the catch
            // below handles it.
            helper.setText(R.id.tv_shop_name, data.store_name)
                    .setText(R.id.tv_shop_transport, if (data.transport_money.isNullOrEmpty() || data.transport_money.toDouble() <= 0) "免邮" else data.transport_money + "元")
                    .setText(R.id.tv_sum_price, "¥ " + data.pay_money)
                    .setText(R.id.tv_sum_num, "共" + mTotalCount + "件商品")
                    .setText(R.id.tv_total_money, "共" + mTotalCount + "件商品 合计: ¥" + data.pay_money)

                    .setOnClickListener(R.id.tv_shop_name, View.OnClickListener {
                        listener?.onStoreClick(data.store_id)
                    })
                    .setOnClickListener(R.id.tv_button1, View.OnClickListener {
                        // The status is read when the button is tapped, not when the row is bound.
                        // A status with no branch here, such as 70, makes this button do nothing.
                        when (data.status) {
                            10 -> {                                                        //10未支付
                                listener?.onCancelClick(data.id)
                            }
                            20 -> {                                                        //20未发货
                                ToastUtils.showShort("暂无物流信息")
                            }
                            30 -> {                                                        //30已发货
                                listener?.onLogisticsClick(data.id)
                            }
                            40 -> {                                                        //40已收货
                                listener?.onReviewClick(data.store_id)
                            }
                        }
                    })
                    .setOnClickListener(R.id.tv_button2, View.OnClickListener {
                        // This button is mapped by status too: pay, confirm receipt, buy again
                        // from the store, or delete a closed order.
                        when (data.status) {
                            10 -> {                                                        //10未支付
                                // user_real_pay is passed as it is and may be null, which the
                                // listener's nullable parameter allows.
                                listener?.onPayClick(data.order_sn, data.user_real_pay, data.store_name, data.store_logo)
                            }
                            20 -> {                                                        //20未发货
                                listener?.onConfirmReceiveClick(data.id)
                            }
                            30 -> {                                                        //30已发货
                                listener?.onConfirmReceiveClick(data.id)
                            }
                            40 -> {                                                        //40已收货
                                listener?.onStoreClick(data.store_id)
                            }
                            70 -> {                                                        //70交易关闭
                                listener?.onDeleteClick(data.id)
                            }
                        }
                    })

            //10未支付    20未发货      30已发货          40已收货      70交易关闭
            when (data.status) {
                // In setGone, true shows the view and false sets it to GONE. An unpaid row shows
                // both buttons, the countdown and its icon.
                10 -> {
                    helper.setText(R.id.tv_status, "等待付款")
                            .setText(R.id.tv_button1, "取消订单")
                            .setText(R.id.tv_button2, "立即付款")
                            .setText(R.id.tv_time, "0:0")
                            .setBackgroundRes(R.id.tv_button1, R.drawable.shape_gray_line_button)
                            .setBackgroundRes(R.id.tv_button2, R.drawable.shape_main_color_button)
                            .setTextColor(R.id.tv_button1, ContextCompat.getColor(mContext, R.color.colorText))
                            .setTextColor(R.id.tv_button2, ContextCompat.getColor(mContext, R.color.colorWhite))
                            .setGone(R.id.iv_time, false)
                            .setGone(R.id.tv_time, false)
                            .setGone(R.id.tv_button1, true)
                            .setGone(R.id.tv_button2, true)
                            .setGone(R.id.count_down, true)
                            .setGone(R.id.iv_time1, true)
                    // This is the same one-time conversion as in onViewAttachedToWindow. Whichever
                    // runs first converts the value, and the shared flag keeps the other from
                    // adding elapsedRealtime again.
                    if (!data.is_add_lave_time) {
                        data.lave_time = (data.lave_time.toLong() * 1000 + SystemClock.elapsedRealtime()).toString()
                        data.is_add_lave_time = true
                    }
                    val time = data.lave_time.toLong() - SystemClock.elapsedRealtime()
                    val countDown = helper.itemView.findViewById<CountdownView>(R.id.count_down)
                    countDown.start(time)
                    // Each bind sets a new end listener, so it acts on the item bound now. On end,
                    // the item is marked closed (70) only in memory, and the rebind switches the
                    // row to the closed layout.
                    helper.getView<CountdownView>(R.id.count_down).setOnCountdownEndListener(object : CountdownView.OnCountdownEndListener {
                        override fun onEnd(cv: CountdownView) {
                            data.status = 70
                            notifyItemChanged(helper.adapterPosition)
                        }
                    })
                }
                // A row that has not shipped hides both buttons, the countdown and both time
                // icons.
                20 -> {
                    helper.setText(R.id.tv_status, "未发货")
                            .setText(R.id.tv_button1, "查看物流")
                            .setText(R.id.tv_button2, "确认收货")
                            .setBackgroundRes(R.id.tv_button1, R.drawable.shape_gray_line_button)
                            .setBackgroundRes(R.id.tv_button2, R.drawable.shape_main_color_button)
                            .setTextColor(R.id.tv_button1, ContextCompat.getColor(mContext, R.color.colorText))
                            .setTextColor(R.id.tv_button2, ContextCompat.getColor(mContext, R.color.colorWhite))
                            .setGone(R.id.iv_time, false)
                            .setGone(R.id.tv_time, false)
                            .setGone(R.id.tv_button1, false)
                            .setGone(R.id.tv_button2, false)
                            .setGone(R.id.count_down, false)
                            .setGone(R.id.iv_time1, false)
                }
                // A shipped row shows both buttons: logistics and confirm receipt.
                30 -> {
                    helper.setText(R.id.tv_status, "已发货")
                            .setText(R.id.tv_button1, "查看物流")
                            .setText(R.id.tv_button2, "确认收货")
                            .setBackgroundRes(R.id.tv_button1, R.drawable.shape_gray_line_button)
                            .setBackgroundRes(R.id.tv_button2, R.drawable.shape_main_color_button)
                            .setTextColor(R.id.tv_button1, ContextCompat.getColor(mContext, R.color.colorText))
                            .setTextColor(R.id.tv_button2, ContextCompat.getColor(mContext, R.color.colorWhite))
                            .setGone(R.id.iv_time, false)
                            .setGone(R.id.tv_time, false)
                            .setGone(R.id.tv_button1, true)
                            .setGone(R.id.tv_button2, true)
                            .setGone(R.id.count_down, false)
                            .setGone(R.id.iv_time1, false)
                }
                // The review button shows only while is_review is 0. Buy again is always shown.
                40 -> {
                    helper.setText(R.id.tv_status, "交易成功")
                            .setText(R.id.tv_button1, "评价商品")
                            .setText(R.id.tv_button2, "再次购买")
                            .setBackgroundRes(R.id.tv_button1, R.drawable.shape_gray_line_button)
                            .setBackgroundRes(R.id.tv_button2, R.drawable.shape_gray_line_button)
                            .setTextColor(R.id.tv_button1, ContextCompat.getColor(mContext, R.color.colorText))
                            .setTextColor(R.id.tv_button2, ContextCompat.getColor(mContext, R.color.colorText))
                            .setGone(R.id.iv_time, false)
                            .setGone(R.id.tv_time, false)
                            .setGone(R.id.tv_button1, data.is_review == 0)
                            .setGone(R.id.tv_button2, true)
                            .setGone(R.id.count_down, false)
                            .setGone(R.id.iv_time1, false)
                }
                // A closed row shows only the delete button. Its other views are hidden because a
                // recycled holder may still carry the unpaid layout.
                70 -> {
                    helper.setText(R.id.tv_status, "交易关闭")
                            .setText(R.id.tv_button2, "删除订单")
                            .setBackgroundRes(R.id.tv_button2, R.drawable.shape_gray_line_button)
                            .setTextColor(R.id.tv_button2, ContextCompat.getColor(mContext, R.color.colorText))
                            .setGone(R.id.iv_time, false)
                            .setGone(R.id.tv_time, false)
                            .setGone(R.id.tv_button1, false)
                            .setGone(R.id.tv_button2, true)
                            .setGone(R.id.count_down, false)
                            .setGone(R.id.iv_time1, false)
                }
            }

            //初始化子条目View
            val llContent = helper.getView<LinearLayout>(R.id.ll_content)
            // Holders are reused, so goods added for an earlier order must be cleared before this
            // order's goods are added.
            llContent.removeAllViews()
            for (item in data.order_goods) {
                // With a null parent, the layout_* attributes on the root of the inflated item are
                // ignored when it is added to llContent.
                val v = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_order_content, null)
                val iv_img = v.findViewById<ImageView>(R.id.iv_img)
                val tv_name = v.findViewById<TextView>(R.id.tv_name)
                val tv_sku = v.findViewById<TextView>(R.id.tv_sku)
                val tv_tips = v.findViewById<TextView>(R.id.tv_tips)
                val tv_price = v.findViewById<TextView>(R.id.tv_price)
                val tv_num = v.findViewById<TextView>(R.id.tv_num)
                val tv_label = v.findViewById<TextView>(R.id.tv_label)

                // For a goods_type other than 0, 1 or 2, the label keeps the visibility it has in
                // the inflated layout.
                when (item.goods_type) {
                    0 ->                                                        //0普通商品
                        tv_label.visibility = View.GONE
                    1 -> {                                                        //1赠品
                        tv_label.visibility = View.VISIBLE
                        tv_label.text = "赠品"
                        tv_label.background = ContextCompat.getDrawable(mContext, R.drawable.shape_button_home_reserve_order)
                    }
                    2 -> {                                                        //2兑换券
                        tv_label.visibility = View.VISIBLE
                        tv_label.text = "兑换券"
                        tv_label.background = ContextCompat.getDrawable(mContext, R.drawable.shape_faab2d_button_2dp)
                    }
                }

                // Relative paths get the image base prefixed. For example, "a/b.jpg" becomes
                // ConfigUtil.imgUrl + "a/b.jpg", while a path that already starts with the prefix
                // is used as it is.
                val img = if (item.default_image.startsWith(ConfigUtil.imgUrl)) {
                    item.default_image
                } else {
                    ConfigUtil.imgUrl + item.default_image
                }

                // If loading fails, Glide shows icon_no_img in place of the product image.
                Glide.with(mContext)
                        .load(img)
                        .apply(RequestOptions().error(R.drawable.icon_no_img))
                        .into(iv_img)
                // "[icon] " is seven characters. The span covers indices 0 to 5, the six
                // characters "[icon]", which the drawable replaces, and the space stays as a gap
                // before the name.
                if (data.is_optimal == 1) {
                    val stringBuilder = SpannableString("[icon] " + item.goods_name)
                    val drawable = mContext.getDrawable(R.drawable.a4)
                    if (drawable != null) {
                        // An image span sizes itself from the drawable's bounds, so without them
                        // the icon would take no space. Here they are 52 by 15 dp.
                        drawable!!.setBounds(0, 0, QMUIDisplayHelper.dp2px(mContext, 52), QMUIDisplayHelper.dp2px(mContext, 15))//主要是这一句，必须设置
                    }
                    stringBuilder.setSpan(QMUIAlignMiddleImageSpan(drawable, -100), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    tv_name.setText(stringBuilder)
                } else
                    tv_name.text = item.goods_name
                tv_sku.setText(item.standard_desc)
                tv_tips.setText("限购5件  可预约试衣服务")
                tv_tips.visibility = View.GONE
                tv_price.setText("¥" + item.goods_price)
                tv_num.setText("x" + item.total_num)
                llContent.addView(v)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        // Returns early when the holder has no position, before mData is indexed.
        val position = holder.adapterPosition
        if (position < 0) {
            return
        }

        val data = mData.get(position)
        data.status
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Row actions that the hosting screen implements. Every argument is taken straight from the
     * item's fields, and userRealPay is the only one that may be null.
     */
    interface OrderActionListener {
        fun onStoreClick(shopId: String)
        fun onPayClick(orderSn: String, userRealPay: String?, storeName: String, storeLogo: String)
        fun onCancelClick(orderId: String)
        fun onConfirmReceiveClick(orderId: String)
        fun onLogisticsClick(orderId: String)
        fun onReviewClick(goodsId: String)
        fun onDeleteClick(orderId:String)
    }
}
