/*
 * Fetches one coupon's detail on the io scheduler and hands it to the view on the main thread.
 * Failures go only to ErrorHandler, so the view is never told about them. The constructor
 * registers the presenter with the view, and each request stays in disposables until unsubscribe
 * clears it.
 */
package com.fenvitia.BeanLife.view.coupon.info

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CouponDetailPresenterImpl(private val dataSource: BeanApi,
                                private val view: CouponDetailContract.View) : CouponDetailContract.Presenter {

    private val disposables = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun loadDetail(id: String) {
        disposables.add(dataSource.getCouponDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.showDetail(it) }, { ErrorHandler.resolveErrorCode(it) }))
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear() rather than dispose() keeps the container usable, so loadDetail still works
        // after an unsubscribe.
        disposables.clear()
    }
}
