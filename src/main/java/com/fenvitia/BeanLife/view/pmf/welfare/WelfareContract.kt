/*
 * Declares the welfare tab's view and presenter pair: the presenter fetches paged welfare types
 * and claims coupon goods, while the view receives the loading flag, each loaded page, a claim
 * result and a no-network notice.
 */
package com.fenvitia.BeanLife.view.pmf.welfare

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.DataBean
import com.fenvitia.BeanLife.data.bean.WelfareTypeBean

interface WelfareContract {
    interface GoodsDetailView : BaseView<GoodsDetailPresenter> {
        fun setLoadingIndicator(active: Boolean)

        fun loadWelfareType(bean: WelfareTypeBean)

        fun addToCart(bean: DataBean, count: Int)

        fun showNoInternetToast()
    }

    interface GoodsDetailPresenter : BasePresenter {
        fun loadWelfareTypes(id: Int, userId: String, page: Int)

        fun loadCouponGoods(storeId: String, couponId: String, goodsId: String, skuId: String, count: Int)
    }
}
