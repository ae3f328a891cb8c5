/*
 * Shown once an exchange or return request is filed: a word that it was sent, and a way to follow
 * its progress (the after-sale screen's "处理中" page) or go back.
 */
package com.fenvitia.BeanLife.view.my.order.reject.commit

import android.os.Bundle
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.view.my.order.reject.RejectOrderActivity
import kotlinx.android.synthetic.main.activity_commit_reject_success.*

class CommitRejectSuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commit_reject_success)
        tv_title.text = "提交成功"
        iv_back.clickListener { onBackPressed() }
        tv_progress.clickListener {
            startActivity(RejectOrderActivity::class.java, Bundle().apply { putInt("checkPosition", 1) })
            finish()
        }
        tv_back.clickListener { finish() }
    }
}
