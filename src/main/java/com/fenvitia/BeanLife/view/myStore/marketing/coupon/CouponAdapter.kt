/*
 * Binds each coupon list row. It sets the shop name with a shared click listener, then rebuilds a
 * container with one coupon entry per inner list element, each filled with fixed text. The entries
 * are inflated anew on every bind, and the divider under the last entry is kept only on the final
 * row.
 */
package com.fenvitia.BeanLife.view.myStore.marketing.coupon

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter

class CouponAdapter(context: Context):RecyclerBaseAdapter<Any>(context){

    /**
     * Returns early when mDatas is null. Any exception during binding is printed, and the row
     * stays as far as it got.
     */
    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {


        if (mDatas == null) {
            return
        }
        try {
            val item = mDatas[position]

            holder.setText(R.id.tv_shop_name,"XXX店铺")
            .clickListener(R.id.tv_shop_name,EnterShopClickListener)


            val list = arrayListOf<String>()
            list.add("")
            list.add("")

            val ll_content = holder.findViewById(R.id.ll_content) as LinearLayout
            // Holders are reused, so old entries are cleared first. Without this, each rebind
            // would append two more entries.
            ll_content.removeAllViews()
            for (i in 0 until list!!.size){
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_store_coupon_content, null)
                val tv_price = view.findViewById(R.id.tv_price)as TextView
                val tv_coupon = view.findViewById(R.id.tv_coupon)as TextView
                val tv_time = view.findViewById(R.id.tv_time)as TextView
                val tv_use = view.findViewById(R.id.tv_use) as TextView
                val view_bottom = view.findViewById<View>(R.id.view_bottom)

                tv_price.text="50"
                tv_coupon.text="满500减20"
                tv_time.text="2019.01.05-2019.04.05"
                tv_use.clickListener {
                    ToastUtils.showShort("立即使用")
                }

                // Hides the divider under a row's last entry except on the final row. With five
                // rows, positions 0 to 3 hide it and position 4 keeps it. Fresh inflation means no
                // reset to visible is needed.
                if (i==list.size-1){
                    if (position!=mDatas.size-1){
                        view_bottom.visibility = View.GONE
                    }
                }
                ll_content.addView(view)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_store_coupon
    }

    /**
     * One object serves every row, and onClick ignores the clicked view, so all shop names behave
     * alike.
     */
    private object EnterShopClickListener:View.OnClickListener{
        override fun onClick(v: View?) {
            ToastUtils.showShort("进入店铺")
        }

    }

}
