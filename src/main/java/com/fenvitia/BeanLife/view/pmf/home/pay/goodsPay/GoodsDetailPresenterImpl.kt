/*
 * Presenter that fetches order details, interest cards and payment info from BeanApi on an IO
 * thread and hands each result to the view on the Android main thread. Every request first turns
 * the view's loading state on, and each success or error handler turns it off before showing
 * anything. All subscriptions go into one CompositeDisposable, which unsubscribe clears so pending
 * results stop reaching the view. The three pay methods call different endpoints, and payType
 * decides whether the returned info reaches the view ("1" or "2") or only a success notice is
 * shown (any other value).
 */
package com.fenvitia.BeanLife.view.pmf.home.pay.goodsPay

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.bean.OrderInfoBean
import com.fenvitia.BeanLife.data.bean.PayInfoBean
import com.fenvitia.BeanLife.data.bean.UserInterestCardBean
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Takes the API source and the view it drives, and registers itself with that view during
 * construction.
 */
class GoodsDetailPresenterImpl constructor(private val dataSource: BeanApi,
                                        val view: GoodsPayContract.GoodsDetailView): GoodsPayContract.GoodsDetailPresenter {

    /**
     * Collects every request's subscription so unsubscribe can cancel them together; clear keeps
     * the container usable for later requests.
     */
    private val disposables = CompositeDisposable()
    init {
        // Runs in init, so the view holds this presenter as soon as the object exists, before any
        // load or pay call.
        view.setPresenter(this)
    }

    /**
     * The needRefresh flag is not used for the request itself; it is carried through to
     * showOrderInfo so the view decides how to apply the result.
     */
    override fun loadOrderInfo(orderSn: String, orderType: String, needRefresh: Boolean) {
        // The matching setLoading(false) happens in onOrderSuccess or onOrderError, so the
        // indicator clears on both outcomes.
        view.setLoading(true)
        val disposable = dataSource.getOrderInfo(orderSn, orderType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { bean ->
                            run {
                                onOrderSuccess(bean, needRefresh)
                            }
                        }, { e -> onOrderError(e as Throwable) })
        // Without this, a response arriving after unsubscribe would still call into the view.
        this.disposables.add(disposable)
    }

    override fun loadInterestCard() {
        view.setLoading(true)
        val disposable = dataSource.getUserInterestCard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { bean ->
                            run {
                                onCardSuccess(bean)
                            }
                        }, { e -> onCardError(e as Throwable) })
        this.disposables.add(disposable)
    }

    /**
     * Branches "1" and "2" behave the same, passing the bean and payType to showPayInfo; any other
     * payType, for example "3", discards the bean and only calls showPaySuccess.
     */
    override fun pay(source: String,orderSn: String,payPassword: String,payType:String) {
        if (payType == "1"){
            view.setLoading(true)
            val disposable = dataSource.getPayInfo(source,orderSn,payPassword,payType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { bean ->
                                run {
                                    onPaySuccess(bean, payType)
                                }
                            }, { e -> onPayError(e as Throwable) })
            this.disposables.add(disposable)

        }else if (payType == "2"){

            view.setLoading(true)
            val disposable = dataSource.getPayInfo(source,orderSn,payPassword,payType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {bean -> onPaySuccess(bean, payType) },
                            { e -> onPayError(e as Throwable) })
            this.disposables.add(disposable)

        }else{
            view.setLoading(true)
            val disposable = dataSource.getPayInfo(source,orderSn,payPassword,payType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { onPayFinished() },
                            { e -> onPayError(e as Throwable) })
            this.disposables.add(disposable)
        }
    }
    /**
     * Same branching as pay, but calls getPayInfoQuad with the client value, and payType "1" or
     * "2" results go to showClientPayInfo.
     */
    override fun payClient(client: String, orderSn: String, payPassword: String, payType: String) {
        if (payType == "1"){
            view.setLoading(true)
            val disposable = dataSource.getPayInfoQuad(client, orderSn, payPassword, payType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { bean ->
                                run {
                                    onClientPaySuccess(bean, payType)
                                }
                            }, { e -> onPayError(e as Throwable) })
            this.disposables.add(disposable)
        }else if (payType == "2"){
            view.setLoading(true)
            val disposable = dataSource.getPayInfoQuad(client, orderSn, payPassword, payType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {bean -> onClientPaySuccess(bean, payType) },
                            { e -> onPayError(e as Throwable) })
            this.disposables.add(disposable)
        }else{
            view.setLoading(true)
            val disposable = dataSource.getPayInfoQuad(client, orderSn, payPassword, payType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { onPayFinished() },
                            { e -> onPayError(e as Throwable) })
            this.disposables.add(disposable)
        }
    }

    /**
     * Same branching as pay, but sends parentOrderSn to getPayInfoAlt, and payType "1" or "2"
     * results go to showParentPayInfo.
     */
    override fun payParent(source: String, parentOrderSn: String, payPassword: String, payType: String) {
        if (payType == "1"){
            view.setLoading(true)
            val disposable = dataSource.getPayInfoAlt(source, parentOrderSn, payPassword, payType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { bean ->
                                run {
                                    onParentPaySuccess(bean, payType)
                                }
                            }, { e -> onPayError(e as Throwable) })
            this.disposables.add(disposable)

        }else if (payType == "2"){

            view.setLoading(true)
            val disposable = dataSource.getPayInfoAlt(source, parentOrderSn, payPassword, payType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {bean -> onParentPaySuccess(bean, payType) },
                            { e -> onPayError(e as Throwable) })
            this.disposables.add(disposable)

        }else{
            view.setLoading(true)
            val disposable = dataSource.getPayInfoAlt(source, parentOrderSn, payPassword, payType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { onPayFinished() },
                            { e -> onPayError(e as Throwable) })
            this.disposables.add(disposable)
        }
    }


    /**
     * Turns loading off before handing the card data to the view.
     */
    private fun onCardSuccess(bean: UserInterestCardBean) {
        view.setLoading(false)
        view.showInterestCard(bean)
    }
    /**
     * Loading is cleared for every error, but the view only gets showPayError when
     * resolveErrorCode returns -1; any other code leaves the view without a message from here.
     */
    private fun onCardError( e: Throwable) {
        view.setLoading(false)
        if (ErrorHandler.resolveErrorCode(e) == -1) {
            view.showPayError()
        }
    }

    private fun onOrderSuccess(bean: OrderInfoBean, needRefresh: Boolean) {
        view.setLoading(false)
        view.showOrderInfo(bean,needRefresh)
    }
    /**
     * Uses the same -1 check as the other error handlers, so a failed order load also surfaces as
     * showPayError.
     */
    private fun onOrderError( e: Throwable) {
        view.setLoading(false)
        if (ErrorHandler.resolveErrorCode(e) == -1) {
            view.showPayError()
        }
    }

    /**
     * Receives the bean only from payType "1" or "2" in pay, and forwards payType so the view can
     * tell the two apart.
     */
    private fun onPaySuccess(bean: PayInfoBean, payType: String) {
        view.setLoading(false)
        view.showPayInfo(bean,payType)
    }

    private fun onClientPaySuccess(bean: PayInfoBean, payType: String) {
        view.setLoading(false)
        view.showClientPayInfo(bean,payType)
    }

    private fun onParentPaySuccess(bean: PayInfoBean, payType: String) {
        view.setLoading(false)
        view.showParentPayInfo(bean,payType)
    }

    // the returned pay info is not used in this case
    private fun onPayFinished() {
        // Shared by the fallback branch of all three pay methods, so every one of them ends in the
        // same success notice.
        view.setLoading(false)
        view.showPaySuccess()
    }

    /**
     * Handles failures from every pay branch; as in the other handlers, only code -1 reaches the
     * view.
     */
    private fun onPayError(e: Throwable) {
        view.setLoading(false)
        if (ErrorHandler.resolveErrorCode(e) == -1) {
            view.showPayError()
        }
    }







    /**
     * Does nothing; requests start only when the load or pay methods are called.
     */
    override fun subscribe() {

    }

    /**
     * Cancels in-flight requests so no handler runs afterwards, while still allowing new requests
     * on this presenter.
     */
    override fun unsubscribe() {
        this.disposables.clear()
    }
}
