/*
 * Collects an Alipay account and a real name for a withdrawal whose amount and password arrive as
 * extras, and submits all four in one request. Both fields are trimmed and checked in order,
 * account first. On success the response's order_sn opens AliPayWithdrawDetailActivity and this
 * screen finishes, so back does not return to the form.
 */
package com.fenvitia.BeanLife.view.pmf.my.withdraw

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.error.ErrorHandler
import com.fenvitia.BeanLife.view.pmf.my.withdraw.detail.AliPayWithdrawDetailActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_alipay_withdraw.*

/**
 * The withdrawal to Alipay after the amount and pay password ("money", "password"): the Alipay
 * account and its real name, then the withdrawal; its progress opens by its order number.
 */
class AliPayWithdrawActivity : BaseActivity() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alipay_withdraw)
        tv_title.text = "提现到支付宝"
        iv_back.clickListener { onBackPressed() }
        // Missing extras become empty strings and are sent as they are.
        val money = intent.getStringExtra("money") ?: ""
        val password = intent.getStringExtra("password") ?: ""
        tv_money.text = "¥ $money"
        tv_submit.clickListener {
            // Trimmed, so input of only spaces counts as empty.
            val account = et_account.text.toString().trim()
            val name = et_name.text.toString().trim()
            if (account.isEmpty()) {
                ToastUtils.showShort("请输入支付宝账号")
            } else if (name.isEmpty()) {
                ToastUtils.showShort("请输入真实姓名")
            } else {
                disposables.add(DataSourceImp.getInstance().submitDataGroup(money, password, account, name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        startActivity(AliPayWithdrawDetailActivity::class.java, Bundle().apply { putString("order_sn", it.order_sn) })
                        finish()
                    }, { ErrorHandler.resolveErrorCode(it) }))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing drops a request still in flight, so no detail screen opens after this one is
        // gone.
        disposables.clear()
    }
}
