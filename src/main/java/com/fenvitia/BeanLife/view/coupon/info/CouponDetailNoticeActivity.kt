/*
 * Shows a coupon's description, usage notice and validity range, all taken from the extras that
 * start puts in.
 */
package com.fenvitia.BeanLife.view.coupon.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.TimeUtils
import com.fenvitia.BeanLife.base.util.clickListener
import kotlinx.android.synthetic.main.activity_coupon_detail_notice.*

/**
 * 优惠券的使用须知：说明、须知与有效期
 */
class CouponDetailNoticeActivity : BaseActivity() {

    companion object {
        /**
         * notice and desc may be null and are then shown as empty text; begin_at and expired_at
         * are required strings.
         */
        fun start(context: Context, notice: String?, desc: String?, beginAt: String, expiredAt: String) {
            context.startActivity(Intent(context, CouponDetailNoticeActivity::class.java).apply {
                putExtra("notice", notice)
                putExtra("desc", desc)
                putExtra("begin_at", beginAt)
                putExtra("expired_at", expiredAt)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_detail_notice)
        tv_title.text = "使用须知"
        iv_back.clickListener { onBackPressed() }
        // Each bound is formatted by TimeUtils.getStrTime4 and the two are joined with a tilde; a
        // missing extra is formatted as an empty string.
        tv_use_time.text = "有效期：${TimeUtils.getStrTime4(intent.getStringExtra("begin_at") ?: "")}～${TimeUtils.getStrTime4(intent.getStringExtra("expired_at") ?: "")}"
        tv_desc.text = intent.getStringExtra("desc") ?: ""
        tv_use_note.text = intent.getStringExtra("notice") ?: ""
    }
}
