/*
 * All four calls go through request(), which shows loading, runs the call on the io scheduler and
 * on the main thread hides loading before passing the result to one view callback. The presenter
 * does not chain the WeChat steps: loginWithCode only returns the union id to the view, and
 * binding is sent only through bindUnionId.
 */
package com.fenvitia.BeanLife.view.my.setting.bind

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Binding WeChat: the user's detail tells whether it is bound; a WeChat code is exchanged for the
 * account's union id, which is then bound to the user; unbinding drops it.
 */
class BindPresenterImpl(private val dataSource: BeanApi, private val view: BindContract.BindView) : BindContract.BindPresenter {

    private val compositeDisposable = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun refreshUserDetail() {
        request(dataSource.getUserDetail()) { view.showUserDetail(it) }
    }

    override fun loginWithCode(c: String) {
        request(dataSource.wxLogin(c)) {
            // An empty union id is treated as a failed authorization and never reaches
            // onWxLoginResult.
            if (it.unionid.isEmpty()) view.showError("微信授权失败") else view.onWxLoginResult(it)
        }
    }

    override fun bindUnionId(unionid: String) {
        request(dataSource.bindingWeChat(unionid)) { view.showBound() }
    }

    override fun unbindWechat() {
        request(dataSource.changeBindingWeChat()) { view.showUnbound() }
    }

    private fun <T> request(observable: Observable<T>, onSuccess: (T) -> Unit) {
        view.showLoading(true)
        compositeDisposable.add(observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.showLoading(false)
                onSuccess(it)
            }, { throwable ->
                view.showLoading(false)
                // Only a -1 result shows the network-error view.
                if (ErrorHandler.resolveErrorCode(throwable) == -1) {
                    view.showNetworkError()
                }
            }))
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // Clears pending calls; the container stays usable for later ones.
        compositeDisposable.clear()
    }
}
