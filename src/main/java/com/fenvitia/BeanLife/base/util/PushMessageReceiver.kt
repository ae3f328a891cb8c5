package com.fenvitia.BeanLife.base.util

import android.content.Context
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.service.JPushMessageReceiver

/**
 * Receives the custom messages the push service delivers and shows each as a notification.
 */
class PushMessageReceiver : JPushMessageReceiver() {
    override fun onMessage(context: Context, customMessage: CustomMessage) {
        NotificationUtils.getInstance(context).showNotification(customMessage)
    }
}
