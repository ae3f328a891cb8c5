/*
 * Presenter that registers itself with the view as soon as it is constructed. Its subscribe does
 * nothing, and unsubscribe calls clear() on its disposable container.
 */
package com.fenvitia.BeanLife.view.my.property.wallet.recharge.verify

import com.fenvitia.BeanLife.data.BeanApi
import io.reactivex.disposables.CompositeDisposable

/**
 * 安全验证业务逻辑实现
 */
class SafeVerifyPresenterImpl(
    private val dataSource: BeanApi,
    private val view: SafeVerifyContract.SafeVerifyView): SafeVerifyContract.SafeVerifyPresenter {

    init {
        view.setPresenter(this)
    }

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun subscribe() {

    }

    override fun unsubscribe() {
        compositeDisposable.clear()
    }
}
