/*
 * Links or unlinks a WeChat account and keeps a checkbox in step with the binding state. onResume
 * dereferences presenter with !!, so the BindPresenterImpl built in onCreate must already have
 * handed itself over through setPresenter. A tap on the row opens a confirm dialog. Confirming an
 * unbind goes straight to the presenter. Confirming a bind sends a SendAuth request; the code from
 * that request reaches onWxCodeReceived through the locally registered WxReceiver and goes to
 * loginWithCode, and the union id from the resulting WxLoginBean is passed to bindUnionId.
 */
package com.fenvitia.BeanLife.view.my.setting.bind

import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.util.TipsDialogUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.UserDetailBean
import com.fenvitia.BeanLife.data.bean.wechat.WxLoginBean
import com.fenvitia.BeanLife.wxapi.WxReceiver
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class BindActivity : BaseActivity(), BindContract.BindView, WxReceiver.WxAuthListener {

    private var presenter: BindContract.BindPresenter? = null
    /**
     * Created and registered lazily by startWechatAuth, and unregistered and cleared in onDestroy.
     */
    private var wxReceiver: WxReceiver? = null
    /**
     * Last auth code that was accepted, kept so that repeat deliveries of the same code are
     * dropped.
     */
    private var lastCode : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind)
        BindPresenterImpl(DataSourceImp.getInstance(), this)
        initTitleBar()
        initWechatClick()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the auth flow, so the checkbox is
        // refreshed from user details.
        presenter!!.refreshUserDetail()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (wxReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wxReceiver!!)
            wxReceiver = null
        }
    }

    private fun initTitleBar() {
        findViewById<TextView>(R.id.tv_title).text = "关联账号"
        findViewById<ImageView>(R.id.iv_back).clickListener { onBackPressed() }
    }

    private fun initWechatClick() {
        findViewById<LinearLayout>(R.id.ll_wx).clickListener {
            // The checkbox state at tap time picks the action: checked means currently bound, so
            // the dialog offers to unbind.
            showConfirmDialog(findViewById<CheckBox>(R.id.cb_button).isChecked)
        }
    }

    private fun showConfirmDialog(unbind: Boolean) {
        if(unbind){
            TipsDialogUtil.getInstance()!!.onCreateDialog(this, "解除绑定？")
        } else {
            TipsDialogUtil.getInstance()!!.onCreateDialog(this, "确认绑定？")
        }
        // The dialog comes from a shared instance, and this replaces any earlier listener on it;
        // unbind is the value captured when the dialog was opened.
        TipsDialogUtil.getInstance()!!.setMTipsListener(object : TipsDialogUtil.TipsListener{
            override fun onCancel() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
            }

            override fun onConfirm() {
                TipsDialogUtil.getInstance()!!.dismissDialog()
                if(unbind){
                    presenter!!.unbindWechat()
                } else {
                    startWechatAuth()
                }
            }
        })
    }

    override fun showNetworkError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(loading: Boolean) {
        isShowLoading(findViewById<QMUILoadingView>(R.id.view_loading), loading)
    }

    override fun showUserDetail(bean: UserDetailBean) {
        // Bound is inferred only from a non-empty union_id, so an empty string leaves the box
        // unchecked.
        findViewById<CheckBox>(R.id.cb_button).isChecked = bean.user.union_id.isNotEmpty()
        // Sets the same handler as initWechatClick again, which still reads the checkbox at click
        // time.
        findViewById<LinearLayout>(R.id.ll_wx).clickListener {
            showConfirmDialog(findViewById<CheckBox>(R.id.cb_button).isChecked)
        }
    }

    override fun showBound() {
        findViewById<CheckBox>(R.id.cb_button).isChecked = true
    }

    override fun showUnbound() {
        findViewById<CheckBox>(R.id.cb_button).isChecked = false
    }

    fun startWechatAuth() {
        // The null check keeps repeated bind attempts from registering more than one receiver for
        // the broadcast.
        if (wxReceiver == null) {
            wxReceiver = WxReceiver()
            wxReceiver!!.setListener(this)
            LocalBroadcastManager.getInstance(this).registerReceiver(wxReceiver!!, IntentFilter(ConfigUtil.WXLOGIN_BROADCAST_TAG))
        }
        // A new API object is created and registered with the app id on every call.
        val wxAPI = WXAPIFactory.createWXAPI(this, ConfigUtil.APP_ID, true)
        wxAPI.registerApp(ConfigUtil.APP_ID)
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_life"
        wxAPI.sendReq(req)

    }

    override fun onWxCodeReceived(code: String) {
        // Empty codes and an immediate repeat of the last code are ignored. For example,
        // deliveries "A", "A", "B" call loginWithCode for A and then for B only.
        if (!code.isEmpty() && lastCode!=code) {
            lastCode = code
            LogUtils.a("onResultLoginCode", code)
            presenter!!.loginWithCode(code)
        }
    }

    override fun onWxLoginResult(wx: WxLoginBean) {
        LogUtils.a("WxLoginBean", wx.toString())
        // The !! throws if the login result carries no unionid.
        presenter!!.bindUnionId(wx.unionid!!)
    }

    override fun showError(cause: String) {
        ToastUtils.showShort(cause)
    }

    /**
     * The presenter calls this while it is being constructed, and every later presenter!! use
     * depends on that call.
     */
    override fun setPresenter(presenter: BindContract.BindPresenter?) {
        this.presenter = presenter
    }
}
