/*
 * Presenter that loads welfare types and submits coupon goods through the BeanApi, running each
 * request on the IO scheduler and delivering its result to the view on the main thread. Each
 * request turns the view's loading indicator on before it starts and off again on success or on
 * error. Errors that resolve to code -1 show a no-internet toast, and all other errors are dropped
 * without feedback. Every subscription goes into one shared CompositeDisposable, which unsubscribe
 * clears.
 */
package com.fenvitia.BeanLife.view.pmf.welfare

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.bean.DataBean
import com.fenvitia.BeanLife.data.bean.WelfareTypeBean
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class WelfarePresenter(private val dataSource: BeanApi,
                       val view: WelfareContract.GoodsDetailView) : WelfareContract.GoodsDetailPresenter {

    init {
        // Registers with the view during construction, so the view holds this presenter as soon as
        // it is built.
        view.setPresenter(this)
    }

    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun loadWelfareTypes(id: Int, userId: String, page: Int) {
        view.setLoadingIndicator(true)
        // Numeric arguments are sent as strings, so page 2 becomes "2".
        val disposable = dataSource.getWelfareType (id.toString(), userId, page.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result: WelfareTypeBean ->
                    view.setLoadingIndicator(false)
                    view.loadWelfareType(result)
                }, { error ->
                    view.setLoadingIndicator(false)
                    val code = ErrorHandler.resolveErrorCode(error)
                    // only the -1 error code is reported to the view
                    if (code == -1) {
                        view.showNoInternetToast()
                    }
                })
        disposables.add(disposable)
    }

    override fun loadCouponGoods(storeId: String, couponId: String, goodsId: String, skuId: String, count: Int) {
        view.setLoadingIndicator(true)
        val disposable = dataSource.submitDataAlt(storeId, couponId, goodsId, skuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result: DataBean ->
                    view.setLoadingIndicator(false)
                    // The count is not sent to the API; it is only passed on to the view together
                    // with the result.
                    view.addToCart(result, count)
                }, { error ->
                    view.setLoadingIndicator(false)
                    val code = ErrorHandler.resolveErrorCode(error)
                    // only the -1 error code is reported to the view
                    if (code == -1) {
                        view.showNoInternetToast()
                    }
                })
        disposables.add(disposable)
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // Clearing disposes the pending requests so their callbacks no longer reach the view, but
        // it keeps the container usable, so later loads can still be added.
        disposables.clear()
    }

}
