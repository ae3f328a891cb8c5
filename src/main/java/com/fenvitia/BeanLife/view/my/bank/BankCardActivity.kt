/*
 * Lists the user's bank cards of one type, binds new ones and unbinds old ones through
 * DataSourceImp, with every call going through one request helper. Binding takes two steps: the
 * send-code button applies with the form fields, then the bind button repeats them with the SMS
 * code. A successful bind or unbind reloads the list. A non-empty "from" extra puts the screen in
 * choosing mode, where a row tap posts the card and closes, and the unbind button shows.
 */
package com.fenvitia.BeanLife.view.my.bank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.event.eventbus.EventBusUtils
import com.fenvitia.BeanLife.base.event.eventbus.EventCode
import com.fenvitia.BeanLife.base.event.eventbus.EventMessage
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.BankListBean
import com.fenvitia.BeanLife.data.bean.BankResEnum
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_bank_card.*

/**
 * The user's bank cards of a "type": binding one (card number, ID card, name and phone; the bank
 * is looked up from the number, an SMS code confirms it) and unbinding one. Opened to choose a card
 * ("from" withdraw or recharge), a tap hands the card back as EVENT_GET_WIDTHDRAW_BANK and closes.
 */
class BankCardActivity : BaseActivity() {

    companion object {
        /**
         * Both values are passed as string extras; a missing or empty from opens the plain list
         * rather than choosing mode.
         */
        fun start(context: Context, type: String, from: String) {
            val intent = Intent(context, BankCardActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }

    private val disposables = CompositeDisposable()
    private val adapter = CardAdapter()
    // Falls back to "2" when the extra is absent; it is read only by getBankList in loadCards.
    private var type = "2"
    private var choosing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_card)
        type = intent.getStringExtra("type") ?: "2"
        // Any non-empty from enables choosing; its actual value is never read.
        choosing = !intent.getStringExtra("from").isNullOrEmpty()
        tv_title.text = if (choosing) "选择银行卡" else "银行卡"
        iv_back.clickListener { onBackPressed() }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Row taps do nothing outside choosing mode; the null check ends the click when getItem
        // has no row at that position.
        adapter.setOnItemClickListener { _, _, position ->
            val card = adapter.getItem(position) ?: return@setOnItemClickListener
            if (choosing) {
                EventBusUtils.post(EventMessage(EventCode.EVENT_GET_WIDTHDRAW_BANK, card))
                finish()
            }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val card = adapter.getItem(position) ?: return@setOnItemChildClickListener
            if (view.id == R.id.tv_unbind) {
                request(DataSourceImp.getInstance().cancelBindBankCard(card.id)) {
                    ToastUtils.showShort("解绑成功")
                    loadCards()
                }
            }
        }
        // Toggles the bind form; besides this toggle, it is closed only after a successful bind.
        tv_add.clickListener { ll_bind.visibility = if (ll_bind.visibility == View.VISIBLE) View.GONE else View.VISIBLE }
        // The bank is looked up when the number field loses focus, not on every keystroke.
        et_card_number.setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) lookUpBank() }
        tv_send_code.clickListener {
            request(DataSourceImp.getInstance().bindCardApply(cardNumber(), et_id_card.text.toString().trim(),
                et_name.text.toString().trim(), et_mobile.text.toString().trim())) { ToastUtils.showShort("验证码已发送") }
        }
        tv_bind.clickListener {
            request(DataSourceImp.getInstance().bindBankCard(cardNumber(), et_id_card.text.toString().trim(),
                et_name.text.toString().trim(), et_mobile.text.toString().trim(), et_code.text.toString().trim())) {
                ToastUtils.showShort("绑定成功")
                ll_bind.visibility = View.GONE
                loadCards()
            }
        }
        loadCards()
    }

    // Spaces are stripped, so a formatted entry "1234 5678" is sent as "12345678".
    private fun cardNumber() = et_card_number.text.toString().replace(" ", "")

    private fun lookUpBank() {
        // With fewer than six digits no request is made, and the previous bank name stays shown.
        if (cardNumber().length < 6) return
        request(DataSourceImp.getInstance().getBankCard(cardNumber())) {
            tv_bank_name.text = "${it.bank_name ?: ""} ${it.card_type ?: ""}"
        }
    }

    private fun loadCards() {
        request(DataSourceImp.getInstance().getBankList(type)) { adapter.setNewData(ArrayList(it)) }
    }

    // Errors go only to ErrorHandler; success callbacks touch views, so they are delivered on the
    // main thread.
    private fun <T> request(observable: Observable<T>, onSuccess: (T) -> Unit) {
        disposables.add(observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess(it) }, { ErrorHandler.resolveErrorCode(it) }))
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    // An inner class, so binding can read choosing to show or hide the unbind button; that
    // button's click is a child click handled in onCreate.
    private inner class CardAdapter : BaseQuickAdapter<BankListBean, BaseViewHolder>(R.layout.item_adapter_bank_card) {
        override fun convert(helper: BaseViewHolder, item: BankListBean) {
            // Only the last four digits show after the masked prefix; max(0, …) keeps substring
            // valid for shorter numbers, so "123" shows in full.
            val number = item.card_number
            helper.setText(R.id.tv_bank_name, item.bank_name)
                .setText(R.id.tv_card_type, item.card_type_name)
                .setText(R.id.tv_card_number, "**** **** **** " + number.substring(Math.max(0, number.length - 4)))
                .setImageResource(R.id.iv_logo, BankResEnum.getBankLogo(item.bank_type))
                .setGone(R.id.tv_unbind, !choosing)
                .addOnClickListener(R.id.tv_unbind)
        }
    }
}
