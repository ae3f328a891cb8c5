/*
 * Binds each reserve-order row in a RecyclerBaseAdapter: every view type uses one row layout, and
 * bindItemViewHolder fills fixed shop, status, price and customer texts, attaches toast click
 * handlers, then rebuilds the row's ll_content container with three inflated product rows. Each
 * product title starts with an image span that replaces the leading "[icon]" text. Any exception
 * while binding is printed and swallowed, so a failing row stays partly filled instead of crashing
 * the list.
 */
package com.fenvitia.BeanLife.view.myStore.order.reserve

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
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

class StoreReserveOrderAdapter(context: Context) : RecyclerBaseAdapter<Any>(context) {

    /**
     * The same layout is returned whatever viewType is passed.
     */
    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_store_reserve_order
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // With no backing list, the holder keeps whatever it showed before.
        if (mDatas == null) return
        try {
            // An index outside mDatas throws here and lands in the catch below.
            val bean = mDatas[position]

            // setText and clickListener return the holder, which lets the calls chain.
            holder
                    .setText(R.id.tv_shop_name, "XXX店铺")
                    .setText(R.id.tv_status, "预约到店")
                    .setText(R.id.tv_service_price, "¥ 0.00")
                    .setText(R.id.tv_name, "张三")
                    .setText(R.id.tv_phone, "13000000000")
                    .setText(R.id.tv_button, "完成服务")
                    .clickListener(R.id.tv_button, View.OnClickListener {
                        ToastUtils.showShort("完成服务")
                    })
                    .clickListener(R.id.tv_shop_name, View.OnClickListener {
                        ToastUtils.showShort("进入店铺")
                    })

            val data = arrayListOf<Any>()
            data.add("")
            data.add("")
            data.add("")

            val llContent = holder.findViewById<LinearLayout>(R.id.ll_content)
            // Recycled holders keep rows added by earlier binds; without clearing, each rebind
            // would append three more, so a second bind would show six.
            llContent.removeAllViews()
            for (i in 0 until data.size) {
                // With a null parent the root's layout_ attributes are not applied; addView then
                // gives the row LinearLayout's default params.
                val content = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_order_content, null)
                val ivImg = content.findViewById<ImageView>(R.id.iv_img)
                val tvName = content.findViewById<TextView>(R.id.tv_name)
                val tvSku = content.findViewById<TextView>(R.id.tv_sku)
                val tvTips = content.findViewById<TextView>(R.id.tv_tips)
                val tvPrice = content.findViewById<TextView>(R.id.tv_price)
                val tvNum = content.findViewById<TextView>(R.id.tv_num)

                val spanStr = SpannableString("[icon]MMUU时尚保暖阿尔巴卡羊昵大衣外套//长裤两选 韩国东…")
                val imageDrawable = mContext.getDrawable(R.drawable.a4)
                // A drawable's bounds default to zero size, so they must be set before the span
                // draws it; getDrawable may return null, hence the safe call.
                imageDrawable?.setBounds(0, 0, QMUIDisplayHelper.dp2px(mContext, 45), QMUIDisplayHelper.dp2px(mContext, 12))
                val aligmentImageSpan = QMUIAlignMiddleImageSpan(imageDrawable, -100)
                // SPAN_INCLUSIVE_EXCLUSIVE extends the span over text inserted at index 0 but not
                // over text inserted at index 6.
                spanStr.setSpan(aligmentImageSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)//起始位置和结束位置，记住结束位置要将图片的[]算进去
                tvName.text = spanStr
                tvSku.text = "长款-棕色；M"
                tvTips.text = "限购5件  可预约试衣服务"
                tvPrice.text = "¥854"
                tvNum.text = "x1"

                llContent.addView(content)
            }
        } catch (e: Exception) {
            // Only logged; the row is left as far as binding got.
            e.printStackTrace()
        }
    }

}
