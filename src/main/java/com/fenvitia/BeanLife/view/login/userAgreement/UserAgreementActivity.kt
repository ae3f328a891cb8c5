/*
 * Shows agreement HTML passed in the intent, with back closing the screen.
 */
package com.fenvitia.BeanLife.view.login.userAgreement

import android.os.Bundle
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import kotlinx.android.synthetic.main.activity_user_agreement.*

/**
 * 协议：显示 extras 中 "content" 给出的协议内容（html）
 */
class UserAgreementActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_agreement)
        iv_back.clickListener { finish() }
        // A null base URL is used; a missing "content" extra loads an empty page.
        web_view.loadDataWithBaseURL(null, intent.getStringExtra("content") ?: "", "text/html", "utf-8", null)
    }
}
