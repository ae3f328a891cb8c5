package com.fenvitia.BeanLife.base

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.fenvitia.BeanLife.base.event.eventbus.EventBusUtils
import com.qmuiteam.qmui.widget.QMUILoadingView

/**
 * The base of the app's fragments, with the same helpers as BaseActivity: starting a screen by its
 * class, the loading view, and the EventBus registration a fragment asks for.
 */
open class BaseFragment : Fragment() {

    override fun onStart() {
        super.onStart()
        if (isRegisterEventBus()) {
            EventBusUtils.register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    open fun isRegisterEventBus(): Boolean = false

    open fun refreshData() {
    }

    fun startActivity(cls: Class<*>) {
        startActivity(cls, null)
    }

    fun startActivity(cls: Class<*>, bundle: Bundle?) {
        val intent = Intent(requireContext(), cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    fun startActivityForResult(cls: Class<*>, requestCode: Int) {
        startActivityForResult(cls, requestCode, null)
    }

    fun startActivityForResult(cls: Class<*>, requestCode: Int, bundle: Bundle?) {
        val intent = Intent(requireContext(), cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivityForResult(intent, requestCode)
    }

    fun isShowLoading(loadingView: QMUILoadingView?, isLoading: Boolean) {
        if (loadingView != null) {
            loadingView.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }
}
