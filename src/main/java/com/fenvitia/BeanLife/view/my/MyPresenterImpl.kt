package com.fenvitia.BeanLife.view.my

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Refreshes the older personal centre by asking for the user's detail: the view reloads when it
 * comes, and shows its error view when it can't be had.
 */
class MyPresenterImpl(private val dataSource: BeanApi, private val view: MyContract.MyView) : MyContract.MyPresenter {

    private val compositeDisposable = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun refresh() {
        view.showLoading(true)
        compositeDisposable.add(dataSource.getUserDetail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.showLoading(false)
                view.reload()
            }, { throwable ->
                view.showLoading(false)
                ErrorHandler.resolveErrorCode(throwable)
                view.showErrorView()
            }))
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        compositeDisposable.clear()
    }
}
