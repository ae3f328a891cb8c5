/*
 * Loads the goods for a coupon, the skus of a goods item and cart additions. All three go through
 * one helper, call, which runs each request on the io scheduler and answers on the main thread.
 */
package com.fenvitia.BeanLife.view.coupon.goods

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.bean.CouponGoodsItemInfo
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CouponGoodsPresenter(private val dataSource: BeanApi,
                           private val view: CouponGoodsContract.View) : CouponGoodsContract.Presenter {

    private val disposables = CompositeDisposable()
    private val pageSize = 10

    init {
        view.setPresenter(this)
    }

    /**
     * T is bounded by Any because RxJava 2 streams cannot carry null. Errors go only to
     * ErrorHandler, so none of the view callbacks hears of a failure.
     */
    private fun <T : Any> call(request: Observable<T>, onNext: (T) -> Unit) {
        disposables.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onNext(it) }, { ErrorHandler.resolveErrorCode(it) }))
    }

    override fun couponGoods(couponId: String, keyword: String, page: Int) {
        // page is passed through as given, with a fixed page size of 10.
        call(dataSource.getCouponGoods(couponId, keyword, page, pageSize)) { view.showCouponGoods(it) }
    }

    override fun getGoodsSku(goods: CouponGoodsItemInfo) {
        // The goods item is handed back with its skus so the popup knows which item they belong
        // to.
        call(dataSource.getGoodsSku(goods.id)) { view.showSkuPopup(it, goods) }
    }

    override fun addCart(skuId: String, num: Int, isAdd: String, money: Double) {
        // money is not sent; it is returned to the view only after submitData succeeds.
        call(dataSource.submitData(skuId, num, isAdd)) { view.onCartTotalChanged(money) }
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        disposables.clear()
    }
}
