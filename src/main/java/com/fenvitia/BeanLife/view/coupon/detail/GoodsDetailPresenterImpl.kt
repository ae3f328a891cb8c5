/*
 * Fetches exchange info for a coupon and submits a coupon use. Both run on the io scheduler with
 * view callbacks on the main thread, and all requests share one CompositeDisposable.
 */
package com.fenvitia.BeanLife.view.coupon.detail

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class GoodsDetailPresenterImpl(private val dataSource: BeanApi,
                               private val view: GoodsDetailContract.GoodsDetailView) : GoodsDetailContract.GoodsDetailPresenter {

    private val disposables = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun refreshCoupon(id: String) {
        disposables.add(dataSource.getExchangeCouponInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.onExchangeInfoLoaded(it) }, { ErrorHandler.resolveErrorCode(it) }))
    }

    override fun submitCouponUse(storeId: String, couponId: String, goodsId: String, skuId: String, type: Int) {
        // The loading state is switched on before the request and off again in both the success
        // and the error callback.
        view.onLoadingState(true)
        disposables.add(dataSource.submitDataAlt(storeId, couponId, goodsId, skuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.onLoadingState(false)
                    // type is not sent to the server; it is only handed back so the view knows
                    // which kind of use this answer belongs to.
                    view.onCouponReceived(it, type)
                }, {
                    view.onLoadingState(false)
                    ErrorHandler.resolveErrorCode(it)
                }))
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        disposables.clear()
    }
}
