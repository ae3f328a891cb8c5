/*
 * Shows the refund amount, refund status and store name of one voucher, loaded once in onCreate.
 * The subscription is disposed in onDestroy so no result is written to the views after the screen
 * is gone.
 */
package com.fenvitia.BeanLife.view.coupon.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_voucher_refund_detail.*

/**
 * 代金券的退款详情：退款金额与退款状态（extras "id" 为代金券 id）
 */
class VouCherRefundDetailActivity : BaseActivity() {

    companion object {
        /**
         * start puts the voucher id under the extra key "id", which onCreate reads.
         */
        fun start(context: Context, id: String) {
            context.startActivity(Intent(context, VouCherRefundDetailActivity::class.java).putExtra("id", id))
        }
    }

    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voucher_refund_detail)
        tv_title.text = "退款详情"
        iv_back.clickListener { onBackPressed() }
        // A missing id is sent as an empty string. Only the first entry of detail.coupon is shown,
        // and an empty list leaves the views untouched.
        disposable = DataSourceImp.getInstance().getVoucherDetail(intent.getStringExtra("id") ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ detail ->
                    val coupon = detail.coupon.firstOrNull() ?: return@subscribe
                    tv_refund_money.text = "¥${coupon.price}"
                    // Only a refund_status of 1 reads as refunded; every other value, 0 included,
                    // reads as still being processed.
                    tv_refund_status.text = if (coupon.refund_status == 1) "已退款" else "退款处理中"
                    tv_store_name.text = detail.store_name
                }, { ErrorHandler.resolveErrorCode(it) })
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
