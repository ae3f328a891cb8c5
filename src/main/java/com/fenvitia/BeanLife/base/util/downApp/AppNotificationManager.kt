/*
 * Shows download progress as a notification and later replaces it with a completion notice the
 * user can tap. The builder and NotificationManager are created lazily by the first
 * sendProgressNotification call and then reused. Because of this, finishProgressNotification only
 * acts after at least one progress call. On Android O and later, createNotificationChannel has to
 * create the channel before its id is used. One shared instance is handed out by getInstance.
 */
package com.fenvitia.BeanLife.base.util.downApp

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.app.NotificationCompat

import com.fenvitia.BeanLife.R

class AppNotificationManager {
    private var mBuilder: NotificationCompat.Builder? = null
    private var mNotificationManager: NotificationManager? = null
    private val mContext: Context

    constructor(context: Context) {
        this.mContext = context
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    fun createNotificationChannel(channelId: String, channelName: String, importance: Int) {
        val channel = NotificationChannel(channelId, channelName, importance)
        val notificationManager: NotificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

    }

    fun sendProgressNotification(progress: Int, title: String, content: String, channelId: String?) {
        if (mNotificationManager == null) {
            mNotificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager
        }
        // The channel id is read only when the builder is first created; later calls keep the
        // first builder and its channel.
        if (mBuilder == null) {
            if (channelId==null){
                mBuilder = NotificationCompat.Builder(mContext)
            }else{
                mBuilder = NotificationCompat.Builder(mContext,channelId)
            }
        }
        mBuilder!!.setContentTitle(title).setContentText(content).setSmallIcon(R.drawable.icon_app)
        // Progress is read as a percentage out of 100, so 45 shows a bar that is 45% full.
        mBuilder!!.setProgress(100, progress, false) //显示确定进度
        mNotificationManager!!.notify(1, mBuilder!!.build())

        // At exactly 100 the notification is removed right after it is posted; this method always
        // posts under id 1.
        if (progress == 100) {
            mNotificationManager!!.cancel(1)
        }
    }

    /**
     * Reuses the progress builder and clears its bar. The notice opens pendingIntent, dismisses
     * itself when tapped and is posted under the caller's id.
     */
    fun finishProgressNotification(finishHint: String, id: Int, pendingIntent: PendingIntent) {
        if (mBuilder != null) {
            mBuilder!!.setContentText(finishHint).setProgress(0, 0, false)
            mBuilder!!.setContentIntent(pendingIntent)
            mBuilder!!.setAutoCancel(true)
            mNotificationManager!!.notify(id, mBuilder!!.build())
        }
    }

    companion object {
        /**
         * Keeps the application Context of the first Context it is given for the life of the
         * process; later contexts are ignored.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: AppNotificationManager? = null
        fun getInstance(context: Context): AppNotificationManager {
            //双重检测，仅会在第一次时进行同步，之后便不会进行同步，提高性能
            return AppNotificationManager.instance ?: synchronized(this) {
                //同步，避免多线程导致创建多个实例
                AppNotificationManager.instance ?: AppNotificationManager(context.applicationContext).also {
                    AppNotificationManager.instance = it
                }
            }
        }
    }
}
