/*
 * Binds StoreBean rows into the home store layout with name, logo, average price, label text and
 * up to two coupon tips. When there is no data, it instead wires the empty view's reload button to
 * an OnReloadListener.
 */
package com.fenvitia.BeanLife.view.pmf.home.homeClass

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.bean.StoreBean

class StoreListAdapter(context: Context) : RecyclerBaseAdapter<StoreBean>(context) {

    private var mListener: OnReloadListener? = null

    fun setListener(listener: StoreListAdapter.OnReloadListener) {
        this.mListener = listener
    }

    interface  OnReloadListener{
        fun onReloadClick(position: Int)
    }

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_pmf_home
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {


        if (mDatas == null) {
            return
        }
        try {
            // Any exception while filling a row is printed, and the row keeps whatever it showed
            // before.
            val data = mDatas[position]

            holder.setImageUrl(R.id.iv_img, data.logo)
                    .setText(R.id.tv_name, data.name)
                    .setText(R.id.tv_price, "人均¥" + data.avg_money)
                    .setText(R.id.tv_num, if (data.label?.value.isNullOrEmpty()) "" else data.label?.value)
                    .setText(R.id.tv_text, if (data.label?.desc.isNullOrEmpty()) "" else data.label?.desc)
                    .setVisible(R.id.tv_tips1, !data.coupon.isNullOrEmpty())
                    .setVisible(R.id.tv_tips2, data.coupon != null && data.coupon!!.size > 1)
                    .setText(R.id.tv_tips1, if (data.coupon.isNullOrEmpty()) "" else data.coupon!![0])
                    .setText(R.id.tv_tips2, if (data.coupon != null && data.coupon!!.size > 1) data.coupon!![1] else "")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, b: Int) {
        val vh = holder as BaseViewHolder
        // Null or empty data means the holder is the empty view, so only its tv_reload click is
        // set. The click forwards the bound position to the listener.
        if (mDatas == null || mDatas.isEmpty()) {
            //没有数据
            vh.clickListener(R.id.tv_reload, View.OnClickListener {
                mListener?.onReloadClick(b)
            })
        } else {
            bindItemViewHolder(vh, b)
        }

    }

}
