/*
 * Builds the settings screen from UserSessionStore: onCreate wires the rows, and onResume re-reads
 * the phone and pay-password state so changes made on screens opened from here show on return. The
 * pay-password row picks its target from the same stored value its label uses. Logout is a server
 * call whose success, or a 401 result from ErrorHandler, leads to leave(), which clears the local
 * session and returns to MainActivity.
 */
package com.fenvitia.BeanLife.view.my.setting

import android.content.Intent
import android.os.Bundle
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.error.ErrorHandler
import com.fenvitia.BeanLife.data.session.UserSessionStore
import com.fenvitia.BeanLife.view.MainActivity
import com.fenvitia.BeanLife.view.my.setting.about.AboutActivity
import com.fenvitia.BeanLife.view.my.setting.bind.BindActivity
import com.fenvitia.BeanLife.view.my.setting.payPassword.forget.ForgetPasswordActivity
import com.fenvitia.BeanLife.view.my.setting.payPassword.setNew.SetNewPasswordActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_setting.*

/**
 * The settings: the pay password (set a first one, or change a forgotten one by SMS code), the
 * bound phone, the WeChat binding, about, and logging out (the session ends on the server and here).
 */
class SettingActivity : BaseActivity() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        tv_title.text = "设置"
        iv_back.clickListener { onBackPressed() }
        ll_pay_password.clickListener {
            // An empty stored pay password opens SetNewPasswordActivity as type "1"; any other
            // value goes through the SMS check first.
            if (UserSessionStore.getInstance().paypwd.isEmpty()) {
                startActivity(SetNewPasswordActivity::class.java, Bundle().apply { putString("type", "1") })
            } else {
                startActivity(ForgetPasswordActivity::class.java)
            }
        }
        ll_bind.clickListener { startActivity(BindActivity::class.java) }
        ll_about.clickListener { startActivity(AboutActivity::class.java) }
        tv_logout.clickListener { logout() }
    }

    override fun onResume() {
        super.onResume()
        val mobile = UserSessionStore.getInstance().mobile
        // Only an 11-character number is masked: "12345678901" shows as "123****8901"; other
        // lengths are shown as stored.
        tv_phone.text = if (mobile.length == 11) mobile.substring(0, 3) + "****" + mobile.substring(7) else mobile
        tv_pay_password.text = if (UserSessionStore.getInstance().paypwd.isEmpty()) "未设置" else "修改"
    }

    private fun logout() {
        disposables.add(DataSourceImp.getInstance().logout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ leave() }, {
                // Other errors keep the user signed in and on this screen.
                if (ErrorHandler.resolveErrorCode(it) == 401) leave()
            }))
    }

    private fun leave() {
        UserSessionStore.getInstance().clearSession()
        val intent = Intent(this, MainActivity::class.java)
        // With CLEAR_TOP, a MainActivity already in the task is brought forward and the activities
        // above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }
}
