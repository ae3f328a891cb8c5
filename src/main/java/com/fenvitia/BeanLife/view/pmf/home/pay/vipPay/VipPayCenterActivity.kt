/*
 * Payment page for a store member card. The PostStoreMemberCardBean passed to start supplies the
 * amount shown. A pay tap stamps the bean with the chosen type and hands it to the vip-pages
 * presenter. onPayResult then routes the returned pay string: empty means the card is open with
 * nothing to pay, type "1" runs Alipay's PayTask, and any other type goes to WxPayUtil.
 */
package com.fenvitia.BeanLife.view.pmf.home.pay.vipPay

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.util.WxPayUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.PostStoreMemberCardBean
import com.fenvitia.BeanLife.data.bean.StoreMemberCardPayBean
import com.fenvitia.BeanLife.view.shop.vip.pages.GoodsDetailContract
import com.fenvitia.BeanLife.view.shop.vip.pages.GoodsDetailPresenterImpl
import com.fenvitia.BeanLife.wxapi.WxPayReceiver
import kotlinx.android.synthetic.main.activity_vip_pay_center.*

/**
 * Pays a store's paid member card: pick Alipay ("1") or WeChat ("2"), the card's sign-up is sent
 * with that payment type, and the pay string it answers goes to the chosen channel; WeChat's answer
 * comes back through a WxPayReceiver.
 */
class VipPayCenterActivity : BaseActivity(), GoodsDetailContract.View {

    companion object {
        fun start(context: Context, post: PostStoreMemberCardBean) {
            val intent = Intent(context, VipPayCenterActivity::class.java)
            intent.putExtra("post", post)
            context.startActivity(intent)
        }
    }

    // Set only through setPresenter, and stays null until that is called.
    private var presenter: GoodsDetailContract.Presenter? = null
    private lateinit var post: PostStoreMemberCardBean
    // True from a pay tap until onSubmitFinished. While it is true, further taps are ignored, so
    // the card is not submitted twice at once.
    private var paying = false
    private val wxPayReceiver = WxPayReceiver()

    override fun setPresenter(presenter: Any) {
        // The unchecked cast throws ClassCastException for any object that is not a
        // GoodsDetailContract.Presenter.
        this.presenter = presenter as GoodsDetailContract.Presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_pay_center)
        // The instance is not kept in a field here. This screen only holds a presenter that is
        // given to it through setPresenter.
        GoodsDetailPresenterImpl(DataSourceImp.getInstance(), this)
        // start always puts this extra. Opening the activity without it makes the cast of null
        // fail.
        post = intent.getSerializableExtra("post") as PostStoreMemberCardBean
        tv_pay_money.text = "¥" + post.payment_amount
        // Alipay is preselected, so a tap without touching the radio buttons sends "1".
        rb_alipay.isChecked = true
        iv_back.clickListener { finish() }
        tv_pay.clickListener {
            if (paying) return@clickListener
            paying = true
            // The bean is changed in place before it is sent, so after several taps it holds the
            // last type chosen.
            post.payment_type = if (rb_wechat.isChecked) "2" else "1"
            presenter?.submitMemberCard(post)
        }
        wxPayReceiver.setPayCallback(object : WxPayReceiver.WxPayCallback {
            override fun onPayResult(code: Int) {
                ToastUtils.showShort(if (code == 0) "支付成功" else "支付未完成")
            }
        })
        // Registered for the whole life of the screen and removed in onDestroy. Its callback only
        // shows a toast, where code 0 counts as paid, and it does not close the page.
        LocalBroadcastManager.getInstance(this).registerReceiver(wxPayReceiver, IntentFilter(ConfigUtil.WXPAY_BROADCAST_TAG))
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxPayReceiver)
    }

    override fun onCaptchaSent() {
    }

    override fun onSubmitFinished() {
        paying = false
    }

    override fun onPayResult(bean: StoreMemberCardPayBean, paymentType: String) {
        // An empty pay string skips every payment channel: the card counts as opened and the page
        // closes.
        if (bean.paystring.isEmpty()) {
            ToastUtils.showShort("开通会员成功")
            finish()
            return
        }
        if (paymentType == "1") {
            // payV2 blocks until Alipay returns, so it runs on its own thread. The toast is posted
            // back to the UI thread, and only resultStatus "9000" is shown as paid.
            Thread {
                val result = PayTask(this).payV2(bean.paystring, true)
                runOnUiThread {
                    ToastUtils.showShort(if (result["resultStatus"] == "9000") "支付成功" else "支付未完成")
                }
            }.start()
        } else {
            // The WeChat result does not come back through this method. It arrives later through
            // wxPayReceiver's broadcast.
            WxPayUtil.newInstance(this).onReqWechatPay(bean)
        }
    }
}
