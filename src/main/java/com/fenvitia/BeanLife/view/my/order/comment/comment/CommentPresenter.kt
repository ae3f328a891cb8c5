/*
 * Drives the order comment screen by sending a rating and review, or an image path, to the API on
 * an IO thread, then reporting loading, success or network failure back to the view on the main
 * thread. Each request's subscription goes into one shared container so unsubscribe can cancel any
 * still running.
 */
package com.fenvitia.BeanLife.view.my.order.comment.comment

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 评论页的 Presenter
 */
class CommentPresenter (private val dataSource: BeanApi,
                        val view: CommentContract.CommentView
) : CommentContract.CommentPresenter {

    /**
     * Holds every request's subscription; clear() disposes them but leaves the container usable
     * for later requests.
     */
    private val disposables = CompositeDisposable()

    init {
        // Registers itself with the view during construction, before any request can start.
        view.setPresenter(this)
    }

    override fun subscribe() {

    }

    override fun submitComment(order_goods_id: String, content: String, images: String?, logistics_star: String, attitude_star: String, product_star: String) {
        view.showLoading(true)
        val b = dataSource.addGoodsStar(order_goods_id, content, images,logistics_star, attitude_star, product_star).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe({
            view.showLoading(false)
            view.onCommentSuccess()
        },
            {
                view.showLoading(false)
                // Only error code -1 is shown, as a network error; other codes just hide the
                // loading indicator.
                when(ErrorHandler.resolveErrorCode(it)) {
                    -1 -> view.showNetworkError()
                }
            })
        disposables.add(b)
    }

    override fun uploadImage(path: String, position: Int) {
        view.showLoading(true)

        val b = dataSource.getImage(path).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe({
            view.showLoading(false)

            // The position is passed back unchanged so the view can match the result to its
            // request.
            view.onImageUploaded(it, position)

        },
            {
                view.showLoading(false)
                when(ErrorHandler.resolveErrorCode(it)) {
                    -1 -> view.showNetworkError()
                }
            })
        disposables.add(b)

    }

    override fun unsubscribe() {
        disposables.clear()
    }
}
