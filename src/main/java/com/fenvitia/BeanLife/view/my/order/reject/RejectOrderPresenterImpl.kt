/*
 * Feeds the after-sale screen's two lists. Each public load picks its BeanApi request and the view
 * method that shows the result. The generic load runs the request on the io scheduler, delivers on
 * the main thread and toggles the loading indicator. All requests share one CompositeDisposable,
 * which unsubscribe clears.
 */
package com.fenvitia.BeanLife.view.my.order.reject

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import com.fenvitia.BeanLife.view.my.order.reject.contract.RejectOrderPresenter
import com.fenvitia.BeanLife.view.my.order.reject.contract.RejectOrderView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class RejectOrderPresenterImpl(private val dataSource: BeanApi, private val view: RejectOrderView) : RejectOrderPresenter {

    private val disposables = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        disposables.clear()
    }

    /** The requests still being handled (the "处理中" tab). */
    override fun loadApplyRecords(page: Int) = load(dataSource.getAfterSaleProgress(page)) { view.showProgressList(it) }

    /** The record of requests (the "申请记录" tab). */
    override fun loadHandlingRecords(page: Int) = load(dataSource.getAfterSaleLogs(page)) { view.showLogList(it) }

    /**
     * T is fixed by the request, so show must accept that same bean. A failure whose ErrorHandler
     * code is not -1 only hides the loading indicator.
     */
    private fun <T : Any> load(request: Observable<T>, show: (T) -> Unit) {
        view.showLoading(true)
        disposables.add(request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                view.showLoading(false)
                show(it)
            }, {
                view.showLoading(false)
                if (ErrorHandler.resolveErrorCode(it) == -1) view.showNetworkError()
            }))
    }
}
