/*
 * Downloads an APK inside a service that is started or bound with the URL in the "download" intent
 * extra. Both entry points create the notification channel on Android O and later and run
 * DownloadUtils.downLoad into the path from InstallUtils.getApkDec. The service stops when that
 * download finishes or fails. The DownloadListener methods log each event and relay it to the
 * callback set through setResultCallback, which a bound client reaches via DownLoadBinder.
 * Progress also updates the notification on CHANNEL_ID.
 */
package com.fenvitia.BeanLife.base.util.downApp

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder

import com.blankj.utilcode.util.LogUtils
import com.fenvitia.BeanLife.base.util.InstallUtils

import io.reactivex.functions.Consumer

/**
 * @desc 下载 APK 的服务
 */
class DownLoadService : Service() ,DownloadListener{


    var callback: DownloadListener? = null
    val title: String = "豆子生活"
    val content: String = "正在下载"
    val finishHint: String = "下载完成，点击安装"
    val CHANNEL_ID = "com_fenvitia_download"
    val CHANNEL_NAME = "下载通知"
    val IMPORTANCE_LEVEL = NotificationManager.IMPORTANCE_DEFAULT
    val notifiId = 1201


    /**
     * Holds one callback, and a later call replaces it; until one is set, the relays are skipped.
     */
    fun setResultCallback(callback: DownloadListener) {
        this.callback = callback
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Every bind starts a new download, and the intent must be non-null here.
        var url = intent!!.getStringExtra("download")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
           AppNotificationManager.getInstance(this).createNotificationChannel(CHANNEL_ID, CHANNEL_NAME, IMPORTANCE_LEVEL)
        }
        val downloadUtils = DownloadUtils(this)
        downloadUtils.downLoad(url, InstallUtils.getApkDec(this))
                .subscribe(Consumer { t ->
                    LogUtils.a("正常完成")
                    checkPermissionApp(InstallUtils.getApkDec(this@DownLoadService))
                },Consumer { e ->
                    LogUtils.d("下载出错："+e.message)
                    stopSelf()
                })

        return DownLoadBinder()
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A restart after the system killed the service brings no intent, so no URL to download.
        var url = intent?.getStringExtra("download") ?: return START_NOT_STICKY.also { stopSelf() }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppNotificationManager.getInstance(this).createNotificationChannel(CHANNEL_ID, CHANNEL_NAME, IMPORTANCE_LEVEL)
        }
        val downloadUtils = DownloadUtils(this)
        downloadUtils.downLoad(url, InstallUtils.getApkDec(this))
                .subscribe(Consumer {
                    LogUtils.a("正常完成")
                    checkPermissionApp(InstallUtils.getApkDec(this@DownLoadService))
                },Consumer {
                    LogUtils.d("下载出错："+it.message)
                    stopSelf()
                })

        // The superclass default lets the system restart the service after killing it; the
        // null-intent check above then stops that restart.
        return super.onStartCommand(intent, flags, startId)
    }


    override fun onStartDownload() {
         LogUtils.i("开始下载")
    }

    /**
     * Besides going to the callback, progress updates the notification, which uses a fixed title
     * and text.
     */
    override fun onProgress(progress: Int) {
        callback?.onProgress(progress)
        AppNotificationManager.getInstance(this)
                .sendProgressNotification(progress, title, content,CHANNEL_ID)
    }

    override fun onFinishDownload() {
        LogUtils.a("下载完成")
        callback?.onFinishDownload()
    }


    override fun onFail(errorInfo: String) {
        callback?.onFail(errorInfo)
        LogUtils.d("下载失败："+errorInfo)
    }


    private fun checkPermissionApp(path: String) {
            //下载结束后停止服务
            stopSelf()
    }



    /**
     * Gives a bound client this service instance so that it can register a callback.
     */
    inner class DownLoadBinder : Binder() {

        fun getService(): DownLoadService {
            return this@DownLoadService
        }
    }



}
