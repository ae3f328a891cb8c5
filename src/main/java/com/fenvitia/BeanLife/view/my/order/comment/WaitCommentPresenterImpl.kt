/*
 * Loads one page of items waiting for review for a store on the io scheduler and delivers it on
 * the main thread, with the loading indicator on around the request. Requests are kept in a
 * CompositeDisposable that unsubscribe clears; clearing disposes them but leaves the container
 * usable for later loads.
 */
package com.fenvitia.BeanLife.view.my.order.comment

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class WaitCommentPresenterImpl(private val dataSource: BeanApi, private val view: WaitCommentContract.WaitCommentView) :
    WaitCommentContract.WaitCommentPresenter {

    private val disposables = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        disposables.clear()
    }

    override fun loadWaitCommentList(storeId: String, page: Int) {
        view.showLoading(true)
        disposables.add(dataSource.getWaitCommentList(storeId, page).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                view.showLoading(false)
                view.showWaitCommentList(it)
            }, {
                view.showLoading(false)
                // A failure with any code other than -1 only hides the loading indicator.
                if (ErrorHandler.resolveErrorCode(it) == -1) view.showNetworkError()
            }))
    }
}
