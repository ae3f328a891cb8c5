/*
 * Stand-in for the JPush Android client's JPushMessageReceiver (not the library's code): the app's
 * receiver of pushed custom messages. The push service is not rebuilt here; what it would deliver
 * arrives as a broadcast with the action RECEIVE_MESSAGE and the extras "message" and "extra".
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (RECEIVE_MESSAGE.equals(intent.getAction())) {
            CustomMessage message = new CustomMessage();
            message.message = intent.getStringExtra("message");
            message.extra = intent.getStringExtra("extra");
            onMessage(context, message);
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }
}
