/*
 * Presenter for the store page that turns each view request into one BeanApi call: store detail,
 * the two coupon loads, claiming a coupon and share info. Every call turns loading on, runs on the
 * io scheduler and reports on the main thread. It clears loading on both success and error before
 * passing the result or an error state to the view. Pending calls are gathered in one
 * CompositeDisposable that unsubscribe clears, so the view has to call it when it goes away.
 * subscribe starts nothing, so loading happens only when the view calls a load method.
 */
package com.fenvitia.BeanLife.view.pmf.home.store

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class StorePresenterImpl(dataSource: BeanApi, view: StoreContract.StoreView)
    : StoreContract.StorePresenter {

    private val dataSource: BeanApi
    private val disposables: CompositeDisposable
    private val view: StoreContract.StoreView

    /**
     * The presenter registers itself with the view here, so constructing it is enough to wire the
     * pair together.
     */
    init {
        this.dataSource = dataSource
        this.view = view
        this.view.setPresenter(this)
        disposables = CompositeDisposable()
    }

    fun getView(): StoreContract.StoreView {
        return view
    }

    override fun loadStoreDetail(storeId: String, ws_source: String?) {
        view.showLoading(true)
        disposables.add(dataSource.getStoreDetail(storeId, ws_source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ detailBean ->
                    view.showLoading(false)
                    view.showStoreDetail(detailBean)
                }) { e ->
                    view.showLoading(false)
                    // Only store detail maps code 444 to the login prompt; -1 shows the network
                    // error, and any other code only hides loading.
                    when (ErrorHandler.resolveErrorCode(e)) {
                        444 -> view.showLoginRequired()
                        -1 -> {
                            view.showNetworkError()
                        }
                    }
                })
    }

    override fun receiveCoupon(storeId: String, couponId: String) {
        view.showLoading(true)
        disposables.add(dataSource.submitDataAlt(storeId, couponId,"","")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    view.showLoading(false)
                    view.showReceiveSuccess(data, couponId)
                }) { e ->
                    view.showLoading(false)
                    // Claim errors other than -1 give the view no message, only the loading
                    // indicator turned off.
                    if (ErrorHandler.resolveErrorCode(e) == -1) {
                        view.showNetworkError()
                    }
                })
    }

    override fun loadCoupons(storeId: String) {
        view.showLoading(true)
        // The emitted value is ignored and showCoupons receives no data, so the response only
        // signals completion to the view.
        disposables.add(dataSource.starStore(storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showLoading(false)
                    view.showCoupons()
                }) { e ->
                    view.showLoading(false)
                    if (ErrorHandler.resolveErrorCode(e) == -1) {
                        view.showNetworkError()
                    }
                })
    }

    override fun loadAllCoupons(allStoreId: String) {
        view.showLoading(true)
        // As in loadCoupons, the recallStarStore response only signals completion, here through
        // showAllCoupons.
        disposables.add(dataSource.recallStarStore(allStoreId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showLoading(false)
                    view.showAllCoupons()
                }) { e ->
                    view.showLoading(false)
                    if (ErrorHandler.resolveErrorCode(e) == -1) {
                        view.showNetworkError()
                    }
                })
    }

    override fun loadShareInfo(storeId: String, type: String) {
        view.showLoading(true)
        disposables.add(dataSource.getShareInfoAlt(storeId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ dataBean ->
                    view.showLoading(false)
                    view.showShareInfo(dataBean)
                }) { e ->
                    view.showLoading(false)
                    if (ErrorHandler.resolveErrorCode(e) == -1) {
                        view.showNetworkError()
                    }
                })
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear() disposes pending calls but keeps the container usable, so the presenter can load
        // again afterwards.
        disposables.clear()
    }
}
