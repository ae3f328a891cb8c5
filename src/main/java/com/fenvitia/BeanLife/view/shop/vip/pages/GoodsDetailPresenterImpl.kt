/*
 * Sends SMS verification codes and submits member card purchases for the member card pages, each
 * request on the io scheduler with results on the main thread. A finished submit calls
 * onSubmitFinished first, then onPayResult on success. Both requests share one composite that
 * unsubscribe clears.
 */
package com.fenvitia.BeanLife.view.shop.vip.pages

import com.fenvitia.BeanLife.data.BeanApi
import com.fenvitia.BeanLife.data.bean.PostStoreMemberCardBean
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * common/common/send and api/storeMember/userBuyMemberCard for the member card pages.
 */
class GoodsDetailPresenterImpl(private val dataSource: BeanApi, private val view: GoodsDetailContract.View) :
    GoodsDetailContract.Presenter {

    private val disposables = CompositeDisposable()

    init {
        view.setPresenter(this)
    }

    /**
     * onCaptchaSent fires only on success; a failure reaches only ErrorHandler.
     */
    override fun sendVerifyCode(mobile: String, type: String) {
        disposables.add(dataSource.sendSmsCode(mobile, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.onCaptchaSent() }) { e -> ErrorHandler.resolveErrorCode(e) })
    }

    override fun submitMemberCard(post: PostStoreMemberCardBean) {
        disposables.add(dataSource.postStoreMemberCardPay(post)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.onSubmitFinished()
                // The payment type comes from the posted request, not from the response.
                view.onPayResult(it, post.payment_type)
            }) { e ->
                view.onSubmitFinished()
                ErrorHandler.resolveErrorCode(e)
            })
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        disposables.clear()
    }
}
