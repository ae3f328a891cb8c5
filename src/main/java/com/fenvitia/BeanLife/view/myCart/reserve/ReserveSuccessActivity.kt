/*
 * Confirmation screen for a booked appointment. start puts the order id in the order_id extra, and
 * onCreate shows it after a fixed label. The back icon and the done button both just finish the
 * activity.
 */
package com.fenvitia.BeanLife.view.myCart.reserve

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import kotlinx.android.synthetic.main.activity_reserve_success.*

/** Shown once an appointment order is booked (and paid, when it is not free). */
class ReserveSuccessActivity : BaseActivity() {

    companion object {
        fun start(context: Context, orderId: String) {
            val intent = Intent(context, ReserveSuccessActivity::class.java)
            intent.putExtra("order_id", orderId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reserve_success)
        // A missing extra shows the label with an empty number instead of the text null.
        tv_order_id.text = "预约单号：${intent.getStringExtra("order_id") ?: ""}"
        iv_back.clickListener { finish() }
        tv_done.clickListener { finish() }
    }
}
