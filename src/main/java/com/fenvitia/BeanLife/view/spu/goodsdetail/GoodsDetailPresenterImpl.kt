/*
 * Carries out the goods detail screen's network requests. Each presenter method marks the view as
 * loading, calls one BeanApi request on the io scheduler, observes the result on the Android main
 * thread and forwards it to the matching view callback. Failures go through
 * ErrorHandler.resolveErrorCode, and the resulting code picks which view error callback, if any,
 * is shown. Every subscription is collected in one CompositeDisposable, which unsubscribe clears,
 * so the owning screen should call unsubscribe when it goes away to stop callbacks into a view
 * that no longer exists.
 */
package com.fenvitia.BeanLife.view.spu.goodsdetail

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Wires itself to the given view on construction, so creating this object is enough to connect
 * view and presenter.
 */
class GoodsDetailPresenterImpl(private val dataSource: BeanApi, view: GoodsDetailContract.GoodsDetailView) :
    GoodsDetailContract.GoodsDetailPresenter {
    private val view: GoodsDetailContract.GoodsDetailView

    /**
     * Property initializers and init blocks run in declaration order, so setPresenter is called
     * before compositeDisposable exists. A view that starts a load from inside setPresenter would
     * therefore reach an uninitialized field.
     */
    init {
        this.view = view
        this.view.setPresenter(this)
    }

    fun getView(): GoodsDetailContract.GoodsDetailView {
        return view
    }

    /**
     * Holds every in-flight request started by the load and update methods. Clearing it in
     * unsubscribe cancels them all while still letting later calls add new ones.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun loadGoodsInfo(user_id: String, goods_id: String) {
        // Loading is switched on here and switched off as the first step of both the success and
        // the error callback, so every finished request hides the indicator whatever its outcome.
        view.setLoading(true)
        // The request runs on the io scheduler while both callbacks run on the main thread, which
        // is why they may touch the view directly.
        val disposable: Disposable = dataSource.getGoodsInfoAlt(user_id, goods_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ goodsInfoBean ->
                view.setLoading(false)
                view.showGoodsInfo(goodsInfoBean)
            }, { throwable ->
                view.setLoading(false)
                val errorCode = ErrorHandler.resolveErrorCode(throwable)
                // Only two codes get a visible reaction here: -1 shows the network error and 450
                // asks the user to log in. Any other code only clears loading.
                when (errorCode) {
                    -1 -> { //网络错误
                        view.showNetworkError()
                    }
                    // This method is the only one that handles 450, so a login-required response
                    // to any other request shows nothing.
                    450 -> {
                        view.showLoginRequired()
                    }
                }

            })
        compositeDisposable.add(disposable)
    }

    override fun loadFreightInfo(goods_id: String, store_id: String, address_id: String) {
        view.setLoading(true)
        val disposable: Disposable = dataSource.getFreightInfo(goods_id, store_id, address_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t ->
                view.setLoading(false)
                view.showFreightInfo(t)
            },
                { throwable ->
                    view.setLoading(false)
                    val errorCode = ErrorHandler.resolveErrorCode(throwable)
                    // Unlike loadGoodsInfo, only -1 is handled here, so a failed freight lookup
                    // with any other code changes nothing on screen except the loading flag.
                    when (errorCode) {
                        -1 -> { //网络错误
                            view.showNetworkError()
                        }
                    }

                })
        compositeDisposable.add(disposable)
    }

    override fun loadGoodsSku(goods_id: String) {
        view.setLoading(true)
        val disposable: Disposable = dataSource.getGoodsSku(goods_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ goodsSkuBean ->
                    view.setLoading(false)
                    view.showGoodsSku(goodsSkuBean)
            },
            { throwable ->
                view.setLoading(false)
                val errorCode = ErrorHandler.resolveErrorCode(throwable)
                when (errorCode) {
                    -1 -> { //网络错误
                        view.showNetworkError()
                    }
                }

            })
        compositeDisposable.add(disposable)
    }

    override fun updateCart(sku_id: String, count: Int, is_add: String) {
        view.setLoading(true)
        // The is_add string is passed through unchanged to submitData. The success callback
        // ignores the response body and only reports success.
        val disposable: Disposable = dataSource.submitData(sku_id, count, is_add)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.setLoading(false)
                view.showAddCartSuccess()
            }, { throwable ->
                view.setLoading(false)
                val errorCode = ErrorHandler.resolveErrorCode(throwable)
                when (errorCode) {
                    -1 -> { //网络错误
                        view.showNetworkError()
                    }
                }

            })
        compositeDisposable.add(disposable)
    }

    override fun loadCartCount() {
        view.setLoading(true)
        val disposable: Disposable = dataSource.getDataAlt()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ dataBean ->
                view.setLoading(false)
                // Only the user_cart_count field of the response is used.
                view.setCartCount(dataBean.user_cart_count)
            }, { throwable ->
                view.setLoading(false)
                val errorCode = ErrorHandler.resolveErrorCode(throwable)
                when (errorCode) {
                    -1 -> { //网络错误
                        view.showNetworkError()
                    }
                }

            })
        compositeDisposable.add(disposable)
    }

    override fun loadStoreGoods(store_id: String, goods_id: String) {
        view.setLoading(true)
        val disposable: Disposable = dataSource.starSpuGoods(store_id, goods_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.setLoading(false)
                view.showStoreList()
            }, { throwable ->
                view.setLoading(false)
                val errorCode = ErrorHandler.resolveErrorCode(throwable)
                when (errorCode) {
                    -1 -> { //网络错误
                        view.showNetworkError()
                    }
                }

            })
        compositeDisposable.add(disposable)
        }

    override fun loadAllGoods(all_goods_id: String) {
        view.setLoading(true)
        val disposable: Disposable = dataSource.recallStarSpuGoods(all_goods_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.setLoading(false)
                view.showAllGoodsAdded()
            }, { throwable ->
                view.setLoading(false)
                val errorCode = ErrorHandler.resolveErrorCode(throwable)
                when (errorCode) {
                    -1 -> { //网络错误
                        view.showNetworkError()
                    }
                }

            })
        compositeDisposable.add(disposable)
    }

    override fun loadBuyNowGoods(sku_id: String, count: Int) {
        view.setLoading(true)
        val disposable: Disposable = dataSource.getBuyNowGoods(sku_id, count)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ buyNowGoodsBean ->
                view.setLoading(false)
                view.showBuyNowGoods(buyNowGoodsBean)
            }, { throwable ->
                view.setLoading(false)
                val errorCode = ErrorHandler.resolveErrorCode(throwable)
                when (errorCode) {
                    -1 -> { //网络错误
                        view.showNetworkError()
                    }
                }

            })
        compositeDisposable.add(disposable)
    }

    override fun loadShareInfo(goods_id: String, store_id: String, sku_id: String) {
        view.setLoading(true)
        val disposable: Disposable = dataSource.getShareInfo(goods_id, store_id, sku_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ shareInfoBean ->
                view.setLoading(false)
                view.showShareInfo(shareInfoBean)
            }, { throwable ->
                view.setLoading(false)
                val errorCode = ErrorHandler.resolveErrorCode(throwable)
                when (errorCode) {
                    -1 -> { //网络错误
                        view.showNetworkError()
                    }
                }

            })
        compositeDisposable.add(disposable)
    }

    override fun loadStoreGoodsList(
        storeId: String, categoryId: Int, keyword: String?, brandId: String?,
        page: Int, pageSize: Int
    ) {
        view.setLoading(true)
        // Builds the string arguments: categoryId and page are turned into text, a null keyword
        // becomes an empty string, and the last two arguments are fixed as an empty string and
        // "0". For example, categoryId 3, keyword null and page 2 send (storeId, "3", "", "2", "",
        // "0").
        val disposable: Disposable = dataSource.getStoreGoodsList(
            storeId, categoryId.toString(), keyword ?: "",
            page.toString(), "", "0"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t ->
                view.setLoading(false)
                // showStoreGoodsList has an empty default in the contract, so the result reaches
                // the screen only if the view overrides it.
                view.showStoreGoodsList(t)
            }, { throwable ->
                view.setLoading(false)
                val errorCode = ErrorHandler.resolveErrorCode(throwable)
                when (errorCode) {
                    -1 -> { //网络错误
                        view.showNetworkError()
                    }
                }
                ErrorHandler.resolveErrorCode(throwable)

            })
        compositeDisposable.add(disposable)
    }

    /**
     * Has nothing to start, because every request begins from an explicit load or update call.
     */
    override fun subscribe() {

    }

    override fun unsubscribe() {
        // Disposes every tracked subscription, so no success or error callback reaches the view
        // after this, yet the presenter stays usable for new requests.
        compositeDisposable.clear()
    }
}
