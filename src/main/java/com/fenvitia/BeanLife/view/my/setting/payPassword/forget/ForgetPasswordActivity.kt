/*
 * Reads the signed-in mobile once in onCreate and uses it both for the masked label and for
 * sending the code. The code is checked by the server before the next screen opens, and the same
 * code is passed on in the extras, so SetNewPasswordActivity can send it with the new password.
 * All requests share one CompositeDisposable, cleared in onDestroy.
 */
package com.fenvitia.BeanLife.view.my.setting.payPassword.forget

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.error.ErrorHandler
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.my.setting.payPassword.setNew.SetNewPasswordActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * A forgotten pay password: an SMS code to the signed-in phone, checked by the server, then
 * SetNewPasswordActivity with type "2" and that code.
 */
class ForgetPasswordActivity : BaseActivity() {

    private val requests = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)
        val mobile = UserSessionStore.getInstance().mobile
        findViewById<TextView>(R.id.tv_title).text = "忘记支付密码"
        findViewById<ImageView>(R.id.iv_back).clickListener { finish() }
        findViewById<TextView>(R.id.tv_mobile).text =
                if (mobile.length == 11) mobile.substring(0, 3) + "****" + mobile.substring(7) else mobile
        findViewById<TextView>(R.id.tv_send_code).clickListener {
            // Each tap sends its own request with the same mobile and tag.
            requests.add(DataSourceImp.getInstance().sendSmsCode(mobile, "paypwd_verify_")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ ToastUtils.showShort("验证码已发送") }, { ErrorHandler.resolveErrorCode(it) }))
        }
        findViewById<TextView>(R.id.tv_next).clickListener {
            val code = findViewById<EditText>(R.id.et_code).text.toString()
            // An empty code is refused locally, so no verify request is sent for it.
            if (code.isEmpty()) {
                ToastUtils.showShort("请输入验证码")
                return@clickListener
            }
            requests.add(DataSourceImp.getInstance().paypwdSmsVerify(code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        startActivity(SetNewPasswordActivity::class.java, Bundle().apply {
                            putString("type", "2")
                            putString("code", code)
                        })
                        // Finishing here means going back from the new-password screen returns to
                        // wherever this one was opened from, not to the code step.
                        finish()
                    }, { ErrorHandler.resolveErrorCode(it) }))
        }
    }

    override fun onDestroy() {
        requests.clear()
        super.onDestroy()
    }
}
