/*
 * Supplies rows for the store-detail grid. Position 0 is always the store header, and each later
 * position shows one list entry, so positions run one ahead of list indexes. getItemViewType picks
 * header, odd or even from the position alone. createContentView maps that type to a layout, and
 * bindItemViewHolder fills the texts. The header's buttons get shared listener objects that each
 * show a toast.
 */
package com.fenvitia.BeanLife.view.home.store

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.base.view.StarView

/**
 * page:店铺详情
 */
class StoreDetailAdapter(context: Context) : RecyclerBaseAdapter<Any>(context){
    /**
     * The three type values only need to differ from one another.
     */
    private val TYPE_HEADER = 0x1  //头部
    private val TYPE_ODD = 0x2  //单数
    private val TYPE_EVEN = 0x3 //双数

    /**
     * Any exception thrown while binding is caught and printed, so the row keeps whatever its
     * views already held.
     */
    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        if (mDatas == null) return
        try {
            if ( position == 0 ){
                (holder
                    .setText(R.id.tv_name, "小叶服饰旗舰店")
                    .setText(R.id.tv_goods_num, "在售商品1235件")
                    .setText(R.id.tv_location, "示例区示例路100号示例大厦200")
                    .clickListener(R.id.tv_collect, FollowClickListener)
                    .clickListener(R.id.iv_phone, CallClickListener)
                    .clickListener(R.id.iv_activity, ActivityClickListener)
                    .clickListener(R.id.tv_sort1, SalesSortClickListener)
                    .clickListener(R.id.tv_sort2, NewSortClickListener)
                    .clickListener(R.id.ll_sort3, PriceSortClickListener)
                    .findViewById(R.id.sv_score) as StarView).setScore(4.1f)

            }else {
                // Shifts by one to skip the header, so position 3 reads mDatas[2].
                val data = mDatas[position-1]
                holder
                    .setText(R.id.tv_shop_name, "冬时尚翻领连帽长袖棉服")
                    .setText(R.id.tv_num, "月销量1240")
                    .setText(R.id.tv_share, "37人分享")
                    .setText(R.id.tv_price, "￥854")
                    .setText(R.id.tv_bean, "约赚80豆子")
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Any type other than odd or even, including TYPE_HEADER, gets the top layout.
     */
    override fun createContentView(viewType: Int): Int {
        return if (viewType == TYPE_ODD){
            R.layout.item_adapter_store_detail
        }else if (viewType == TYPE_EVEN){
            R.layout.item_adapter_store_detail2
        }else{
            R.layout.item_adapter_store_detail_top
        }

    }

    override fun getItemViewType(position: Int): Int {
        // With the header spanning both columns, odd positions land in the left column and even
        // ones in the right. Each column therefore keeps its own layout.
        return if (position == 0) TYPE_HEADER else if (position % 2 == 1) TYPE_ODD  else TYPE_EVEN
    }

    override fun getItemCount(): Int {
        // An empty or null list still yields one row, so the header always shows. Five entries
        // give six rows.
        return if (mDatas == null || mDatas.isEmpty()) 1 else mDatas.size + 1
    }

    /**
     * Returns null for the header and for any position past the list. With five entries, positions
     * 1 to 5 map to indexes 0 to 4.
     */
    override fun getItemData(position: Int): Any? {
        return if (mDatas == null) null
        else if (position in 1..(mDatas.size)) {
            mDatas[position - 1]
        } else null
    }

    /**
     * These singleton listeners are shared by every bind, so they carry no per-row state.
     */
    private object FollowClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            ToastUtils.showShort("关注")
        }
    }
    private object CallClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            ToastUtils.showShort("打电话")
        }
    }
    private object ActivityClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            ToastUtils.showShort("活动")
        }
    }
    private object SalesSortClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            ToastUtils.showShort("销售")
        }
    }
    private object NewSortClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            ToastUtils.showShort("上新")
        }
    }

    private object PriceSortClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            ToastUtils.showShort("价格")
        }
    }

}
