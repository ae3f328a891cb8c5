/*
 * Presents a withdrawal order's details: getCashOrderInfo picks one of two data-source requests by
 * toBankCard, runs it on the io scheduler and delivers the result to the view on the main thread.
 * Every request is held in one composite, so unsubscribe cancels all that are in flight.
 */
package com.fenvitia.BeanLife.view.pmf.my.withdraw.detail

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Asks for a withdrawal's order: one to Alipay, or (toBankCard) one to a bank card.
 */
class WithdrawDetailPresenter(
    private val dataSource: BeanApi,
    private val view: WithdrawDetailContract.View2,
    private val toBankCard: Boolean = false
) : WithdrawDetailContract.Presenter {

    private val compositeDisposable = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun getCashOrderInfo(orderSn: String) {
        val request = if (toBankCard) dataSource.getCashOrderInfoAlt(orderSn) else dataSource.getCashOrderInfo(orderSn)
        compositeDisposable.add(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.showOrderInfo(it) }, { throwable ->
                if (ErrorHandler.resolveErrorCode(throwable) == -1) {
                    // Only an error code of -1 reaches the view; any other failure shows nothing
                    // here.
                    view.showNetworkError()
                }
            }))
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        compositeDisposable.clear()
    }
}
