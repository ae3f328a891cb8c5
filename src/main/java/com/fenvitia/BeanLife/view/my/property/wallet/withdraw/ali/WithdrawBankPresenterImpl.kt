/*
 * Runs the two bank-card withdrawal steps through one request helper: submitWithPassword checks
 * the pay password and on success only calls view.submitWithdraw(), while submitWithdraw sends
 * money, password and bank id and hands the answer to onWithdrawSuccess. The helper brackets each
 * call with showLoading(true) and showLoading(false) and keeps its subscription in
 * compositeDisposable, which unsubscribe clears.
 */
package com.fenvitia.BeanLife.view.my.property.wallet.withdraw.ali

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class WithdrawBankPresenterImpl(private val dataSource: BeanApi, private val view: WithdrawBankContract.WithdrawBankView) :
    WithdrawBankContract.WithdrawBankPresenter {

    private val compositeDisposable = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun submitWithPassword(password: String) {
        request(dataSource.checkOldPaypwd(password, "1")) { view.submitWithdraw() }
    }

    override fun submitWithdraw(money: String, password: String, bankId: String) {
        request(dataSource.getWithdrawBankcard(money, password, bankId)) { view.onWithdrawSuccess(it) }
    }

    private fun <T> request(observable: Observable<T>, onSuccess: (T) -> Unit) {
        view.showLoading(true)
        compositeDisposable.add(observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.showLoading(false)
                onSuccess(it)
            }, { throwable ->
                view.showLoading(false)
                // Only a -1 result from resolveErrorCode shows the network-error view; any other
                // error adds nothing here.
                if (ErrorHandler.resolveErrorCode(throwable) == -1) {
                    view.showNetworkError()
                }
            }))
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear() disposes pending requests but leaves the container usable, so later calls still
        // work.
        compositeDisposable.clear()
    }
}
