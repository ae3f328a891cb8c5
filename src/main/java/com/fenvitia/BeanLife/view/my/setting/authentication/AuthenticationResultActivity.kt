/*
 * Shows a success or failure outcome for identity verification, chosen only by whether the
 * launching intent carried any extras. The title bar is set up first, with its back icon going
 * through onBackPressed. initResultView then fills the same image and text ids with either the
 * success or the failure icon and message.
 */
package com.fenvitia.BeanLife.view.my.setting.authentication

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener

class AuthenticationResultActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication_result)
        initTitleBar()
        initResultView()
    }

    private fun initTitleBar() {
        findViewById<TextView>(R.id.tv_title).text = "身份认证"
        findViewById<ImageView>(R.id.iv_back).clickListener { onBackPressed() }
    }

    private fun initResultView() {
        val bundle = intent
        // Any extras at all count as success, whatever their keys or values; an intent started
        // with no extras always gets the failure image and text.
        if (bundle.extras != null) {
            findViewById<ImageView>(R.id.iv_error).setImageResource(R.drawable.icon_rzcg_smrz)
            findViewById<TextView>(R.id.tv_error).text = "认证成功"
        } else {
            findViewById<ImageView>(R.id.iv_error).setImageResource(R.drawable.img_rzsb_smrz)
            findViewById<TextView>(R.id.tv_error).text = "认证失败"
        }
    }

}
