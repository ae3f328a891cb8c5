/*
 * Runs each goods-screen request against BeanApi on the IO scheduler and delivers the result to
 * the view on the Android main thread. Every public load or action method switches the view's
 * loading state on and adds its subscription to one shared CompositeDisposable. On success or
 * failure it switches loading off before calling the matching view callback. Kotlin picks among
 * the overloaded handleSuccess methods by the type each request emits. The presenter registers
 * itself with the view as soon as it is built, and unsubscribe cancels requests still in flight.
 */
package com.fenvitia.BeanLife.view.home.goods

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.bean.BuyNowGoodsBean
import com.fenvitia.BeanLife.data.bean.DataBean
import com.fenvitia.BeanLife.data.bean.GoodsInfoBean
import com.fenvitia.BeanLife.data.bean.GoodsListBean
import com.fenvitia.BeanLife.data.bean.GoodsSkuBean
import com.fenvitia.BeanLife.data.bean.ShareInfoBean
import com.fenvitia.BeanLife.data.bean.StoreCouponListBean
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class GoodsPresenter(private val dataSource: BeanApi, val view: GoodsContract.View2) : GoodsContract.Presenter {
    /**
     * Registering in init gives the view its presenter before any load method can be called.
     */
    init {
        view.setPresenter(this)
    }

    /**
     * Holds every request's subscription. clear() in unsubscribe disposes them all but leaves the
     * container usable for later requests.
     */
    private val compositeDisposable = CompositeDisposable()


    override fun loadGoodsInfo(userId: String, goodsId: String, skuId: String) {
        view.setLoading(true)
        // subscribeOn runs the network call on the IO pool. observeOn brings both callbacks back
        // to the main thread so they can touch the view.
        compositeDisposable.add(dataSource
                .getGoodsInfo(userId, goodsId, skuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { handleSuccess(it) },
                        { handleGoodsInfoError(it) })
        )
    }

    // -1: network error, 450: the selected SKU is not available
    private fun handleGoodsInfoError(e: Throwable) {
        view.setLoading(false)
        val errorCode = ErrorHandler.resolveErrorCode(e)
        // Any other code only clears the loading state and shows nothing.
        when (errorCode) {
            -1 -> view.showNetworkError()
            450 -> view.showSkuUnavailable()
        }

    }

    /**
     * Receives getGoodsInfo's result. This overload is chosen because the request emits
     * GoodsInfoBean.
     */
    private fun handleSuccess(goodsInfo: GoodsInfoBean) {
        view.setLoading(false)
        view.showGoodsInfo(goodsInfo)
    }

    override fun loadGoodsSku(goodsId: String) {
        view.setLoading(true)
        compositeDisposable.add(dataSource
                .getGoodsSku(goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { handleSuccess(it) },
                        { handleError(it) })
        )
    }

    /**
     * Error path shared by every request except loadGoodsInfo. Only code -1 produces a visible
     * message; all other failures just end the loading state.
     */
    private fun handleError(e1: Throwable) {
        view.setLoading(false)
        val errorCode = ErrorHandler.resolveErrorCode(e1)
        when (errorCode) {
            -1 -> view.showNetworkError()
        }
    }

    private fun handleSuccess(goodsSku: GoodsSkuBean) {
        view.setLoading(false)
        view.showGoodsSku(goodsSku)
    }

    override fun loadStoreCoupons(storeId: String) {
        view.setLoading(true)
        compositeDisposable.add(dataSource
                .getStoreCouponList(storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { handleSuccess(it) },
                        { handleError(it) })
        )
    }

    private fun handleSuccess(shopCountList: StoreCouponListBean) {
        view.setLoading(false)
        view.showStoreCoupons(shopCountList)
    }

    /**
     * isAdd is passed through unchanged as a string to submitData.
     */
    override fun updateCart(skuId: String, quantity: Int, isAdd: String) {
        view.setLoading(true)
        compositeDisposable.add(dataSource
                .submitData(skuId, quantity, isAdd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { handleCartUpdated(it) },
                        { handleError(it) })
        )
    }

    /**
     * The reply body is ignored: any successful reply, whatever it contains, triggers
     * showAddCartSuccess.
     */
    private fun handleCartUpdated(success: DataBean) {
        view.setLoading(false)
        view.showAddCartSuccess()
    }

    /**
     * Calls getDataAlt with no arguments; its reply carries the cart count.
     */
    override fun loadCartCount() {
        view.setLoading(true)
        compositeDisposable.add(dataSource
                .getDataAlt()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { handleCartCount(it) },
                        { handleError(it) })
        )
    }

    private fun handleCartCount(countData: DataBean) {
        view.setLoading(false)
        // user_cart_count from the reply goes straight to the view without checks.
        view.setCartCount(countData.user_cart_count)
    }

    /**
     * Calls starGoods with the three ids and reports success through showCartUpdated.
     */
    override fun loadSkuList(storeId: String, goodsId: String, skuId: String) {
        view.setLoading(true)
        compositeDisposable.add(dataSource
                .starGoods(storeId, goodsId, skuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { handleSkuListLoaded(it) },
                        { handleError(it) })
        )
    }

    /**
     * The list is discarded; a successful reply alone is what matters to the view.
     */
    private fun handleSkuListLoaded(list: ArrayList<*>) {
        view.setLoading(false)
        view.showCartUpdated()
    }

    /**
     * Calls recallStarGoods with allSkuId. The returned list is discarded and only
     * showAllSkusSuccess is signalled.
     */
    override fun loadAllSkus(allSkuId: String) {
        view.setLoading(true)
        compositeDisposable.add(dataSource
                .recallStarGoods(allSkuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { handleAllSkusLoaded(it) },
                        { handleError(it) })
        )
    }

    private fun handleAllSkusLoaded(list: ArrayList<*>) {
        view.setLoading(false)
        view.showAllSkusSuccess()
    }

    /**
     * The request emits BuyNowGoodsBean. The matching handleSuccess overload passes it to
     * showBuyNowGoods.
     */
    override fun buyNow(skuId: String, quantity: Int) {
        view.setLoading(true)
        compositeDisposable.add(dataSource
                .getBuyNowGoods(skuId, quantity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { handleSuccess(it) },
                        { handleError(it) })
        )
    }


    private fun handleSuccess(buyNowGoods: BuyNowGoodsBean) {
        view.setLoading(false)
        view.showBuyNowGoods(buyNowGoods)
    }

    /**
     * The same goodsId, storeId and skuId order is kept in the getShareInfo call.
     */
    override fun loadShareInfo(goodsId: String, storeId: String, skuId: String) {
        view.setLoading(true)
        compositeDisposable.add(dataSource
                .getShareInfo(goodsId, storeId, skuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { handleSuccess(it) },
                        { handleError(it) })
        )
    }

    private fun handleSuccess(share: ShareInfoBean) {
        view.setLoading(false)
        view.showShareInfo(share)
    }

    /**
     * sortBy and order may be null. They are passed through unchanged with page and pageSize,
     * which are not range-checked here.
     */
    override fun loadGoodsList(storeId: String, genera: Int, sortBy: String?, order: String?, page: Int, pageSize: Int) {
        view.setLoading(true)
        compositeDisposable.add(dataSource
                .getGoodsList(storeId, genera, sortBy, order, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { handleSuccess(it) },
                        { handleError(it) })
        )
    }

    private fun handleSuccess(list: GoodsListBean) {
        view.setLoading(false)
        view.showGoodsList(list)
    }

    /**
     * Nothing starts here; requests begin only when a load method is called.
     */
    override fun subscribe() {
    }

    /**
     * Call this when the view goes away. Clearing disposes pending subscriptions so no callback
     * reaches the view afterwards, and the presenter can still issue new requests.
     */
    override fun unsubscribe() {
        compositeDisposable.clear()
    }
}
