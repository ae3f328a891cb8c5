/*
 * Binds each SellGoodsItem to the item_adapter_manage_sell_goods row layout. The checkbox mirrors
 * the item's isChecked flag, while the name, price and earnings text are the same fixed strings
 * for every row, with a drawable span in the name.
 */
package com.fenvitia.BeanLife.view.myStore.goods.sell

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan

class SellGoodsAdapter(context: Context) :
        RecyclerBaseAdapter<ManageSellGoodsActivity.SellGoodsItem>(context) {

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_manage_sell_goods
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {

        // With no data the row is left unbound.
        if (mDatas == null) {
            return
        }

        // Any exception while binding, such as a position beyond mDatas, is printed and the row
        // keeps its earlier content.
        try {
            val item = mDatas[position]

            val title = SpannableString("[icon]MMUU时尚保暖阿尔巴卡羊昵大衣外套//长裤两选 韩国东…")

            val icon = mContext.getDrawable(R.drawable.a4)

            // getDrawable can return null, in which case no bounds are set.
            if (icon != null) {
                icon.setBounds(0, 0, QMUIDisplayHelper.dp2px(mContext, 45), QMUIDisplayHelper.dp2px(mContext, 12))
            }

            // Indices 0 to 6 cover exactly the six characters of "[icon]", so that marker is drawn
            // as the image instead of text.
            title.setSpan(QMUIAlignMiddleImageSpan(icon, -100),
                    0, 6,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            holder.setChecked(R.id.cb_button, item.isChecked)
                    .setText(R.id.tv_name, title)
                    .setText(R.id.tv_price, "¥854")
                    .setText(R.id.tv_bean, "约赚21.4豆子")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
