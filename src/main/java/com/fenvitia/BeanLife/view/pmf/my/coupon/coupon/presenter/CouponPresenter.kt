/*
 * Runs three coupon requests for its View: the list, receiving one coupon, and one coupon's
 * exchange info. Each goes through call, which subscribes on the io scheduler, delivers on the
 * main thread and keeps the subscription in disposables until unsubscribe clears them. The init
 * block hands the presenter to the view.
 */
package com.fenvitia.BeanLife.view.pmf.my.coupon.coupon.presenter

import com.fenvitia.BeanLife.base.BasePresenter
import com.fenvitia.BeanLife.base.BaseView
import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.bean.CouponListBean
import com.fenvitia.BeanLife.data.bean.ExchangeCouponInfoBean
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 红包与兑换券：列表（type 券类型，status 0 未使用 / 可领取），领取红包，刷新一张券的核销状态
 */
class CouponPresenter(private val dataSource: BeanApi, private val view: View) : BasePresenter {

    interface View : BaseView<CouponPresenter> {
        fun showCoupons(bean: CouponListBean)
        fun onCouponReceived(couponId: String)
        fun showExchangeInfo(bean: ExchangeCouponInfoBean?)
    }

    private val disposables = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    /**
     * Errors go only to ErrorHandler, so the view is never told that a request failed.
     */
    private fun <T : Any> call(request: Observable<T>, onNext: (T) -> Unit) {
        disposables.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onNext(it) }, { ErrorHandler.resolveErrorCode(it) }))
    }

    fun loadCoupons(type: Int, status: Int, page: Int) {
        // DataSourceImp sends its arguments in this order as type, status and page
        call(dataSource.getCouponList(type, status, page)) { view.showCoupons(it) }
    }

    fun receive(couponId: String) {
        // Reports the id that was passed in, not anything from the response.
        call(dataSource.submitDataTwo(couponId)) { view.onCouponReceived(couponId) }
    }

    /** 刷新一张券的核销信息 */
    fun refresh(id: String) {
        call(dataSource.getExchangeCouponInfo(id)) { view.showExchangeInfo(it) }
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // Unlike dispose, clear leaves the CompositeDisposable usable for later requests.
        disposables.clear()
    }
}
