/*
 * Presenter for a store's member tab. Each of the four actions subscribes one BeanApi observable
 * on io and delivers on the main thread. All subscriptions sit in one CompositeDisposable that
 * unsubscribe clears. Failures all go through onError, and only the SMS send toggles the
 * requesting state. Leaving a card asks the view to refresh instead of updating the view itself.
 */
package com.fenvitia.BeanLife.view.pmf.home.store.vip

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import com.fenvitia.BeanLife.view.pmf.home.store.vip.contract.StoreVipPresenter
import com.fenvitia.BeanLife.view.pmf.home.store.vip.contract.StoreVipView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * api/store/getMemberData (444 or 401: logged out), common/common/send, api/user/buyStoreMember
 * and api/coupon/removeCard.
 */
class StoreVipPresenterImpl(private val dataSource: BeanApi, private val view: StoreVipView) : StoreVipPresenter {

    private val disposables = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    /**
     * Codes 444 and 401 show the logged-out card, and -2 shows the network error. Any other code
     * is dropped, so the view gets no callback.
     */
    private fun onError(e: Throwable) {
        when (ErrorHandler.resolveErrorCode(e)) {
            444, 401 -> view.showLoggedOutCard()
            -2 -> view.showNetworkError()
        }
    }

    override fun loadVipInfo(storeId: String) {
        disposables.add(dataSource.getStoreVip(storeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.onVipInfoLoaded(it) }) { e -> onError(e) })
    }

    override fun requestVerifyCode(mobile: String, type: String) {
        // Requesting is switched off on both outcomes, so the state does not stay on once the call
        // ends.
        view.setRequesting(true)
        disposables.add(dataSource.sendSmsCode(mobile, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.setRequesting(false)
                // The countdown starts only after the server has accepted the send.
                view.startCodeCountdown()
            }) { e ->
                view.setRequesting(false)
                onError(e)
            })
    }

    override fun openVipCard(storeId: String, mobile: String, code: String, cardId: String) {
        // The server's answer is handed to the view as the created order. No loading state is
        // shown for this call.
        disposables.add(dataSource.submitDataWithNullable(storeId, mobile, code, cardId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.onOrderCreated(it) }) { e -> onError(e) })
    }

    /**
     * The success value is ignored; the view reloads through onRefreshRequested.
     */
    override fun exitVip(cardId: String) {
        disposables.add(dataSource.removeCard(cardId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.onRefreshRequested() }) { e -> onError(e) })
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        disposables.clear()
    }
}
