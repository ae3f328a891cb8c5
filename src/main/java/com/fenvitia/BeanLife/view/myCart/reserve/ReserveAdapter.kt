/*
 * Binds a list of store groups, each with goods rows inflated into ll_content, and gives every
 * group and every goods item a checkbox. Clicks flip flags on the data beans. Whenever something
 * becomes checked, updateCheckGroup clears every other store, so checked goods belong to at most
 * one store. After each click, notifyCheckChanged reports that store, or null, to the
 * ReserveContract listener. Both the refresh and the callback are posted while the RecyclerView is
 * computing layout.
 */
package com.fenvitia.BeanLife.view.myCart.reserve

import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.bean.ReserveListBean
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class ReserveAdapter(layoutResId: Int) : BaseQuickAdapter<ReserveListBean.ReserveBean, BaseViewHolder>(layoutResId) {
    /**
     * May stay null, in which case check changes are simply not reported.
     */
    private var onCheckValueListener: ReserveContract? = null

    fun setOnCheckValueListener(onGetCheckValueListener: ReserveContract) {
        onCheckValueListener = onGetCheckValueListener
    }

    interface ReserveContract {
        fun onCheckValueChanged(cartShopList: ReserveListBean.ReserveBean?)
    }

    override fun convert(holder: BaseViewHolder, item: ReserveListBean.ReserveBean) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: BaseViewHolder, item: ReserveListBean.ReserveBean) {
        holder.setText(R.id.tv_shop_name, item.store_name)
        bindGoodsList(holder, item)

        val cbButton = holder.getView<CheckBox>(R.id.cb_button)
        val cbButtonLayout = holder.getView<FrameLayout>(R.id.cb_button_layout)

        cbButton.isChecked = item.is_check_group

        cbButtonLayout.clickListener {
            // Toggling the group forces every goods item to the same state. For example, checking
            // a group of 3 with 1 already checked leaves all 3 checked.
            item.is_check_group = !item.is_check_group
            //全选底下类目
            updateCheckGroup(holder, item.is_check_group)
            item.goods_info.forEach {
                it.is_check = item.is_check_group
            }
            notifyCheckChanged()
        }
    }

    private fun notifyCheckChanged() {
        // While the RecyclerView is mid-layout, the callback is posted to run after the pass, so a
        // listener that changes adapter data does not do so during layout.
        if (recyclerView.isComputingLayout) {
            recyclerView.post {
                onCheckValueListener?.onCheckValueChanged(findCheckedBean())
            }
        } else {
            onCheckValueListener?.onCheckValueChanged(findCheckedBean())
        }
    }

    /**
     * Returns the first store whose group flag or any goods flag is set, or null when the list is
     * empty or nothing is checked.
     */
    private fun findCheckedBean(): ReserveListBean.ReserveBean? {
        for (bean in getData() as ArrayList<ReserveListBean.ReserveBean>) {
            if (bean.is_check_group) {
                return bean
            }
            for (goodsItem in bean.goods_info) {
                if (goodsItem.is_check) {
                    return bean
                }
            }
        }
        return null
    }

    private fun bindGoodsList(holder: BaseViewHolder, bean: ReserveListBean.ReserveBean) {
        val llContent = holder.getView<View>(R.id.ll_content) as LinearLayout
        // The holder is recycled, so rows are rebuilt on every bind; without clearing, rows from
        // earlier binds would pile up.
        llContent.removeAllViews()
        for (i in 0 until bean.goods_info.size) {
            val goodsItem = bean.goods_info[i]
            val rootView = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_reserve_content, null)
            val cbSubButton = rootView.findViewById<CheckBox>(R.id.cb_sub_button)
            val ivImg = rootView.findViewById<ImageView>(R.id.iv_img)
            val tvName = rootView.findViewById<TextView>(R.id.tv_name)
            val tvSku = rootView.findViewById<TextView>(R.id.tv_sku)
            val tvTips = rootView.findViewById<TextView>(R.id.tv_tips)
            val tvPrice = rootView.findViewById<TextView>(R.id.tv_price)
            val tvNum = rootView.findViewById<TextView>(R.id.tv_num)
            val paddingline = rootView.findViewById<View>(R.id.bottom_line)

            val viewCheckButton = rootView.findViewById<View>(R.id.view_cb_button)


            // A checked group shows every row as checked, whatever the item's own flag says.
            if (bean.is_check_group) {
                cbSubButton.isChecked = true
            } else {
                cbSubButton.isChecked = goodsItem.is_check
            }
            viewCheckButton.clickListener {
                goodsItem.is_check = !goodsItem.is_check
                //判断是否选中
                var isAll = true
                bean.goods_info.forEach {
                    if (!it.is_check) {
                        isAll = false
                    }
                }
                bean.is_check_group = isAll
                // Passes the item's new state, so other stores are cleared only when this click
                // checked the item.
                updateCheckGroup(holder, goodsItem.is_check)
                notifyCheckChanged()
            }

            // Paths that already start with ConfigUtil.imgUrl are used as they are; others get it
            // prepended.
            Glide.with(mContext)
                    .load(
                            if (goodsItem.default_image.startsWith(ConfigUtil.imgUrl))
                                goodsItem.default_image
                            else
                                ConfigUtil.imgUrl + goodsItem.default_image
                    )
                    .apply(
                            RequestOptions()
                                    .placeholder(R.drawable.icon_no_img)
                                    .error(R.drawable.icon_no_img)
                    )
                    .into(ivImg)

            if (bean.is_optimal == "1") {
                // The span from 0 to 6, end exclusive, covers exactly the six characters "[icon]"
                // and draws the badge there, keeping the space before the name.
                val builder = SpannableString("[icon] " + goodsItem.name)
                val drawable = mContext.getDrawable(R.drawable.a4)
                drawable?.setBounds(0, 0, QMUIDisplayHelper.dp2px(mContext, 52), QMUIDisplayHelper.dp2px(mContext, 15))
                builder.setSpan(
                                QMUIAlignMiddleImageSpan(drawable, -100),
                                0,
                                6,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                tvName.text = builder
            } else {
                tvName.text = goodsItem.name
            }
            tvSku.text = goodsItem.standard_desc
            tvTips.text = "限购5件  可预约试衣服务"
            tvPrice.text = "¥" + goodsItem.goods_discount_price
            tvNum.text = "x" + goodsItem.num
            // With 3 goods, only index 2 hides its separator; INVISIBLE keeps the line's space.
            paddingline.visibility = if (i == bean.goods_info.size - 1) View.INVISIBLE else View.VISIBLE
            llContent.addView(rootView)
        }

    }

    private fun updateCheckGroup(holder: BaseViewHolder, isCheck: Boolean) {
        // Only a check clears the others. Every store except the one at this holder's layout
        // position loses its group and goods flags.
        if (isCheck) {
            val layoutPosition = holder.layoutPosition
            val data = getData() as ArrayList<ReserveListBean.ReserveBean>
            data.forEachIndexed { index, item ->
                if (index != layoutPosition) {
                    item.is_check_group = false
                    item.goods_info.forEach {
                        it.is_check = false
                    }
                }
            }
        }

        // Refreshes all rows because other stores may have changed, and posts the refresh when the
        // RecyclerView is mid-layout.
        if (recyclerView.isComputingLayout) {
            recyclerView.post {
                notifyDataSetChanged()
            }
        } else {
            notifyDataSetChanged()
        }
    }


}
