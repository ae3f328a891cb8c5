/*
 * Drives a home-screen list whose first row is a header and whose other rows are stores from the
 * base adapter's data. The header draws on three separately set sources: banner entries, a class
 * list shown in a nested four-column grid, and a store list whose first two entries fill featured
 * cards. Every row is bound inside one try block, and all taps go to the optional Listener. The
 * setters only store references, so the header changes only when row 0 is next bound.
 */
package com.fenvitia.BeanLife.view.pmf.home

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.base.view.RefreshRecyclerView
import com.fenvitia.BeanLife.data.bean.BannerListBean
import com.fenvitia.BeanLife.data.bean.StoreBean
import com.fenvitia.BeanLife.data.bean.StoreClassBean
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.listener.OnBannerListener

class HomeAdapter(context: Context) : RecyclerBaseAdapter<StoreBean>(context) {

    /**
     * View type of row 0; createContentView maps every type other than viewTypeUpdate to the
     * header layout.
     */
    private val viewTypeTop = 1
    private val viewTypeUpdate = 2

    /**
     * Every click handler calls this through ?. so taps before setListener are ignored.
     */
    private var listener: Listener? = null
    private var bannerList: BannerListBean? = null
    private var storeClass: StoreClassBean? = null
    /**
     * Feeds only the header's two featured cards and is kept apart from mDatas, which feeds rows 1
     * and beyond.
     */
    private var storeList: ArrayList<StoreBean>? = null

    interface Listener {
        fun onBannerUrlClick(url: String?)
        fun onClassClick(id: Int)
        fun onTopItemClick(position: Int)
        fun onStoreItemClick(bean: StoreBean)
        fun onBuyClick(bean: StoreBean)
    }

