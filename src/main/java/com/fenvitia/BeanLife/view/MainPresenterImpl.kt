/*
 * Loads the main screen's message types and version info from BeanApi on the io scheduler, then
 * hands the results to the view on the main thread. Every request is kept in one
 * CompositeDisposable, which unsubscribe clears.
 */
package com.fenvitia.BeanLife.view

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import com.fenvitia.BeanLife.data.session.UserSessionStore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MainPresenterImpl(
        private val dataSource: BeanApi,
        val view: MainContract.MainView
) : MainContract.MainPresenter {
    /**
     * Kotlin runs initializers in declaration order, so this runs before disposables is set. The
     * view must not start a load from inside setPresenter.
     */
    init {
        view.setPresenter(this)
    }

    private val disposables = CompositeDisposable()

    /**
     * Message types belong to a signed-in user, so nothing is asked without a token.
     */
    override fun loadMsgTypes() {
        if (UserSessionStore.instance.token.isEmpty()) return
        val d = dataSource.getMsgTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showMsgTypes(it)
                }, {
                    // Only error code -2 reaches the view, as a network error; any other failure
                    // goes only to ErrorHandler.
                    if (ErrorHandler.resolveErrorCode(it) == -2)
                        view.showNetworkError()
                })
        disposables.add(d)
    }

    override fun checkVersion(version: String) {
        val d = dataSource.getAppVersion(version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showAppVersion(it)
                }, {
                    ErrorHandler.resolveErrorCode(it)
                })
        disposables.add(d)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // Unlike dispose, clear leaves the composite usable, so loads can be added again later.
        disposables.clear()
    }
}
