/*
 * Runs the message-centre requests from BeanApi by handing each public method's Observable to one
 * shared helper. The helper subscribes on the IO scheduler, delivers on the main thread, and
 * brackets the call with the view's loading flag. Every subscription goes into one
 * CompositeDisposable, which unsubscribe empties.
 */
package com.fenvitia.BeanLife.view.msg

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MessagePresenterImpl(
        private val dataSource: BeanApi,
        val view: MessageContract.MessageView
) : MessageContract.MessagePresenter {
    init {
        view.setPresenter(this)
    }

    private val disposables = CompositeDisposable()

    override fun loadMsgTypes() {
        request(dataSource.getMsgTypes()) { view.showMsgTypes(it) }
    }

    override fun loadMsgList(page: Int, type: Int) {
        request(dataSource.getMsgList(page, type)) { view.showMsgList(it) }
    }

    override fun loadMsgInfo(id: String) {
        request(dataSource.getMsgInfo(id)) { view.showMsgInfo(it) }
    }

    override fun deleteMessages() {
        request(dataSource.messageDelete()) { view.onMsgDeleted() }
    }

    /**
     * Both outcomes turn the loading flag off first, so every finished request clears it; an error
     * whose resolved code is not -2 is otherwise silent.
     */
    private fun <T> request(call: Observable<T>, onResult: (T) -> Unit) {
        view.showLoading(true)
        val d = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showLoading(false)
                    onResult(it)
                }, {
                    view.showLoading(false)
                    if (ErrorHandler.resolveErrorCode(it) == -2)
                        view.showNetworkError()
                })
        disposables.add(d)
    }

    override fun unsubscribe() {
        disposables.clear()
    }

    override fun subscribe() {
    }
}
