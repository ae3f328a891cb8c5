/*
 * Presenter for the personal centre. Both loads check the stored token first and skip the network
 * when it is empty. They then subscribe through one CompositeDisposable that unsubscribe clears.
 * loadUserDetail shows loading and reports failures to the view. loadOrderNum stays silent on both
 * the empty-token path and the failure path, so the order badges keep whatever they last showed.
 */
package com.fenvitia.BeanLife.view.pmf.my

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.pmf.my.contract.MyPresenter
import com.fenvitia.BeanLife.view.pmf.my.contract.MyView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the personal centre: without a token (or when the server no longer accepts it) the view
 * shows the logged-out state and nothing is asked; otherwise the user's detail and order counts.
 */
class MyPresenterImpl(private val dataSource: BeanApi, private val view: MyView) : MyPresenter {

    private val compositeDisposable = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun loadUserDetail() {
        // An empty token sends the view to the logged-out state without ever showing loading.
        if (UserSessionStore.getInstance().token.isEmpty()) {
            view.showLoggedOut()
            return
        }
        view.showLoading(true)
        compositeDisposable.add(dataSource.getUserDetail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.showLoading(false)
                view.showUserDetail(it)
            }, { throwable ->
                view.showLoading(false)
                // -1 leads to the network error state and 401 to the logged-out state. Any other
                // code only turns loading off.
                when (ErrorHandler.resolveErrorCode(throwable)) {
                    -1 -> view.showNetworkError()
                    401 -> view.showLoggedOut()
                }
            }))
    }

    override fun loadOrderNum() {
        if (UserSessionStore.getInstance().token.isEmpty()) {
            // No logged-out callback is made here; that state is left to loadUserDetail.
            return
        }
        compositeDisposable.add(dataSource.getOrderNum()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.showOrderCount(it) }, { throwable -> ErrorHandler.resolveErrorCode(throwable) }))
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        compositeDisposable.clear()
    }
}
