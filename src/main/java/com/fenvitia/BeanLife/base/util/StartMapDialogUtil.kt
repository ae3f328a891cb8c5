/*
 * Shows a bottom dialog that offers to open an address in whichever of two map apps is installed,
 * through one shared, lazily created instance. onCreateMapDialog checks both package names with
 * checkMapAppsIsExist and shows a row only for each app that is found. Each row starts a VIEW
 * intent with a scheme URI that carries the encoded address. The click handlers and cancelDialog
 * share the single dialog field: each dismisses it and then sets it to null.
 */
package com.fenvitia.BeanLife.base.util

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R

class StartMapDialogUtil private constructor() {
    private val gaodePackageName = "com.autonavi.minimap"
    private val baiduPackageName = "com.baidu.BaiduMap"

    private var dialog: Dialog? = null

    /**
     * If neither app is found, the method returns before building anything, so the caller gets no
     * dialog and no message.
     */
    fun onCreateMapDialog(context: Context, address: String) {
        var isInstallGaode = checkMapAppsIsExist(context, gaodePackageName)
        var isInstallBaidu = checkMapAppsIsExist(context, baiduPackageName)

        if (!isInstallGaode && !isInstallBaidu) {
            return
        }

        dialog = Dialog(context, R.style.BottomDialog2)
        val view: View = LinearLayout.inflate(context, R.layout.item_dialog_map, null)
        dialog!!.setContentView(view)
        // The window width and gravity are set before show, so the dialog spans the full screen
        // width at the bottom.
        dialog!!.window!!.attributes.width = ScreenUtils.getScreenWidth()
        dialog!!.window!!.setGravity(Gravity.BOTTOM)
        dialog!!.window!!
            .setWindowAnimations(R.style.BottomDialog_Animation)
        val tvGaode = view.findViewById<TextView>(R.id.tv_gaode)
        val tvBaidu = view.findViewById<TextView>(R.id.tv_baidu)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val viewLine = view.findViewById<View>(R.id.view_line)

        if (isInstallGaode) {
            tvGaode.visibility = View.VISIBLE
        } else {
            tvGaode.visibility = View.GONE
        }

        if (isInstallBaidu) {
            tvBaidu.visibility = View.VISIBLE
        } else {
            tvBaidu.visibility = View.GONE
        }

        // The divider only separates two rows, so it is shown only when both apps are installed.
        if (isInstallGaode && isInstallBaidu) {
            viewLine.visibility = View.VISIBLE
        } else {
            viewLine.visibility = View.GONE
        }


        tvGaode.clickListener {
            try {
                // Uri.encode keeps the address as one query value, so "A & B" becomes
                // "A%20%26%20B" instead of being split at the &.
                val uri: Uri = Uri.parse("androidamap://poi?sourceApplication=softname&keywords=${Uri.encode(address)}&dev=0");
                val intent = Intent("android.intent.action.VIEW", uri);
                context.startActivity(intent)

                // This runs only if startActivity did not throw. On failure the toast is shown and
                // the dialog stays open for another choice.
                dialog?.dismiss()
                dialog = null
            } catch (e: Exception) {
                ToastUtils.showShort("打开高德地图失败")
            }
        }

        tvBaidu.clickListener {
            try {
                var uri = Uri.parse("baidumap://map/geocoder?src=andr.baidu.openAPIdemo&address=${Uri.encode(address)}")
                var intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent)
                dialog?.dismiss()
                dialog = null
            } catch (e: Exception) {
                ToastUtils.showShort("打开百度地图失败")
            }
        }

        tvCancel.clickListener {
            dialog?.dismiss()
            dialog = null
        }


        // The dialog is not cancelable, so back presses and outside taps do not close it; only a
        // row, cancel or cancelDialog does.
        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    fun cancelDialog() {
        dialog?.dismiss()
        dialog = null
    }

    companion object {
        val instance by lazy { StartMapDialogUtil() }
        /**
         * The JVM name is changed so Java sees instanceOf, which avoids a clash with the
         * getInstance getter generated for instance.
         */
        @JvmName("instanceOf") fun getInstance(): StartMapDialogUtil = instance
    }

    /**
     * 验证是否安装指定包名的应用
     *
     * @param context 上下文
     * @param packagename 包名
     * @return true = 是，false = 否
     */
    fun checkMapAppsIsExist(context: Context, packagename: String): Boolean {
        // getPackageInfo throws when the package is not installed; the catch turns that into null
        // and so into false.
        var packageInfo: PackageInfo?
        try {
            packageInfo = context.packageManager.getPackageInfo(packagename, 0)
        } catch (e: Exception) {
            packageInfo = null
            e.printStackTrace()
        }
        return if (packageInfo == null) {
            false
        } else {
            true
        }
    }

}
