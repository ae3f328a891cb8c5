/*
 * Presenter for the store centre. loadData asks BeanApi for the user detail, but the result value
 * is never passed to the view. Only success or failure decides between hideError and showError.
 */
package com.fenvitia.BeanLife.view.myStore

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the store centre for the signed-in user (their detail); the error view shows when that
 * fails and hides when it comes.
 */
class MyStorePresenterImpl(private val dataSource: BeanApi, private val view: MyStoreContract.MyStoreView) :
    MyStoreContract.MyStorePresenter {

    private val compositeDisposable = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun loadData() {
        view.showLoading(true)
        compositeDisposable.add(dataSource.getUserDetail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.showLoading(false)
                view.hideError()
            }, { throwable ->
                view.showLoading(false)
                // The code is resolved but its value is not used, so every failure ends in the
                // same showError.
                ErrorHandler.resolveErrorCode(throwable)
                view.showError()
            }))
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // Clearing cancels a load in flight, so neither callback touches the view afterwards.
        compositeDisposable.clear()
    }
}
