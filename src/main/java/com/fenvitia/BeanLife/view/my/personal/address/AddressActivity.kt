/*
 * Loads addresses from DataSourceImp directly, without a presenter. loadPage fetches one page on
 * an IO thread. On the main thread it records the current and last page, replaces or appends the
 * adapter's rows and toggles the empty text. onResume restarts at page 1 each time, and reaching
 * the bottom asks for the next page while page is below lastPage. The loading flag allows one
 * request at a time, and disposables is cleared in onDestroy.
 */
package com.fenvitia.BeanLife.view.my.personal.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.AddressListBean
import com.fenvitia.BeanLife.data.error.ErrorHandler
import com.fenvitia.BeanLife.view.my.personal.address.edit.EditAddressActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_address.*

/**
 * The user's delivery addresses, a page at a time. Opened with "chooseAddress" a tap on an address hands it back
 * as the result (address_id, receiver_name, receiver_mobile, address_area, address, address_lat, address_lng);
 * otherwise a tap edits it. The edit icon and the add button open EditAddressActivity; the list reloads on return.
 */
class AddressActivity : BaseActivity() {

    private val disposables = CompositeDisposable()
    private val adapter = AddressAdapter()
    // Read once in onCreate; it decides whether a row tap returns the address or edits it.
    private var chooseAddress = false
    private var page = 1
    // Both come from the last answer; starting at 1 and 1 means no next page is asked for before
    // the first page arrives.
    private var lastPage = 1
    // True while a request runs and reset on both success and failure, so a failed page can be
    // retried by scrolling again.
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address)
        chooseAddress = intent.getBooleanExtra("chooseAddress", false)
        iv_back.clickListener { finish() }
        tv_add_address.clickListener { startActivity(EditAddressActivity::class.java) }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            if (chooseAddress) choose(item) else edit(item)
        }
        // Only iv_edit is registered as a child click in convert, so this always edits, even in
        // choose mode.
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
            if (view.id == R.id.iv_edit) edit(item)
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false at the bottom; with page 2 and lastPage 3 this
                // loads page 3, and with page 3 it loads nothing.
                if (!recyclerView.canScrollVertically(1) && page < lastPage) {
                    loadPage(page + 1)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on first open and on every return from EditAddressActivity, so edits and new
        // addresses appear.
        loadPage(1)
    }

    private fun loadPage(paged: Int) {
        // A call made while a request runs is dropped, not queued, and that includes the onResume
        // reload.
        if (loading) return
        loading = true
        disposables.add(DataSourceImp.getInstance().getAddressList(paged)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                loading = false
                page = bean.current_page
                lastPage = bean.last_page
                // Page 1 replaces the rows, so reloading after an edit never duplicates them;
                // later pages append.
                if (page == 1) adapter.setNewData(bean.data) else adapter.addData(bean.data)
                // Checked after the merge, so the empty text shows only when the adapter holds no
                // rows at all.
                tv_empty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
            }, { throwable ->
                loading = false
                // Only a failure that ErrorHandler resolves to -1 shows the network toast.
                if (ErrorHandler.resolveErrorCode(throwable) == -1) {
                    ToastUtils.showShort("网络故障，请检查网络")
                }
            }))
    }

    private fun choose(item: AddressListBean.DataBean) {
        val area = areaOf(item)
        val data = Intent()
        data.putExtra("address_id", item.address_id)
        data.putExtra("receiver_name", item.receiver_name)
        data.putExtra("receiver_mobile", item.receiver_mobile)
        data.putExtra("address_area", area)
        // "address_area" holds the area alone and "address" holds the area plus address_info, so
        // callers get both.
        data.putExtra("address", area + item.address_info)
        // The coordinates are sent as strings.
        data.putExtra("address_lat", item.address_lat.toString())
        data.putExtra("address_lng", item.address_lng.toString())
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun edit(item: AddressListBean.DataBean) {
        val bundle = Bundle()
        bundle.putString("address_id", item.address_id)
        startActivity(EditAddressActivity::class.java, bundle)
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    class AddressAdapter : BaseQuickAdapter<AddressListBean.DataBean, BaseViewHolder>(R.layout.item_address) {
        override fun convert(helper: BaseViewHolder, item: AddressListBean.DataBean) {
            // Each row shows the receiver, phone and full address, and the default label's
            // visibility follows is_default == "1".
            helper.setText(R.id.tv_name, item.receiver_name)
                .setText(R.id.tv_phone, item.receiver_mobile)
                .setText(R.id.tv_address, areaOf(item) + item.address_info)
                .setGone(R.id.tv_default, item.is_default == "1")
                .addOnClickListener(R.id.iv_edit)
        }
    }
}

/**
 * Joins the four area names with no separator; both the rows and choose use it, so they show the
 * same text.
 */
private fun areaOf(item: AddressListBean.DataBean) =
    item.province_name + item.city_name + item.region_name + item.area_name
