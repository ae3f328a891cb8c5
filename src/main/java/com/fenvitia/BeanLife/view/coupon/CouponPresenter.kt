/*
 * Runs the coupon delete and count requests off the main thread and reports success to the view on
 * it. Each subscription is kept so that unsubscribe can clear it.
 */
package com.fenvitia.BeanLife.view.coupon

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CouponPresenter(private val dataSource: BeanApi,
                      private val view: CouponContract.CouponView) : CouponContract.CouponPresenterContract {

    private val disposables = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun deleteCoupons(ids: String) {
        // ids goes to delCoupon unchanged, e.g. "3,7" for two coupons. A failure goes only to
        // ErrorHandler, so the view gets no callback.
        disposables.add(dataSource.delCoupon(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.onDeleteSuccess() }, { ErrorHandler.resolveErrorCode(it) }))
    }

    override fun fetchCouponCounts() {
        disposables.add(dataSource.getCouponCounts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.updateTabCounts(it) }, { ErrorHandler.resolveErrorCode(it) }))
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        disposables.clear()
    }
}
