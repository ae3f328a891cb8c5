/*
 * Runs each profile request through request, which shows the loading state and subscribes on an IO
 * thread. On the main thread it hides the loading state before calling the success callback, or
 * shows a network error only when ErrorHandler resolves the failure to -1. Constructing the
 * presenter registers it with the view, and every subscription stays in compositeDisposable until
 * unsubscribe clears it.
 */
package com.fenvitia.BeanLife.view.my.personal

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The profile's requests: the user's detail, the avatar upload, and saving one field (the key
 * comes back with the answer).
 */
class PersonalPresenter(private val dataSource: BeanApi, private val view: PersonalContract.View) : PersonalContract.Presenter {

    private val compositeDisposable = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun loadUserDetail() {
        request(dataSource.getUserDetail()) { view.showUserDetail(it) }
    }

    override fun uploadAvatar(imgUrl: String) {
        request(dataSource.getImage(imgUrl)) { view.onAvatarUploaded(it) }
    }

    override fun updateUser(field: String, value: String) {
        // The field name is captured here rather than read from the answer, so updateUserField
        // always receives the key that was sent.
        request(dataSource.editUserDetail(field, value)) { view.updateUserField(it, field) }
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
                if (ErrorHandler.resolveErrorCode(throwable) == -1) {
                    view.showNetworkError()
                }
            }))
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        compositeDisposable.clear()
    }
}
