package com.fenvitia.BeanLife.view.pmf.home.homeClass

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.bean.StoreBean

import java.util.ArrayList

/**
 * 首页接口定义。
 * Presenter：加载附近门店列表。
 * View：展示门店列表、加载状态和错误提示。
 */
interface HomeContract {

    /** 首页 Presenter 能力 */
    interface HomePresenter : BasePresenter {
        /** 加载指定坐标和页码的门店列表 */
        fun loadStores(latitude: Double, longitude: Double, page: Int, pageSize: Int)
    }

    /** 首页视图能力 */
    interface HomeView : BaseView<HomePresenter> {
        /** 展示门店列表 */
        fun showStores(stores: ArrayList<StoreBean>)

        /** 控制首页加载状态 */
        fun showLoading(loading: Boolean)

        /** 门店加载失败时展示兜底提示 */
        fun showNetworkError()
    }
}
