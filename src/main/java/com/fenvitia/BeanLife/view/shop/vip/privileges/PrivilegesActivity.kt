/*
 * Shows, in a vertical list, the privileges received from one store, whose id arrives as the
 * "store_id" extra that start puts on the intent. onCreate wires the back button and the list,
 * then asks DataSourceImp for page 1 of the received privileges on an IO thread and hands the
 * reply to the adapter on the main thread, toggling the empty label. The request is held in a
 * CompositeDisposable that onDestroy clears, so a reply that comes after the screen is destroyed
 * is dropped.
 */
package com.fenvitia.BeanLife.view.shop.vip.privileges

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.ReceivedPrivilegesItemBean
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_privileges.*

/**
 * 已领权益: the privileges the user has received from this store as its member
 * (api/storeMember/storeUserReceivedInterest).
 */
class PrivilegesActivity : BaseActivity() {

    companion object {
        /**
         * Open the screen through this: onCreate reads the id back under the same "store_id" key,
         * and an intent without it gives an empty store id.
         */
        fun start(context: Context, storeId: String) {
            val intent = Intent(context, PrivilegesActivity::class.java)
            intent.putExtra("store_id", storeId)
            context.startActivity(intent)
        }
    }

    private val disposables = CompositeDisposable()
    // Each row takes its name, status and validity text straight from the bean, with no formatting
    // here.
    private val adapter = object : BaseQuickAdapter<ReceivedPrivilegesItemBean, BaseViewHolder>(R.layout.item_received_privilege) {
        override fun convert(helper: BaseViewHolder, item: ReceivedPrivilegesItemBean) {
            helper.setText(R.id.tv_privilege_name, item.coupon_name)
                .setText(R.id.tv_privilege_status, item.status_name)
                .setText(R.id.tv_privilege_valid, item.valid_time_str)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privileges)
        iv_back.clickListener { finish() }
        recycler_privileges.layoutManager = LinearLayoutManager(this)
        recycler_privileges.adapter = adapter
        // Only page 1 is asked for and nothing loads further pages, so the list holds whatever
        // that one page returns.
        disposables.add(DataSourceImp.getInstance().getReceivedPrivileges(intent.getStringExtra("store_id") ?: "", 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                adapter.setNewData(it.data)
                // The empty label shows only when the page has no rows; on an error neither the
                // list nor the label changes, and ErrorHandler alone handles the failure.
                tv_empty.visibility = if (it.data.isEmpty()) View.VISIBLE else View.GONE
            }) { e -> ErrorHandler.resolveErrorCode(e) })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the pending request keeps its callback from touching the views of a destroyed
        // activity.
        disposables.clear()
    }
}
