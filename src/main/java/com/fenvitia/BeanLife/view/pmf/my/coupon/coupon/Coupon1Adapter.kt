/*
 * Binds the items of a coupon list into a multi-type RecyclerView adapter that chooses a layout by
 * each entity's item type. convert hands every item to convertItem, which picks one of three
 * binders by type: the default coupon binder, the used coupon binder or the exchange (goods)
 * coupon binder. Each binder casts the entity to CouponListBean.DataBean and fills the row's views
 * in a single chain inside try/catch. The shared status field decides how the tv_use button looks
 * in every binder.
 */
package com.fenvitia.BeanLife.view.pmf.my.coupon.coupon

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.data.bean.CouponListBean

class Coupon1Adapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * Selects the tv_use background and visibility in all binders: 0 gives the main-color shape, 1
     * and 2 give the gray shape, and the button is shown only while status is below 2.
     */
    private var status = 0


    /**
     * Types 1 to 5 share one content layout, and only type 6 (exchange) uses its own layout, so
     * entities must report one of these six ids.
     */
    init {
        addItemType(typeCoupon, R.layout.item_adapter_store_coupon_content)
        addItemType(
            typeUsedCoupon,
            R.layout.item_adapter_store_coupon_content
        )
        addItemType(
            typeExpiredCoupon,
            R.layout.item_adapter_store_coupon_content
        )
        addItemType(
            typeOverdueCoupon,
            R.layout.item_adapter_store_coupon_content
        )
        addItemType(
            typeInvalidCoupon,
            R.layout.item_adapter_store_coupon_content
        )
        addItemType(typeExchangeCoupon, R.layout.item_adapter_store_exchange_coupon_content)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        convertItem(helper, item)
    }

    /**
     * Types 2, 3 and 4 have no binder of their own and fall through to convertDefaultCoupon, the
     * same binder as type 1.
     */
    protected fun convertItem(helper: BaseViewHolder, item: MultiItemEntity) {
        val viewType = item.getItemType()
        if (viewType == typeCoupon) {
            convertDefaultCoupon(helper, item)
        } else if (viewType == typeUsedCoupon) {
            convertUsedCoupon(helper, item)
        } else if (viewType == typeExchangeCoupon) {
            convertGoodsCoupon(helper, item)
        } else {
            convertDefaultCoupon(helper, item)
        }
    }


    /**
     * The chain runs in order, so a failed cast or a null store_coupon throws at the first step
     * and leaves the whole row unbound. The exception is only printed.
     */
    private fun convertUsedCoupon(holder: BaseViewHolder, entity: MultiItemEntity) {
        try {
            val bean = entity as CouponListBean.DataBean
            holder.setText(R.id.tv_price, bean.store_coupon!!.money)
                .setText(R.id.tv_use_price, "满" + bean.store_coupon!!.pay_money + "")
                .setText(R.id.tv_coupon, bean.store_name)
                .setText(R.id.tv_time, TimeUtils.getStrTime5(bean.created_at) + "-" + TimeUtils.getStrTime5(bean.expired_at))
                .setText(R.id.tv_use, when (status) {
                    0 -> ""
                    1 -> ""
                    else -> ""
                })
                .setBackgroundRes(R.id.tv_use, when (status) {
                    0 -> R.drawable.shape_main_color_button
                    1, 2 -> R.drawable.shape_gray_button
                    else -> R.drawable.shape_gray_button
                })
                .setVisible(R.id.tv_use, status < 2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When goods is null, the image, name, time and store views are skipped, but the tv_use button
     * is still styled and made clickable.
     */
    private fun convertGoodsCoupon(holder: BaseViewHolder, entity: MultiItemEntity) {
        try {
            val bean = entity as CouponListBean.DataBean
            bean.goods?.run {
                // The image URL is ConfigUtil.imgUrl followed by the first goods image path. An
                // empty images list throws here, which also skips the click registration below.
                Glide.with(mContext).load(ConfigUtil.imgUrl + images[0])
                    .apply(RequestOptions().placeholder(R.drawable.icon_no_img)).into(holder.getView(R.id.img_store) as ImageView)
                holder.setText(R.id.tv_goods_name, bean.goods!!.name)
                    .setText(R.id.tv_time, TimeUtils.getStrTime5(bean.created_at) + "-" + TimeUtils.getStrTime5(bean.expired_at))
                    .setText(R.id.tv_coupon, bean.store_coupon?.seller_store_name)
            }
            holder.setText(R.id.tv_use, when (status) {
                0 -> ""
                1 -> ""
                else -> ""
            })
                .setBackgroundRes(R.id.tv_use, when (status) {
                    0 -> R.drawable.shape_main_color_button
                    1, 2 -> R.drawable.shape_gray_button
                    else -> R.drawable.shape_gray_button
                })
                .setVisible(R.id.tv_use, status < 2)
            // Only exchange rows register tv_use, so item-child clicks on this button come only
            // from type 6.
            holder.addOnClickListener(R.id.tv_use)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun convertDefaultCoupon(holder: BaseViewHolder, entity: MultiItemEntity) {
        try {
            val bean = entity as CouponListBean.DataBean
            // The threshold text is blank when pay_money is null or empty. Otherwise it is
            // prefixed, so a pay_money of "100" shows as "满100".
            holder.setText(R.id.tv_price, bean.store_coupon!!.money)
                .setText(R.id.tv_use_price, if (bean.store_coupon!!.pay_money.isNullOrEmpty()) "" else if (bean.store_coupon!!.pay_money != "") "满" + bean.store_coupon!!.pay_money + "" else "")
                .setText(R.id.tv_coupon, bean.store_name)
                .setText(R.id.tv_time, TimeUtils.getStrTime5(bean.created_at) + "-" + TimeUtils.getStrTime5(bean.expired_at))
                .setText(R.id.tv_use, when (status) {
                    0 -> ""
                    1 -> ""
                    else -> ""
                })
                .setBackgroundRes(R.id.tv_use, when (status) {
                    0 -> R.drawable.shape_main_color_button
                    1, 2 -> R.drawable.shape_gray_button
                    else -> R.drawable.shape_gray_button
                })
                .setVisible(R.id.tv_use, status < 2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * These ids are matched against getItemType in both the init registrations and convertItem, so
     * changing one changes the layout and the binder for that type.
     */
    companion object {
        private var typeCoupon = 1
        private var typeExchangeCoupon = 6
        private var typeUsedCoupon = 5
        private var typeExpiredCoupon = 2
        private var typeOverdueCoupon = 3
        private var typeInvalidCoupon = 4
    }
}
