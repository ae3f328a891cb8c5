/*
 * Follows or unfollows a store through the data source and, on success, passes the caller's isKeep
 * value straight back to the view on the main thread. Both calls share one composite that
 * unsubscribe clears. Failures go to ErrorHandler and the view hears nothing.
 */
package com.fenvitia.BeanLife.view.shop.home

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Follows (api/user/starStore) and unfollows (api/user/recallStarStore) the store; the view gets
 * the state it sent, and flips it.
 */
class StoreHomePresenter(private val dataSource: BeanApi, private val view: StoreHomeContract.View2) :
    StoreHomeContract.Presenter {

    private val disposables = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    /**
     * isKeep is not sent to the server; it only comes back to the view once starStore succeeds.
     */
    override fun follow(id: String, isKeep: Int) {
        disposables.add(dataSource.starStore(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.showFollowState(isKeep) }) { e -> ErrorHandler.resolveErrorCode(e) })
    }

    /**
     * Same flow as follow but with recallStarStore; the view gets whatever isKeep the caller
     * chose.
     */
    override fun unfollow(id: String, isKeep: Int) {
        disposables.add(dataSource.recallStarStore(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.showFollowState(isKeep) }) { e -> ErrorHandler.resolveErrorCode(e) })
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        disposables.clear()
    }
}
