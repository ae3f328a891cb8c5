/*
 * Binds each row of the fan message list to item_adapter_fans_message and reports taps on a row's
 * ll_fans view by position. The row content depends only on position: row 0 shows iv_add and a
 * main-color background, and every other row shows the mutual-follow text on gray. Taps reach the
 * callback only after setListener has been called.
 */
package com.fenvitia.BeanLife.view.msg.interact.fans

import android.content.Context
import android.view.View

import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter

/**
 * <pre>
 *     desc   : 粉丝消息adapter适配器
 * </pre>
 */
class FansMessageAdapter(context: Context) : RecyclerBaseAdapter<Any>(context) {

    private var listener: OnFollowClickListener? = null

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_fans_message
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // When mDatas is null, nothing is bound and the row keeps whatever its holder already
        // showed.
        if (mDatas == null) {
            return
        }
        try {
            // Indexing throws when the position is past the end of the list. The catch below then
            // skips all the setText calls for that row.
            mDatas!![position]
            holder.setText(R.id.tv_name, "小明")
                    .setText(R.id.tv_act, "关注")
                    .setText(R.id.tv_text, "了你")
                    .setText(R.id.tv_time, "2019-04-05")
                    .setText(R.id.tv_fans, if (position == 0) "关注" else "互相关注")
                    .setVisible(R.id.iv_add, position == 0)
                    .setBackgroundResource(R.id.ll_fans, if (position == 0) R.drawable.shape_main_color_button_5dp else R.drawable.shape_gray_button_5dp)
                    .clickListener(R.id.ll_fans, View.OnClickListener {
                        // The listener is read when the tap happens, so a listener set after
                        // binding still receives taps.
                        if (listener != null) {
                            listener!!.onFollowClick(position)
                        }
                    })

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only one listener is held, and each call replaces the previous one.
     */
    fun setListener(Listener: OnFollowClickListener) {
        this.listener = Listener
    }

    interface OnFollowClickListener {
        fun onFollowClick(position: Int)
    }
}
