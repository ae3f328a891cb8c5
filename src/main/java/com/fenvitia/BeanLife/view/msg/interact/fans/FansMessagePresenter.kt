/*
 * Connects a BeanApi data source to a FansView. Its init block registers the presenter with the
 * view, so constructing it is enough to wire the pair together.
 */
package com.fenvitia.BeanLife.view.msg.interact.fans

import com.fenvitia.BeanLife.data.BeanApi

/**
 * <pre>
 *     desc   : 关注/粉丝mp
 * </pre>
 */
class FansMessagePresenter(private val dataSource: BeanApi, private val view: FansContract.FansView) : FansContract.FansPresenter {

    init {
        // This init block runs before the disposables initializer below, so disposables is not yet
        // set while setPresenter is running.
        view.setPresenter(this)
    }

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun unsubscribe() {
        disposables.clear()
    }

    override fun subscribe() {
    }

}
