/*
 * Has a single call, submitWithPassword, which turns the loading view on, checks the password on
 * the io scheduler and, back on the main thread, turns loading off before either calling
 * view.submitWithdraw() or handling the error.
 */
package com.fenvitia.BeanLife.view.my.property.wallet.withdraw.ali

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Checks the pay password with the server before the withdrawal to Alipay goes on.
 */
class WithdrawPresenterImpl(private val dataSource: BeanApi, private val view: WithdrawContract.WithdrawView) :
    WithdrawContract.WithdrawPresenter {

    private val compositeDisposable = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun submitWithPassword(password: String) {
        view.showLoading(true)
        compositeDisposable.add(dataSource.checkOldPaypwd(password, "1")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.showLoading(false)
                view.submitWithdraw()
            }, { throwable ->
                view.showLoading(false)
                // Only a -1 result shows the network-error view; other errors show nothing more
                // from here.
                if (ErrorHandler.resolveErrorCode(throwable) == -1) {
                    view.showNetworkError()
                }
            }))
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // Clearing rather than disposing lets the presenter be used again after unsubscribe.
        compositeDisposable.clear()
    }
}
