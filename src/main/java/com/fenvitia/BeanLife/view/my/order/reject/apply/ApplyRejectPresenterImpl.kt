/*
 * Loads one page of orders open to after-sale on the io scheduler and delivers it to the view on
 * the main thread, with the loading indicator on meanwhile. Any failure hides the indicator, and
 * only an ErrorHandler code of -1 also shows the network error. unsubscribe clears pending
 * requests.
 */
package com.fenvitia.BeanLife.view.my.order.reject.apply

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ApplyRejectPresenterImpl(private val dataSource: BeanApi, private val view: ApplyRejectContract.ApplyRejectView) :
    ApplyRejectContract.ApplyRejectPresenter {

    private val disposables = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        disposables.clear()
    }

    override fun loadApplyList(page: Int) {
        view.showLoading(true)
        disposables.add(dataSource.getAfterSaleApplyList(page).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                view.showLoading(false)
                view.showApplyList(it)
            }, {
                view.showLoading(false)
                if (ErrorHandler.resolveErrorCode(it) == -1) view.showNetworkError()
            }))
    }
}
