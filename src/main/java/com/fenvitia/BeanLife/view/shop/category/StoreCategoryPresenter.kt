/*
 * Runs the category page's three requests on the io scheduler and hands each result to the
 * matching view method on the main thread. Failures go only to ErrorHandler.resolveErrorCode, and
 * its result is dropped, so the view gets no call on error. Every subscription lives in one
 * composite that unsubscribe clears.
 */
package com.fenvitia.BeanLife.view.shop.category

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * api/store/groupList, api/store/groupChildList and api/store/goodsList for the category page.
 */
class StoreCategoryPresenter(private val dataSource: BeanApi, private val view: StoreCategoryContract.View2) :
    StoreCategoryContract.Presenter {

    private val disposables = CompositeDisposable()

    init {
        // Registers with the view at construction, so the view holds the presenter as soon as this
        // object exists.
        view.setPresenter(this)
    }

    override fun loadTopCategories(storeId: String) {
        disposables.add(dataSource.getStoreTopCategories(storeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.showTopCategories(it) }) { e -> ErrorHandler.resolveErrorCode(e) })
    }

    /**
     * Fetches the sub-groups of categoryId within the store; the view gets them through
     * showSecondCategories.
     */
    override fun loadGoodsByCategory(storeId: String, categoryId: String) {
        disposables.add(dataSource.getStoreSecondCategories(storeId, categoryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.showSecondCategories(it) }) { e -> ErrorHandler.resolveErrorCode(e) })
    }

    override fun loadGoods(storeId: String, type: String, sort: String, page: Int, search: String, groupId: String) {
        // page is sent as text; e.g. 2 becomes "2".
        disposables.add(dataSource.getStoreGoodsList(storeId, type, sort, page.toString(), search, groupId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.showGoods(it) }) { e -> ErrorHandler.resolveErrorCode(e) })
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear cancels requests in flight but keeps the composite usable, so later loads still
        // work.
        disposables.clear()
    }
}
