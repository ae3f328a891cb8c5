/*
 * Declares the contract for the store page: the presenter loads store detail, coupon lists and
 * share info and claims a coupon, while the view shows each result plus loading, network-error and
 * login-required states.
 */
package com.fenvitia.BeanLife.view.pmf.home.store

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.DataBean
import com.fenvitia.BeanLife.data.bean.ShareInfoBean
import com.fenvitia.BeanLife.data.bean.StoreDetailBean

interface StoreContract {

    interface StoreView : BaseView<StorePresenter> {

        fun showLoading(b: Boolean)

        fun showNetworkError()

        fun showStoreDetail(detailBean: StoreDetailBean)

        fun showCoupons()

        fun showAllCoupons()

        /**
         * couponId is handed back with the result so the view can tell which coupon the claim was
         * for.
         */
        fun showReceiveSuccess(dataBean: DataBean, couponId: String)

        fun showShareInfo(dataBean: ShareInfoBean)

        fun showLoginRequired()

    }

    interface StorePresenter : BasePresenter {

        fun loadStoreDetail(storeId: String, ws_source: String?)

        fun loadCoupons(storeId: String)

        fun loadAllCoupons(allStoreId: String)

        fun receiveCoupon(storeId: String, couponId: String)

        fun loadShareInfo(storeId: String, type: String)
    }
}
