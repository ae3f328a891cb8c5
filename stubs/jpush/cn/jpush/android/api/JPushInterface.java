/*
 * Stand-in for the JPush Android client's JPushInterface (not the library's code). There is no
 * push host here: setAlias stores the alias (readable with getStoredAlias) and answers the callback
 * with code 0 on the main thread; reportNotificationOpened records each report (readable with
 * getOpenedReports) and sends nothing anywhere.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JPushInterface {

    private static volatile String alias;
    private static final List<String> openedReports = Collections.synchronizedList(new ArrayList<String>());

    private JPushInterface() {
    }

    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, newAlias, null);
            }
        });
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        openedReports.add(msgId + ":" + whichPushSDK);
    }

    /** Stand-in only: the alias last set. */
    public static String getStoredAlias() {
        return alias;
    }

    /** Stand-in only: the reported opens, each as "msgId:whichPushSDK". */
    public static List<String> getOpenedReports() {
        synchronized (openedReports) {
            return new ArrayList<>(openedReports);
        }
    }
}
