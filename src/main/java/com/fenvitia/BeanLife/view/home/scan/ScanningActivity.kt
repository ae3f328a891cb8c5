/*
 * Runs a QR scanner on a ZXingView that reads codes either live from the camera or from one image
 * picked from the gallery. Both paths report back through the QRCodeView.Delegate callbacks.
 * onScanQRCodeSuccess opens PayOrderActivity with a store id when the text carries the store-card
 * prefix, and otherwise opens BrowserActivity with the raw text. The flashOn flag and the light
 * icon are changed together by the light button and reset in onStop. The camera starts in onStart
 * and stops in onStop, and the view itself is destroyed in onDestroy.
 */
package com.fenvitia.BeanLife.view.home.scan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView

import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.ConfigUtil
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.view.browser.BrowserActivity
import com.fenvitia.BeanLife.view.pmf.home.pay.payOrder.PayOrderActivity

class ScanningActivity : BaseActivity(), QRCodeView.Delegate {

    /**
     * Set true only after openFlashlight returns, and reset in onStop, so it follows what this
     * screen last asked the light to do.
     */
    private var flashOn:Boolean = false

    /**
     * Request code passed to the picker and checked in onActivityResult, so results from other
     * requests are ignored.
     */
    private val imageRequestCode = 1111

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanning)
        setStatusBarTransparent();

        val ivBack = findViewById<View>(R.id.iv_back) as ImageView
        ivBack.clickListener {
            onBackPressed()
        }

        val ivImgs = findViewById<View>(R.id.iv_imgs) as ImageView
        ivImgs.clickListener {
            openImagePicker(imageRequestCode)
        }

        val ivLight = findViewById<View>(R.id.iv_light) as ImageView
        ivLight.clickListener {
            // If openFlashlight or closeFlashlight throws, the flag and icon lines after it are
            // skipped, so the state stays as it was.
            try {
                if (!flashOn) {
                    findViewById<ZXingView>(R.id.zv_scanning_view).openFlashlight()
                    findViewById<ImageView>(R.id.iv_light).setImageResource(R.drawable.icon_open_sys)
                    flashOn = true
                } else {
                    findViewById<ZXingView>(R.id.zv_scanning_view).closeFlashlight()
                    findViewById<ImageView>(R.id.iv_light).setImageResource(R.drawable.icon_close_sys)
                    flashOn = false
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        // Registered once here, before onStart starts the camera, so both live scans and
        // decodeQRCode results from picked files reach this activity.
        findViewById<ZXingView>(R.id.zv_scanning_view).setDelegate(this)
    }

    override fun onStart() {
        super.onStart()
        // Started on every onStart and stopped in onStop, so the camera is held only while the
        // screen is visible.
        findViewById<ZXingView>(R.id.zv_scanning_view).startCamera()
        findViewById<ZXingView>(R.id.zv_scanning_view).startSpotAndShowRect()
    }

    //識別成功的結果在此進行回調
    override fun onScanQRCodeSuccess(result: String?) {
        vibrate()
        try {
            LogUtils.a("二维码", result)
            // The !! follows the isNullOrEmpty check. Only text beginning with the fixed prefix
            // plus ConfigUtil.scanCard counts as a store code.
            if (!result.isNullOrEmpty() && result!!.startsWith("https://api.scanhost.example/" + ConfigUtil.scanCard)) {
                //截取ID
                val i = result.indexOf("store_id=")
                // The 9 skips the length of "store_id=". For "...?store_id=42&a=1", substring
                // gives "42&a=1" and substringBefore gives "42". With no "store_id=" the id is
                // empty.
                val result2 = if (i < 0) "" else result.substring(i + 9).substringBefore("&")
                LogUtils.a("scanCard",result2)
                // With an empty id, nothing is opened and no message is shown.
                if (!result2.isNullOrEmpty()) {
                    val bundle = Bundle()
                    bundle.putString("storeId", result2)
                    startActivity(PayOrderActivity::class.java, bundle)
                    // Finishing here means Back from the payment screen does not return to the
                    // scanner.
                    finish()
                }
            } else if (!result.isNullOrEmpty()) {
                // Any other non-empty text, whatever its form, goes to BrowserActivity under
                // "links", and the scanner stays in the back stack.
                val bundle = Bundle()
                bundle.putString("links", result)

                startActivity(BrowserActivity::class.java, bundle)
            } else {
                // Reached only for null or empty results.
                ToastUtils.showShort("不能识别的二维码")
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        ToastUtils.showLong("打开相机出错！")
    }

    private fun vibrate() {
        // vibrate(long) buzzes for 200 milliseconds as feedback for each successful decode.
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(200)
    }

    override fun onStop() {
        super.onStop()
        // The light is switched off when the screen is hidden, and flashOn and the icon are reset
        // to match.
        findViewById<ZXingView>(R.id.zv_scanning_view).closeFlashlight()
        flashOn = false
        findViewById<ImageView>(R.id.iv_light).setImageResource(R.drawable.icon_close_sys)
        findViewById<ZXingView>(R.id.zv_scanning_view).stopCamera()
        // Clears any toast still on screen so it does not linger over the next screen.
        ToastUtils.cancel()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Lets the scan view release its own resources after the activity is gone.
        findViewById<ZXingView>(R.id.zv_scanning_view).onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * 打开相册选择照片
     * @param requestCode 返回码
     */
    private fun openImagePicker(requestCode: Int) {
        // Single selection, so one path is normally returned, though onActivityResult loops over
        // every path it gets.
        val config = com.yuyh.library.imgsel.config.ISListConfig.Builder().
                statusBarColor(ContextCompat.getColor(this, R.color.colorBlack)).
                multiSelect(false).
                backResId(R.drawable.icon_fh).
                title("选择图片").
                titleColor(ContextCompat.getColor(this, R.color.colorText)).
                titleBgColor(ContextCompat.getColor(this, R.color.colorPrimaryDark)).
                needCrop(false).cropSize(1, 1, 400, 400).
                build()
        com.yuyh.library.imgsel.ISNav.getInstance().toListActivity(this, config, requestCode)
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }
    /**
     * 选择图片回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        try {
            // Cancelled picks, null data and other request codes fall through without action.
            if (requestCode == imageRequestCode && resultCode == Activity.RESULT_OK   && data != null) {
                val pathList = data.getStringArrayListExtra("result")
                // If the "result" extra is missing, !! throws and the catch below only prints the
                // trace.
                for (path in pathList!!) {
                    LogUtils.a("path", path)
                    // Only paths that pass FileUtils.isFileExists are passed to the scan view to be decoded; the
                    // result comes back through onScanQRCodeSuccess.
                    if (FileUtils.isFileExists(path)) {
                        findViewById<ZXingView>(R.id.zv_scanning_view).decodeQRCode(path)
                    }
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
