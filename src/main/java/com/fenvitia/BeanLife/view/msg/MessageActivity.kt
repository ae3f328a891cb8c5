/*
 * 消息中心: the message types with their unread counts and newest titles, and an entry to the
 * interaction messages. Tapping a type lists its messages (paged, "加载更多" for the next page);
 * tapping a message shows its detail in a dialog, which marks it read, so the types reload. The
 * right button clears all messages after a confirm dialog.
 */
package com.fenvitia.BeanLife.view.msg

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.TipsDialogUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.MsgInfoBean
import com.fenvitia.BeanLife.data.bean.MsgListBean
import com.fenvitia.BeanLife.data.bean.MsgTypeBean
import com.fenvitia.BeanLife.view.msg.interact.InteractMessageActivity
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseActivity(), MessageContract.MessageView {

    // Set by the MessagePresenterImpl constructor through setPresenter; every presenter!! call in
    // this class depends on that.
    private var presenter: MessageContract.MessagePresenter? = null
    // The type whose messages are listed; 0 while none is chosen.
    private var type = 0
    // The next page to request for the chosen type; showMsgList advances it and choosing a type
    // resets it to 1.
    private var page = 1

    override fun setPresenter(presenter: MessageContract.MessagePresenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        // Must run before any presenter!! use below, since only this call fills presenter.
        MessagePresenterImpl(DataSourceImp.getInstance(), this)
        tv_title.text = "消息"
        iv_back.clickListener {
            finish()
        }
        bt_right.text = "清空"
        bt_right.visibility = View.VISIBLE
        bt_right.clickListener {
            showDeleteDialog()
        }
        ll_interact.clickListener {
            startActivity(InteractMessageActivity::class.java)
        }
        tv_more.clickListener {
            // Uses the page set by the last showMsgList, so each tap loads the following page.
            presenter!!.loadMsgList(page, type)
        }
        presenter!!.loadMsgTypes()
    }

    private fun showDeleteDialog() {
        // The dialog helper is shared, so the listener is replaced right after the dialog is
        // created.
        TipsDialogUtil.getInstance()!!.onCreateDialog(this, "温馨提示", "确认清空全部消息吗？", "确 认", "取 消")
        TipsDialogUtil.getInstance()!!.mTipsListener = object : TipsDialogUtil.TipsListener {
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                // Only confirming the dialog deletes; onMsgDeleted then resets the screen.
                presenter!!.deleteMessages()
            }
        }
    }

    override fun showLoading(b: Boolean) {
        isShowLoading(view_loading, b)
    }

    override fun showMsgTypes(types: ArrayList<MsgTypeBean>) {
        // Old rows are removed because this runs again after reading or deleting messages.
        ll_types.removeAllViews()
        for (bean in types) {
            val view = LayoutInflater.from(this).inflate(R.layout.item_adapter_msg_type, ll_types, false)
            view.findViewById<TextView>(R.id.tv_name).text = bean.name
            view.findViewById<TextView>(R.id.tv_text).text = bean.new_title
            view.findViewById<TextView>(R.id.tv_num).apply {
                text = bean.unread_num.toString()
                // The badge hides when there are no unread messages.
                visibility = if (bean.unread_num > 0) View.VISIBLE else View.GONE
            }
            view.clickListener {
                type = bean.type
                // A new type restarts from page 1, and page 1 makes showMsgList replace the
                // current list.
                page = 1
                tv_list_title.text = bean.name
                presenter!!.loadMsgList(page, type)
            }
            ll_types.addView(view)
        }
    }

    override fun showMsgList(bean: MsgListBean) {
        // Page 1 replaces the list and later pages are appended.
        if (bean.current_page <= 1) {
            ll_msg_list.removeAllViews()
        }
        tv_list_title.visibility = View.VISIBLE
        for (msg in bean.data) {
            val view = LayoutInflater.from(this).inflate(R.layout.item_adapter_msg, ll_msg_list, false)
            view.findViewById<TextView>(R.id.tv_title).text = msg.title
            view.findViewById<TextView>(R.id.tv_text).text = msg.content
            view.findViewById<TextView>(R.id.tv_time).text = msg.created_at
            // A dot marks messages with status 0.
            view.findViewById<View>(R.id.iv_pot).visibility = if (msg.status == 0) View.VISIBLE else View.GONE
            view.clickListener {
                presenter!!.loadMsgInfo(msg.id)
            }
            ll_msg_list.addView(view)
        }
        // The toast appears only for an empty first page; an empty later page adds nothing
        // silently.
        if (bean.data.isEmpty() && bean.current_page <= 1) {
            ToastUtils.showShort("暂无消息")
        }
        // E.g. current_page 2 of last_page 3 sets page to 3 and keeps 加载更多 visible. On page 3 the
        // button hides.
        page = bean.current_page + 1
        tv_more.visibility = if (bean.current_page < bean.last_page) View.VISIBLE else View.GONE
    }

    override fun showMsgInfo(bean: MsgInfoBean) {
        AlertDialog.Builder(this)
                .setTitle(bean.title)
                .setMessage(bean.content + "\n\n" + bean.created_at)
                .setPositiveButton("知道了", null)
                .show()
        // Reading a message marks it read: the unread counts and the list are reloaded.
        presenter!!.loadMsgTypes()
        // Restarting at page 1 makes the reload replace the list rather than append to it.
        page = 1
        presenter!!.loadMsgList(page, type)
    }

    override fun onMsgDeleted() {
        // Clears the list and returns to no type chosen, leaving only the reloaded types shown.
        ll_msg_list.removeAllViews()
        tv_list_title.visibility = View.GONE
        tv_more.visibility = View.GONE
        type = 0
        presenter!!.loadMsgTypes()
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter drop pending requests so no callback reaches this destroyed activity.
        presenter?.unsubscribe()
    }
}
