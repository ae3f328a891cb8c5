/*
 * Binds each reject-order row by its position: the list value is read but not used, so a row's
 * content depends only on its index. Row 0 is shown as a refund with a confirm-refund button, and
 * every other row as an exchange. Each bind rebuilds the row's ll_content container from three
 * inflated goods views, each name led by an inline icon. The shop name shares one click handler,
 * while the button gets a handler that carries the row's position.
 */
package com.fenvitia.BeanLife.view.myStore.order.reject

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan

class StoreRejectOrderAdapter : RecyclerBaseAdapter<Any> {
    constructor(context: Context) : super(context)


    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // With no list there is nothing to bind, and the row keeps its inflated content.
        if (mDatas == null) {
            return
        }

        // Any exception here, including an out-of-range position on the next line, is printed and
        // leaves the row partly bound.
        try {

            mDatas[position]

            holder.setText(R.id.tv_shop_name, "XXX店铺")
                    .setText(R.id.tv_status, if (position == 0) "退款" else "换货")
                    .setText(R.id.tv_discount_price, "-¥ 50.00")
                    .setText(R.id.tv_sum_price, "¥ 2426.00")
                    .setText(R.id.tv_sum_num, "共" + position + "件商品")
                    .setText(R.id.tv_name, "张三")
                    .setText(R.id.tv_phone, "13000000000")
                    .setText(R.id.tv_reason, "尺码偏小")
                    .setText(R.id.tv_describe, "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Quis ipsum suspendisse ultrices gravida. Risus commodo viverra maecenas accumsan lacus vel facilisis. ")
                    .setText(R.id.tv_button, if (position == 0) "确认退款" else "确认换货")
                    .clickListener(R.id.tv_button, RejectButtonClickListener(position))
                    .clickListener(R.id.tv_shop_name, EnterStoreClickListener)

            val list = ArrayList<Any>()
            list.add("")
            list.add("")
            list.add("")

            val llContent = holder.findViewById(R.id.ll_content) as LinearLayout
            // Recycled holders keep earlier goods views, so without clearing, every rebind would
            // add three more.
            llContent.removeAllViews()


            // 0..(size - 1) covers every index, so the three entries inflate three goods views.
            for (i in 0..(list.size - 1)) {
                // With no parent given, the root's layout attributes are not applied; addView
                // later supplies the container's defaults.
                val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_order_content, null)
                itemView.findViewById<ImageView>(R.id.iv_img)
                val tvName = itemView.findViewById<TextView>(R.id.tv_name)
                val tvSku = itemView.findViewById<TextView>(R.id.tv_sku)
                val tvTips = itemView.findViewById<TextView>(R.id.tv_tips)
                val tvPrice = itemView.findViewById<TextView>(R.id.tv_price)
                val tvNum = itemView.findViewById<TextView>(R.id.tv_num)

                val string = SpannableString("[icon]" + "MMUU时尚保暖阿尔巴卡羊昵大衣外套//长裤两选 韩国东…")

                // If no drawable is returned, setBounds is skipped through the safe call.
                val drawable: Drawable? = mContext.getDrawable(R.drawable.a4);
                drawable?.setBounds(
                        0, 0,
                        QMUIDisplayHelper.dp2px(mContext, 45),
                        QMUIDisplayHelper.dp2px(mContext, 12))
                // Replace the "[icon]" placeholder with the drawable
                val imageSpan = QMUIAlignMiddleImageSpan(drawable, -100)
                // The span covers indices 0 to 6, exactly the six characters of [icon], so the
                // drawable is drawn in place of that text.
                string.setSpan(imageSpan, 0, "[icon]".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                tvName.setText(string)
                tvSku.setText("长款-棕色；M")
                tvTips.setText("限购5件  可预约试衣服务")
                tvPrice.setText("¥854")
                tvNum.setText("x" + 1)

                llContent.addView(itemView)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_store_reject_order
    }

    /**
     * A single shared instance serves every row, since it needs no row state.
     */
    object EnterStoreClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ToastUtils.showShort("进入店铺")
        }
    }

    /**
     * Keeps the position from bind time, so a click on row 0 gives the refund text and on any
     * other row the exchange text.
     */
    class RejectButtonClickListener : View.OnClickListener {
        var position = 0;

        constructor(position: Int) : super() {
            this.position = position
        }

        override fun onClick(v: View?) {
            ToastUtils.showShort(if (position == 0) "确认退款" else "确认换货")

        }
    }
}
