/*
 * Shows a plain list of cart goods, one row per GoodsBean with only its image and name and no
 * click handling. Positions past the data give a null bean, and binding such a row fails inside
 * the try block, so the row stays unfilled instead of crashing the list.
 */
package com.fenvitia.BeanLife.view.myCart

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.view.BaseViewHolder
import com.fenvitia.BeanLife.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLife.data.bean.ShopCartListBean

class ExpiredGoodsAdapter(context: Context):RecyclerBaseAdapter<ShopCartListBean.GoodsBean>(context){
    override fun getItemData(position: Int): ShopCartListBean.GoodsBean? {
        return getGoodsBean(position)
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        try{
            val goodsBean = getGoodsBean(position)
            // The !! turns a null bean into an exception that the catch below prints. The image
            // path gets ConfigUtil.imgUrl in front unless it already starts with it.
            val image = goodsBean!!.default_image
            Glide.with(mContext).load(if (image == null || image.startsWith(ConfigUtil.imgUrl)) image else ConfigUtil.imgUrl + image).apply(RequestOptions().placeholder(R.drawable.icon_no_img).error(R.drawable.icon_no_img)).into(holder.findViewById<ImageView>(R.id.iv_img))
            holder.setText(R.id.tv_name,goodsBean.name)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun getGoodsBean(i: Int): ShopCartListBean.GoodsBean? {
        // Returns null when the data list is null or the index is at or past its size; getItemData
        // uses this as well.
        return if (mDatas == null || i >= mDatas.size) null else mDatas[i]
    }

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_shop_expired_cart_content
    }
}
