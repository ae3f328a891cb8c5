/*
 * Requests one page of a store's goods and brackets it with the view's loading state: showLoading
 * before the call, dismissLoading on success and on failure, then the list on success. Requests
 * share one composite that unsubscribe clears.
 */
package com.fenvitia.BeanLife.view.shop.home.goods

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * One page of the store's goods (api/store/goodsList), sorted, by group or searched.
 */
class ShopHomeGoodsPresenter(private val dataSource: BeanApi, private val view: ShopHomeGoodsContract.GoodsView) :
    ShopHomeGoodsContract.GoodsPresenter {

    private val disposables = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    override fun requestGoods(store_id: String, type: String, sort: String, page: Int, content: String, cate: String) {
        // Passes true only for page 1; e.g. page 3 gives showLoading(false), so the view can tell
        // a first load from paging.
        view.showLoading(page == 1)
        disposables.add(dataSource.getStoreGoodsList(store_id, type, sort, page.toString(), content, cate)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Loading is dismissed before the list reaches the view.
                view.dismissLoading()
                view.showGoodsList(it)
            }) { e ->
                view.dismissLoading()
                ErrorHandler.resolveErrorCode(e)
            })
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        disposables.clear()
    }
}
