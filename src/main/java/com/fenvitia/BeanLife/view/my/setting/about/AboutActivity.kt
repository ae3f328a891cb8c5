/*
 * Shows a static settings page with a title bar and three tappable rows, each of which passes its
 * own fixed label to ToastUtils.showShort. onCreate must inflate the layout before initTitleBar and
 * initClickListeners run, because both look up their views by id in that layout. The back icon
 * goes through onBackPressed, so it behaves the same as the system back key.
 */
package com.fenvitia.BeanLife.view.my.setting.about

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener

class AboutActivity : BaseActivity(), AboutContract.AboutView {

    /**
     * Assigned only by the contract's setPresenter callback, and it may be null.
     */
    private var presenter: AboutContract.AboutPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        initTitleBar()
        initClickListeners()
    }

    private fun initTitleBar() {
        findViewById<TextView>(R.id.tv_title).text = "关于豆子生活"
        findViewById<ImageView>(R.id.iv_back).clickListener { onBackPressed() }
    }

    private fun initClickListeners() {
        findViewById<LinearLayout>(R.id.ll_wx).clickListener {
            ToastUtils.showShort("微信公众号")
        }

        findViewById<LinearLayout>(R.id.ll_suggest).clickListener {
            ToastUtils.showShort("意见反馈")
        }

        findViewById<LinearLayout>(R.id.ll_about).clickListener {
            ToastUtils.showShort("关于我们")
        }
    }

    /**
     * Stores whatever presenter the contract supplies, including null, with no other side effect.
     */
    override fun setPresenter(presenter: AboutContract.AboutPresenter?) {
        this.presenter = presenter
    }
}
