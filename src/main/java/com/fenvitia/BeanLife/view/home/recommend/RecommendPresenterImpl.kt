/*
 * Keeps the data source and view, registers itself with the view when built, and holds a
 * CompositeDisposable that unsubscribe clears; subscribe does nothing.
 */
package com.fenvitia.BeanLife.view.home.recommend

import com.fenvitia.BeanLife.data.BeanApi

class RecommendPresenterImpl(private val dataSource: BeanApi, private val view: RecommendContract.RecommendView)
    : RecommendContract.RecommendPresenter {
    private val disposables: io.reactivex.disposables.CompositeDisposable

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear disposes every held subscription but keeps the container usable for later ones.
        disposables.clear()
    }

    init {
        view.setPresenter(this)
        disposables = io.reactivex.disposables.CompositeDisposable()
    }

}
