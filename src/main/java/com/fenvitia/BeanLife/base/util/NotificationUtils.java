/*
 * Posts a notification for each JPush custom message, using one lazily created singleton. The
 * static context is replaced on every getInstance call, so getInstance must run before
 * showNotification. showNotification parses the message's extra JSON into a PushBean and picks the
 * tap target. For mark "1001" the target depends on whether MainActivity is in front, exists in
 * the back stack, and whether a login token is present. Any other mark, or any failure, opens
 * MainActivity. On Android O and later it also registers a high-importance channel before posting
 * under a per-call id.
 */
package com.fenvitia.BeanLife.base.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.base.FenviTiaApp;
import com.fenvitia.BeanLife.data.session.UserSessionStore;
import com.fenvitia.BeanLife.data.bean.PushBean;
import com.fenvitia.BeanLife.view.MainActivity;
import com.fenvitia.BeanLife.view.login.LoginActivity;
import com.fenvitia.BeanLife.view.my.property.bean.BeanActivity;

public class NotificationUtils {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile NotificationUtils instance = null;
    private static Context mContext;
    private static final int NOTIFICATION_SHOW_SHOW_AT_MOST = Integer.MAX_VALUE;
    private int mNotificationNum;
    private String id = "daozhang_channel_01";
    private String name = "到账通知";
    private Intent mMainIntent;
    private PendingIntent mPendingIntent;
    private NotificationChannel mChannel;

    private NotificationUtils() {
    }

    public static NotificationUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationUtils.class) {
                if (instance == null) {
                    instance = new NotificationUtils();
                }
            }
        }
        // This runs on every call, even after the instance exists, so showNotification uses the
        // most recent caller's context.
        mContext = context;

        return instance;
    }


    public void showNotification(CustomMessage message) {
        // Ids start at 1 and increase by one per call. When the counter reaches Integer.MAX_VALUE
        // it goes back to 1, so ids stay positive and earlier notifications are not replaced until
        // the counter wraps.
        mNotificationNum++;
        if (mNotificationNum == NOTIFICATION_SHOW_SHOW_AT_MOST)
            mNotificationNum = 1;

        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            String pushObject = message.extra;
            // A null extra, malformed JSON or a null mark all end in the catch below; switching on
            // a null String throws NullPointerException.
            PushBean pushBean = GsonUtils.fromJson(pushObject, PushBean.class);
            String mark = pushBean.getMark();
            switch (mark) {
                case "1001":
                    FenviTiaApp myApplication = (FenviTiaApp) mContext.getApplicationContext();
                    Activity currentActivity = FenviTiaApp.getCurrentActivity();
                    // Compares the exact class, so a subclass of MainActivity in front does not
                    // count.
                    if (currentActivity != null && currentActivity.getClass() == MainActivity.class) {
                        //MainActivity页面在前台,正常跳转
                        LogUtils.a("MainActivity1");
                        mMainIntent = new Intent(mContext, MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("showBeanActivity", true);
                        mMainIntent.putExtras(bundle);
                        // Every PendingIntent here uses request code 0 with FLAG_UPDATE_CURRENT.
                        // Intents for the same component resolve to one PendingIntent, so an
                        // earlier notification taps through with the newest extras.
                        mPendingIntent = PendingIntent.getActivity(mContext, 0, mMainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    } else if (ActivityCollector.isActivityExist(MainActivity.class)) {
                        //MainActivity页面在后台
                        if (TextUtils.isEmpty(UserSessionStore.Companion.getInstance().getToken())) {
                            //未登录
                            if (currentActivity != null) {
                                // MainActivity exists but is not in front: with no token, the tap
                                // opens the login screen.
                                mMainIntent = new Intent(mContext, LoginActivity.class);
                                mPendingIntent = PendingIntent.getActivity(mContext, 0, mMainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            }
                        } else {
                            //已登录
                            if (currentActivity != null) {
                                // With a token, the tap opens BeanActivity directly instead of
                                // going through MainActivity.
                                mMainIntent = new Intent(mContext, BeanActivity.class);
                                mPendingIntent = PendingIntent.getActivity(mContext, 0, mMainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            }
                        }
                    } else {
                        //MainActivity页面不存在
                        LogUtils.a("MainActivity2");
                        mMainIntent = new Intent(mContext, MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("showBeanActivity", true);
                        mMainIntent.putExtras(bundle);
                        // NEW_TASK lets the activity start from a non-activity context, and
                        // CLEAR_TOP removes any activities above an existing MainActivity.
                        mMainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mPendingIntent = PendingIntent.getActivity(mContext, 0, mMainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    break;

                default:
                    mMainIntent = new Intent(mContext, MainActivity.class);
                    mMainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mPendingIntent = PendingIntent.getActivity(mContext, 0, mMainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    break;

            }
        } catch (Throwable throwable) {
            // The fallback matches the default branch, so a bad payload still produces a
            // notification that opens MainActivity.
            mMainIntent = new Intent(mContext, MainActivity.class);
            mMainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mPendingIntent = PendingIntent.getActivity(mContext, 0, mMainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        //大于O版本的适配
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The channel object is built once per instance. Calling createNotificationChannel
            // again with the same id does not change the channel's existing importance, vibration
            // or light settings.
            if (mChannel == null) {
                mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
                //通知出现时震动
                mChannel.enableVibration(true);
                //是否会闪光
                mChannel.enableLights(true);
                //锁屏上不显示
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                //闪光颜色
                mChannel.setLightColor(Color.RED);
            }
            manager.createNotificationChannel(mChannel);
        }

        // On O and later the channel id links the notification to the channel above. The title is
        // the pushed message text and the body is a fixed string. Priority 1 is PRIORITY_HIGH, and
        // defaults -1 is DEFAULT_ALL, which turns on sound, vibration and lights.
        NotificationCompat.Builder notification =
                new NotificationCompat.Builder(mContext, id)
                        .setContentTitle(message.message)
                        .setContentText("豆子生活")
                        .setSmallIcon(R.drawable.icon_app)//图标
                        .setAutoCancel(true)
                        .setContentIntent(mPendingIntent)
                        .setPriority(1)
                        .setDefaults(-1);
        Notification build = notification.build();

        // Each call posts a separate notification because it uses its own id.
        manager.notify(mNotificationNum, build);
    }

}
