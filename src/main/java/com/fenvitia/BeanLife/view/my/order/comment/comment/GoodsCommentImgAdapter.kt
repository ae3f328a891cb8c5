/*
 * Renders the comment image grid: one cell per image name in mDatas, followed by a single add
 * cell, with at most nine cells. Clicks are forwarded to OnImageActionListener with the cell
 * position. Image cells report through their delete button, and the add cell through its image.
 */
package com.fenvitia.BeanLife.view.my.order.comment.comment

import android.content.Context
import android.view.View
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter

class GoodsCommentImgAdapter(context: Context) : RecyclerBaseAdapter<String>(context) {
    override fun getItemData(position: Int): String? {
        return getDataAt(position)
    }

    private var listener: OnImageActionListener? = null

    fun setListener(listener: OnImageActionListener){
        this.listener = listener
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {

        try {
            // A position equal to mDatas.size is the trailing add cell. The image itself gets a
            // no-op listener, so only delete reacts.
            if ((mDatas != null && mDatas.isNotEmpty())  &&position != mDatas.size) {
                holder.setImageUrl(R.id.iv_img, mDatas[position]).setVisible(R.id.iv_delete, true)
                        .clickListener(R.id.iv_img, NoOpClickListener)
                        .clickListener(R.id.iv_delete, View.OnClickListener { listener!!.onItemClick(position) })
            } else {
                // Also reached when mDatas is empty, where position 0 is the add cell.
                holder.setImageResource(R.id.iv_img, R.drawable.icon_add_img).setVisible(R.id.iv_delete, false)
                        .clickListener(R.id.iv_img,View.OnClickListener { listener!!.onItemClick(position) })
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * For example, 0 images give 1 cell, 4 give 5, and 9 or more give 9, with no add cell.
     */
    override fun getItemCount(): Int {
        var itemCount=9
        itemCount  = if (mDatas != null && mDatas.isNotEmpty()  ) {
            if(mDatas.size<9)
                mDatas.size + 1
            else
            9
        } else {
            1
        }
        return itemCount
    }

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_goods_comment_img
    }

    fun getDataAt(position: Int): String? {
        // Returns null for the add cell position instead of indexing past the list.
        return if (mDatas != null && position<mDatas.size) mDatas[position] else null
    }

    interface OnImageActionListener {
        /**
         * 图片操作点击
         */
        fun onItemClick(position: Int)
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }
}
