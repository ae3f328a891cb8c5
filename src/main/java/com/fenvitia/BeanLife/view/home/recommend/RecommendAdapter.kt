/*
 * Renders a list whose row 0 is a header (an image banner plus two sort tabs) and whose later rows
 * are store cards, so every adapter position is one more than its index in mDatas. getItemViewType
 * marks row 0 as the banner type, createContentView turns each type into a layout, getItemCount
 * adds the header row, and getItemData undoes the one-row shift. bindItemViewHolder fills the
 * header or a card, and tapping a card opens StoreDetailActivity.
 */
package com.fenvitia.BeanLife.view.home.recommend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.base.view.StarView
import com.fenvitia.BeanLife.view.home.store.StoreDetailActivity
import com.youth.banner.Banner

class RecommendAdapter(context: Context) : RecyclerBaseAdapter<Any>(context) {
    /**
     *Item类型
     */
    private val viewTypeBanner = 1
    /**
     * Only getItemViewType returns viewTypeBanner; createContentView tests just viewTypeStore and
     * sends every other type to the top layout.
     */
    private val viewTypeStore = 2
    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // With null mDatas nothing is bound, not even the header, although getItemCount still
        // reports one row.
        if (mDatas == null) return
        try {
            // Row 0 is always the header, whatever mDatas holds.
            if (position == 0) {
                val images = ArrayList<String>()
                images.add("https://images.example/data/upload/live/adv/05936089728611068.png")
                images.add("https://images.example/data/upload/live/adv/05936089824612256.png")
                images.add("https://images.example/data/upload/live/adv/06076145837293402.png")
                // The banner is given its loader and its three fixed image addresses again and
                // restarted each time the header row is bound, with 5000 ms between slides.
                holder.findViewById<Banner>(R.id.adapter_banner)
                        .setImageLoader(RecommendBannerImageLoader())//设置图片加载器
                        .setImages(images)//设置图片网址或地址的集合
                        .isAutoPlay(true)//设置自动轮播
                        .setDelayTime(5000)//设置轮播时间
                        .setIndicatorGravity(7)//设置指示器位置
                        .setOnBannerListener(BannerClickListener)
                        .start()

                // The tabs switch by swapping text appearances: tapping one makes it bold and the
                // other normal; no rows are reordered.
                holder.clickListener(R.id.tv_sort1, View.OnClickListener {
                    holder.findViewById<TextView>(R.id.tv_sort1)
                            .setTextAppearance(mContext, R.style.textBold)
                    holder.findViewById<TextView>(R.id.tv_sort2).setTextAppearance(mContext, R.style.textNormal)

                })
                        .clickListener(R.id.tv_sort2, View.OnClickListener {
                            holder.findViewById<TextView>(R.id.tv_sort1).setTextAppearance(mContext, R.style.textNormal)
                            holder.findViewById<TextView>(R.id.tv_sort2).setTextAppearance(mContext, R.style.textBold)
                        })

            } else {
                // Shifted for the header: position 1 reads mDatas[0].
                val data = mDatas!![position - 1]
                holder.setText(R.id.tv_name, "示例商铺")
                        .setText(R.id.tv_distance, "100m")
                        .setText(R.id.tv_tips1, "200减30")
                        .setText(R.id.tv_tips2, "500减100")
                        .setINVisible(R.id.tv_tips1, true)
                        .setINVisible(R.id.tv_tips2, true)
                        .clickListener(R.id.cl_item, View.OnClickListener {
                            // Every card opens the same detail screen with the extra "id" set to
                            // "0".
                            val intent = Intent(mContext, StoreDetailActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("id", "0")
                            intent.putExtras(bundle)
                            mContext.startActivity(intent)
                        })
                        .findViewById<StarView>(R.id.sv_score).setScore(4.1f)
            }
        } catch (e: Exception) {
            // Any exception while binding is printed and swallowed, so a row can stay partly
            // filled.
            e.printStackTrace()
        }

    }

    /**
     * One shared listener for all adapters; it shows a short toast with the tapped banner index.
     */
    private object BannerClickListener : com.youth.banner.listener.OnBannerListener {
        override fun OnBannerClick(position: Int) {
            ToastUtils.showShort("banner点击:$position")
        }

    }

    /**
     * Type 2 gets the store-card layout; any other type, including the banner type 1, gets the
     * header layout.
     */
    override fun createContentView(viewType: Int): Int {
        return when (viewType) {
            viewTypeStore -> {
                R.layout.item_adapter_recommend_store
            }
            else -> {
                R.layout.item_adapter_recommend_store_top
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                viewTypeBanner
            }
            else -> {
                viewTypeStore
            }
        }
    }

    override fun getItemCount(): Int {
        // Five items give 6 rows; null or empty data still gives 1 row, the header.
        var count = if (mDatas == null || mDatas!!.isEmpty()) 0 else mDatas!!.size
        count++
        return count
    }

    override fun getItemData(position: Int): Any? {
        // With five items, position 0 and position 6 give null, and positions 1 to 5 give
        // mDatas[0] to mDatas[4].
        return if ((mDatas == null || position < 1 || position >= mDatas!!.size + 1)) null else mDatas!![position - 1]
    }

}
