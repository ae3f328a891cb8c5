/*
 * Prefills the editor from the "introduce" extra. The right button trims the text, rejects it when
 * empty and otherwise saves it through editUserDetail as the "desc" field. Success shows a toast
 * and finishes; a failure is only passed to ErrorHandler.resolveErrorCode, and the screen stays
 * open.
 */
package com.fenvitia.BeanLife.view.my.personal.indroduce

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_introduce.*

/**
 * Edits the introduction handed over as "introduce" and saves it as the user's introduction.
 */
class IntroduceActivity : BaseActivity() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_introduce)
        tv_title.text = "个人简介"
        iv_back.clickListener { onBackPressed() }
        et_content.setText(intent.getStringExtra("introduce") ?: "")
        bt_right.clickListener { save() }
    }

    private fun save() {
        // Trimming first means input made only of spaces counts as empty and is rejected here.
        val name = et_content.text.toString().trim()
        if (name.isEmpty()) {
            ToastUtils.showShort("请输入简介")
            return
        }
        // The trimmed text, not the raw input, is what gets saved.
        disposables.add(DataSourceImp.getInstance().editUserDetail("desc", name)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ToastUtils.showShort("修改成功")
                finish()
            }, { ErrorHandler.resolveErrorCode(it) }))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the pending save, so its success callback never runs after destroy.
        disposables.clear()
    }
}
