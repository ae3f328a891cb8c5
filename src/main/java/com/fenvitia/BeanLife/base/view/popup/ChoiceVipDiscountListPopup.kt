/*
 * Lets the user pick one membership discount from a list, or none, and reports the choice through
 * OnConfirmListener. initView runs from onCreate and appends a no-discount entry to the caller's
 * list. It also wires single-choice tapping and binds the close and confirm controls. Selection
 * lives in each item's is_check flag, which both the tap handler and the confirm handler read from
 * the adapter's data.
 */
package com.fenvitia.BeanLife.base.view.popup

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.bean.InterestsBean
import com.fenvitia.BeanLife.data.bean.InterestsListBean
import com.fenvitia.BeanLife.view.myCart.checkout.CheckoutDiscountAdapter
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils

class ChoiceVipDiscountListPopup(context: Context, var mData: InterestsListBean, var confirmListener: OnConfirmListener) : BottomPopupView(context) {
    private val mDiscountAdapter: CheckoutDiscountAdapter by lazy { CheckoutDiscountAdapter(mData.list) }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        val mRecyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        mRecyclerView.adapter = mDiscountAdapter
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
        // flag stays true only when no item arrives checked. For three items with the second one
        // checked it becomes false, and for three unchecked items it stays true.
        var flag = true
        for (item in mData.list) {
            if (item.is_check) {
                flag = false
            }
        }
        // Mutates mData.list itself, growing it by one, and passes flag as the new entry's final
        // argument.
        mData.list.add(InterestsBean(100, 0, "不使用优惠", 0, 0, 0, flag))
        mDiscountAdapter.setNewData(mData.list)
        // Single choice: every entry is cleared, then the tapped one is checked, and the whole
        // list is redrawn.
        mDiscountAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mDiscountAdapter.getItem(position)
            //修改所有的ischeck的状态
            mDiscountAdapter.data.forEach {
                it.is_check = false
            }
            item?.is_check = true
            mDiscountAdapter.notifyDataSetChanged()
        }

        // The close icon dismisses without calling the listener.
        val iv_cancel = findViewById<ImageView>(R.id.iv_cancel)
        iv_cancel.clickListener {
            dismiss()
        }
        val tv_cancel = findViewById<TextView>(R.id.tv_cancel)
        tv_cancel.clickListener {
            // Calls onConfirm for every checked entry. After any tap that is exactly one entry,
            // but an untouched list reports whatever entries the caller had checked.
            for (item in mDiscountAdapter.data) {
                if (item.is_check) {
                    confirmListener.onConfirm(item)
                }

            }

            dismiss()
        }
    }

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    override fun getImplLayoutId(): Int = R.layout.layout_choice_vip_discount_bottom_popup

    override fun getMaxHeight(): Int = (XPopupUtils.getWindowHeight(context) * .73f).toInt()

    override fun getPopupHeight(): Int = (XPopupUtils.getWindowHeight(context) * .73f).toInt()

    //确定按钮回调
    interface OnConfirmListener {
        fun onConfirm(it: InterestsBean?)
    }

}
