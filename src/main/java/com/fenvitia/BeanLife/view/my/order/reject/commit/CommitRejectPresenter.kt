/*
 * Backs the exchange or return form. It loads the order's address for the contact fields, uploads
 * photos one at a time, and then files the request. Each call runs on the io scheduler and answers
 * on the main thread. Every failure goes through failed, and unsubscribe clears pending requests.
 */
package com.fenvitia.BeanLife.view.my.order.reject.commit

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CommitRejectPresenter(private val dataSource: BeanApi, private val view: RejectContract.RejectView) :
    RejectContract.RejectPresenter {

    private val disposables = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        disposables.clear()
    }

    /**
     * Hides the loading indicator and reports a network error only when
     * ErrorHandler.resolveErrorCode returns -1; other failures end with no message.
     */
    private fun failed(e: Throwable) {
        view.showLoading(false)
        if (ErrorHandler.resolveErrorCode(e) == -1) view.onNetworkError()
    }

    /**
     * Runs without turning the loading indicator on; on success the address goes straight to
     * showAddress.
     */
    override fun loadAddressInfo(orderId: String) {
        disposables.add(dataSource.getOrderAddressInfo(orderId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ view.showAddress(it) }, { failed(it) }))
    }

    /**
     * index travels untouched to onImageUploaded, so photos uploaded at the same time each land in
     * their own slot even if the answers arrive out of order.
     */
    override fun uploadImage(path: String, index: Int) {
        view.showLoading(true)
        disposables.add(dataSource.getImage(path).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                view.showLoading(false)
                view.onImageUploaded(it, index)
            }, { failed(it) }))
    }

    /** The reason code goes out as refund_cause, the photos as img_content, the description as refund_reason. */
    override fun commitReject(orderGoodsId: String, orderId: String, reasonCode: String, images: String, contactName: String,
                              contactMobile: String, description: String, type: String) {
        view.showLoading(true)
        disposables.add(dataSource.applyAfterSale(orderGoodsId, orderId, reasonCode, images, contactName, contactMobile, description, type)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                view.showLoading(false)
                view.onSubmitSuccess()
            }, { failed(it) }))
    }
}
