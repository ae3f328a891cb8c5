/*
 * Starts payment requests for an order, a client-identified order or a parent order, plus an
 * interest card lookup, and delivers each result to the view on the main thread. The entry point
 * chooses the endpoint and payType chooses the view callback: "1" and "2" hand the returned
 * PayInfoBean to the view, and any other value only signals completion. Each request turns loading
 * on before it starts and off on both success and failure. All subscriptions share one container,
 * which unsubscribe clears.
 */
package com.fenvitia.BeanLife.view.pmf.home.pay

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler

import io.reactivex.disposables.CompositeDisposable

class PayPresenterImpl(
    private val dataSource: BeanApi,
    val view: PayContract.PayView,
) : PayContract.PayPresenter {

    /**
     * Kotlin runs initializers in declaration order, so disposables is assigned only after this
     * block; the view must not start a request from inside setPresenter.
     */
    init {
        view.setPresenter(this)
    }

    /**
     * Holds every request this presenter starts; clearing it in unsubscribe disposes them, so no
     * callback reaches the view afterwards, and later requests can still be added.
     */
    private val disposables = CompositeDisposable()

    // payType 为 1（支付宝）、2（微信）时获取支付信息，其他（余额、权益卡）直接支付
    override fun payOrder(source: String, orderSn: String, payPassword: String, payType: String) {
        // The comparison is exact string equality, so "1" and "2" take the pay-info branches,
        // while any other text, such as "01", falls through to the direct-pay branch.
        if (payType == "1") {
            // 获取支付信息
            view.showLoading(true)
            // On failure the loading state is cleared first; only error code -1 produces
            // showNetworkError, and other codes end silently.
            disposables.add(
                dataSource.getPayInfo(source, orderSn, payPassword, payType)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ info -> view.showLoading(false); view.showOrderPaid(info, payType) },
                    { t -> view.showLoading(false); if (ErrorHandler.resolveErrorCode(t) == -1) view.showNetworkError() })
            )
        } else if (payType == "2") {
            // 获取支付信息
            view.showLoading(true)
            disposables.add(
                dataSource.getPayInfo(source, orderSn, payPassword, payType)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ info -> view.showLoading(false); view.showOrderPaid(info, payType) },
                    { t -> view.showLoading(false); if (ErrorHandler.resolveErrorCode(t) == -1) view.showNetworkError() })
            )
        } else {
            // 直接支付
            view.showLoading(true)
            // This is the same request as the branches above, with the actual payType passed
            // through; the returned info is discarded and only showPayDone is called.
            disposables.add(
                dataSource.getPayInfo(source, orderSn, payPassword, payType)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ info -> view.showLoading(false); view.showPayDone() },
                    { t -> view.showLoading(false); if (ErrorHandler.resolveErrorCode(t) == -1) view.showNetworkError() })
            )
        }
    }

    // 按客户端标识支付订单
    override fun payClientOrder(client: String, orderSn: String, payPassword: String, payType: String) {
        // This uses getPayInfoQuad, with the client identifier in place of source; payType selects
        // the branch as in payOrder, with showClientPaid as the pay-info callback.
        if (payType == "1") {
            view.showLoading(true)
            disposables.add(
                dataSource.getPayInfoQuad(client, orderSn, payPassword, payType)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ info -> view.showLoading(false); view.showClientPaid(info, payType) },
                    { t -> view.showLoading(false); if (ErrorHandler.resolveErrorCode(t) == -1) view.showNetworkError() })
            )
        } else if (payType == "2") {
            view.showLoading(true)
            disposables.add(
                dataSource.getPayInfoQuad(client, orderSn, payPassword, payType)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ info -> view.showLoading(false); view.showClientPaid(info, payType) },
                    { t -> view.showLoading(false); if (ErrorHandler.resolveErrorCode(t) == -1) view.showNetworkError() })
            )
        } else {
            view.showLoading(true)
            disposables.add(
                dataSource.getPayInfoQuad(client, orderSn, payPassword, payType)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ info -> view.showLoading(false); view.showPayDone() },
                    { t -> view.showLoading(false); if (ErrorHandler.resolveErrorCode(t) == -1) view.showNetworkError() })
            )
        }
    }

    // 按父订单号支付
    override fun payParentOrder(source: String, parentOrderSn: String, payPassword: String, payType: String) {
        // Sends the parent order number through getPayInfoAlt; results for "1" and "2" go to
        // showParentPaid, and other types go to showPayDone.
        if (payType == "1") {
            view.showLoading(true)
            disposables.add(
                dataSource.getPayInfoAlt(source, parentOrderSn, payPassword, payType)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ info -> view.showLoading(false); view.showParentPaid(info, payType) },
                    { t -> view.showLoading(false); if (ErrorHandler.resolveErrorCode(t) == -1) view.showNetworkError() })
            )
        } else if (payType == "2") {
            view.showLoading(true)
            disposables.add(
                dataSource.getPayInfoAlt(source, parentOrderSn, payPassword, payType)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ info -> view.showLoading(false); view.showParentPaid(info, payType) },
                    { t -> view.showLoading(false); if (ErrorHandler.resolveErrorCode(t) == -1) view.showNetworkError() })
            )
        } else {
            view.showLoading(true)
            disposables.add(
                dataSource.getPayInfoAlt(source, parentOrderSn, payPassword, payType)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ info -> view.showLoading(false); view.showPayDone() },
                    { t -> view.showLoading(false); if (ErrorHandler.resolveErrorCode(t) == -1) view.showNetworkError() })
            )
        }
    }

    /**
     * This is not tied to any order, but it shares the view's single loading flag, so if a pay
     * request is also running, whichever finishes first switches loading off.
     */
    override fun loadInterestCard() {
        view.showLoading(true)
        disposables.add(
            dataSource.getUserInterestCard()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ card -> view.showLoading(false); view.showInterestCard(card) },
                { t -> view.showLoading(false); if (ErrorHandler.resolveErrorCode(t) == -1) view.showNetworkError() })
        )
    }

    /**
     * Nothing starts here; every request begins only when one of the pay or card methods is
     * called.
     */
    override fun subscribe() {
    }

    /**
     * This uses clear rather than dispose, so the presenter can still issue new requests after
     * this call.
     */
    override fun unsubscribe() {
        disposables.clear()
    }
}