    /**
     * Gives the store at an adapter position, or null for the header row, through the range check
     * in getStoreBean.
     */
    public override fun getItemData(position: Int): StoreBean? {
        return getStoreBean(position)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setBannerList(bannerList: BannerListBean) {
        this.bannerList = bannerList
    }

    fun setStoreClass(storeClass: StoreClassBean) {
        this.storeClass = storeClass
    }

    fun setStoreList(storeList: ArrayList<StoreBean>) {
        this.storeList = storeList
    }

    /**
     * Row 0 gets the header and any other position shows mDatas[position - 1], so row 1 is the
     * first store. An exception anywhere is printed and swallowed, which leaves that row partly
     * bound.
     */
    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        try {
            if (position == 0) {

                holder.clickListener(R.id.ll_search, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Here position is always 0, so a listener tells search (0) from scan (-1)
                        // by this argument.
                        listener?.onTopItemClick(position)
                    }
                }).clickListener(R.id.ll_scan, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        listener?.onTopItemClick(-1)
                    }
                })

                bannerList?.let {

                    // Collects one logo per banner entry in order, so a banner page index is also
                    // an index into adv_list.
                    var imageList = ArrayList<String?>()
                    for (bannerItem in it.adv_list) {
                        imageList.add(bannerItem.getLogo())
                    }

                    holder.findViewById<Banner>(R.id.adapter_banner).apply {

                        setImageLoader(PmfBannerImageLoader())
                        setImages(imageList)

                        //设置自动轮播
                        isAutoPlay(true)
                        //设置轮播时间
                        setDelayTime(5000)
                        //设置指示器位置（当banner模式中有指示器时）
                        setIndicatorGravity(BannerConfig.RIGHT)

                        setOnBannerListener(object : OnBannerListener {
                            override fun OnBannerClick(position: Int) {
                                // Reads the bannerList field at tap time with the page index from
                                // the banner; tapping page 2 reports the URL of adv_list[2].
                                listener?.onBannerUrlClick(bannerList?.adv_list!![position].getUrl())
                            }

                        })

                        start()
                    }
                }

                storeClass?.let {
                    //显示
                    val classList = it.list

                    // With a null or empty class list the grid is left as it was.
                    if (classList != null && !classList.isEmpty()) {
                        holder.findViewById<RefreshRecyclerView>(R.id.rv_class).apply {
                            val classLayoutManager = GridLayoutManager(mContext, 4)
                            layoutManager = classLayoutManager

                            setLoadMoreEnable(false)
                            // A new class adapter is built and attached each time the header row
                            // is bound.
                            val adapter = StoreClassAdapter(mContext)

                            adapter?.apply {
                                setShowDataNull(false)
                                setOnItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener<StoreClassBean.ListBean> {

                                    override fun onItemClick(viewHolder: RecyclerView.ViewHolder?, viewType: Int, convertView: View?, data: StoreClassBean.ListBean?) {
                                        // Forwards the tapped class's id; a null item is ignored.
                                        data?.let { item ->
                                            listener?.onClassClick(item.id)
                                        }
                                    }
                                })
                                setDatas(it.list)
                            }
                            setAdapter(adapter)
                        }
                    }

                }

                // With no stores, both featured cards are hidden.
                if (storeList != null && !storeList!!.isEmpty()) {

                    //显示列表
                    val bean = storeList!![0]
                    // A null coupon list counts as empty, and getOrElse fills missing slots with
                    // empty text. With two coupons, tips11 and tips12 get their text while tips13
                    // is hidden and set to empty.
                    val coupons = bean.coupon ?: emptyList()

                    // The first featured card is shown and the second only when a second store
                    // exists, so with a single store the second card's views are never bound.
                    holder.setVisible(R.id.cl_item1, true)
                            .setVisible(R.id.cl_item2, storeList!!.size > 1)
                            .setImageUrl2(R.id.iv_img1, bean.logo)
                            .setText(R.id.tv_name1, bean.name)
                            .setText(R.id.tv_text1, bean.category_name)
                            .setINVisible(R.id.tv_tips11, !coupons.isEmpty())
                            .setVisible(R.id.tv_tips12, coupons.size > 1)
                            .setVisible(R.id.tv_tips13, coupons.size > 2)
                            .setText(R.id.tv_tips11, coupons.getOrElse(0) { "" })
                            .setText(R.id.tv_tips12, coupons.getOrElse(1) { "" })
                            .setText(R.id.tv_tips13, coupons.getOrElse(2) { "" })
                            .clickListener(R.id.tv_buy1, object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    listener?.onBuyClick(bean)
                                }
                            })
                            .clickListener(R.id.cl_item1, object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    listener?.onStoreItemClick(bean)
                                }
                            })

                    // The second card is bound from storeList[1] by the same rules as the first.
                    if (storeList!!.size > 1) {
                        val bean2 = storeList!![1]
                        val coupons2 = bean2.coupon ?: emptyList()

                        holder.setImageUrl2(R.id.iv_img2, bean2.logo)
                                .setText(R.id.tv_name2, bean2.name)
                                .setText(R.id.tv_text2, bean2.category_name)
                                .setINVisible(R.id.tv_tips21, !coupons2.isEmpty())
                                .setVisible(R.id.tv_tips22, coupons2.size > 1)
                                .setVisible(R.id.tv_tips23, coupons2.size > 2)
                                .setText(R.id.tv_tips21, coupons2.getOrElse(0) { "" })
                                .setText(R.id.tv_tips22, coupons2.getOrElse(1) { "" })
                                .setText(R.id.tv_tips23, coupons2.getOrElse(2) { "" })
                                .clickListener(R.id.tv_buy2, object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        listener?.onBuyClick(bean2)
                                    }
                                })
                                .clickListener(R.id.cl_item2, object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        listener?.onStoreItemClick(bean2)
                                    }
                                })
                    }

                } else {
                    holder.setVisible(R.id.cl_item1, false)
                            .setVisible(R.id.cl_item2, false)
                }

            } else {
                // Offset by one because row 0 is the header.
                val bean = mDatas[position - 1]

                // The label value and description fall back to empty text when the label is null
                // or the field is null or empty.
                val numStr = if (bean.label?.value.isNullOrEmpty()) "" else bean.label!!.value
                val text = if (bean.label?.desc.isNullOrEmpty()) "" else bean.label!!.desc

                val coupons = bean.coupon ?: emptyList()

                // The price is shown as the 人均¥ prefix followed by avg_money unchanged.
                holder.setImageUrl(R.id.iv_img, bean.logo)
                        .setText(R.id.tv_name, bean.name)
                        .setText(R.id.tv_price, "人均" + "¥" + bean.avg_money)
                        .setText(R.id.tv_num, numStr)
                        .setText(R.id.tv_text, text)
                        .setINVisible(R.id.tv_tips1, !coupons.isEmpty())
                        .setVisible(R.id.tv_tips2, coupons.size > 1)
                        .setVisible(R.id.tv_tips3, coupons.size > 2)
                        .setText(R.id.tv_tips1, coupons.getOrElse(0) { "" })
                        .setText(R.id.tv_tips2, coupons.getOrElse(1) { "" })
                        .setText(R.id.tv_tips3, coupons.getOrElse(2) { "" })
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Maps viewTypeUpdate to the store row layout and any other type, viewTypeTop included, to the
     * header layout.
     */
    override fun createContentView(viewType: Int): Int {
        return if (viewType == viewTypeUpdate) {
            R.layout.item_adapter_pmf_home_update
        } else {
            R.layout.item_adapter_pmf_home_top
        }
    }


    override fun getItemViewType(position: Int): Int {
        return if (position == 0) viewTypeTop else viewTypeUpdate
    }

    /**
     * One extra row is always counted for the header, so a null or empty list still shows the
     * header alone. Three stores give a count of 4.
     */
    override fun getItemCount(): Int {
        return if (mDatas != null && !mDatas!!.isEmpty()) {
            mDatas!!.size + 1
        } else {
            1
        }
    }

    /**
     * Returns null for the header row and for any position past the last store. With 3 stores,
     * position 3 gives mDatas[2] and position 4 gives null.
     */
    fun getStoreBean(position: Int): StoreBean? {
        return if (mDatas != null && position >= 1 && position < mDatas!!.size + 1) {
            mDatas!![position - 1]
        } else {
            null
        }
    }
}
