/*
 * One submit button checks both fields locally and only then sends editPaypwd with the type and
 * code from the extras. A successful answer also updates the stored pay password, which
 * SettingActivity reads on resume to switch its label. The pending request is kept in request and
 * disposed in onDestroy.
 */
package com.fenvitia.BeanLife.view.my.setting.payPassword.setNew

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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Sets the pay password: 6 digits typed twice. Extra "type" is "1" for a first password and "2"
 * for a new one after ForgetPasswordActivity checked the SMS code (extra "code").
 */
class SetNewPasswordActivity : BaseActivity() {

    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_new_password)
        // Missing extras fall back to type "1" and an empty code, the first-password case.
        val type = intent.getStringExtra("type") ?: "1"
        val code = intent.getStringExtra("code") ?: ""
        findViewById<TextView>(R.id.tv_title).text = "设置支付密码"
        findViewById<ImageView>(R.id.iv_back).clickListener { finish() }
        findViewById<TextView>(R.id.tv_submit).clickListener {
            val password = findViewById<EditText>(R.id.et_password).text.toString()
            val again = findViewById<EditText>(R.id.et_password_again).text.toString()
            when {
                // matches needs the whole text to be six digits: "123456" passes, "12345" and
                // "1234567" fail. The format is checked before the two fields are compared.
                !password.matches(Regex("\\d{6}")) -> ToastUtils.showShort("请输入6位数字密码")
                password != again -> ToastUtils.showShort("两次输入的密码不一致")
                else -> request = DataSourceImp.getInstance().editPaypwd(type, code, password, "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Updated only after the server accepts the change, so a failed
                            // request leaves the stored value as it was.
                            UserSessionStore.getInstance().updatePayPwd(password)
                            ToastUtils.showShort("支付密码设置成功")
                            finish()
                        }, { ErrorHandler.resolveErrorCode(it) })
            }
        }
    }

    override fun onDestroy() {
        request?.dispose()
        super.onDestroy()
    }
}
