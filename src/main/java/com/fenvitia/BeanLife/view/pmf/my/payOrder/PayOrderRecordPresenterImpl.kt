/*
 * Carries out PayOrderRecordContract against the data source. Every request goes through load,
 * which turns the loading view on, runs on the io scheduler and delivers on the main thread. It
 * then turns loading off and keeps the subscription until unsubscribe clears it.
 */
package com.fenvitia.BeanLife.view.pmf.my.payOrder

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PayOrderRecordPresenterImpl(private val dataSource: BeanApi, private val view: PayOrderRecordContract.PayOrderRecordView) :
    PayOrderRecordContract.PayOrderRecordPresenter {

    private val disposables = CompositeDisposable()

    init {
        // Registers itself with the view on construction, so the view needs no separate call.
        view.setPresenter(this)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        disposables.clear()
    }

    override fun loadPayOrderList(page: Int) = load(dataSource.getPayOrderList(page)) { view.showPayOrderList(it) }

    /**
     * The refund state and the review are asked for only after the info arrives, and then both at
     * once. If the info request fails, both are skipped.
     */
    override fun loadPayOrderInfo(orderId: String) = load(dataSource.getPayOrderInfo(orderId)) {
        view.showPayOrderInfo(it)
        load(dataSource.getRefundInfo(orderId)) { refund -> view.showRefundInfo(refund) }
        load(dataSource.getCommentInfo(orderId)) { comment -> view.showCommentInfo(comment) }
    }

    override fun applyRefund(orderId: String) = load(dataSource.refundApply(orderId)) { view.onRefundApplied() }

    override fun addComment(orderId: String, star: String, content: String) =
        load(dataSource.addComment(orderId, star, content)) { view.onCommentAdded() }

    private fun <T : Any> load(request: Observable<T>, show: (T) -> Unit) {
        view.showLoading(true)
        disposables.add(request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                view.showLoading(false)
                show(it)
            }, {
                view.showLoading(false)
                // Only error code -1 from ErrorHandler shows the network toast; other codes are
                // left to ErrorHandler.
                if (ErrorHandler.resolveErrorCode(it) == -1) view.showNetworkError()
            }))
    }
}
