/*
 * Registers a JPush alias against the application context and logs the result code the callback
 * returns. An empty or null alias is logged and not sent. When the code is 6002, a new setAlias
 * call is posted to the main handler to run 60 seconds later.
 */
package com.fenvitia.BeanLife.base.util;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.util.LogUtils;
import com.fenvitia.BeanLife.base.FenviTiaApp;

import java.util.Set;

public class JPushUtils {

    private static final String TAG = "JPushUtils";

    public static void setAlias(final String alias){
        // TextUtils.isEmpty covers both null and "".
        if (TextUtils.isEmpty(alias)){
            LogUtils.a(TAG, "JPush alias is null");
            return;
        }

        LogUtils.a(TAG, "alias:" + alias);

        LogUtils.a(TAG, "开始设置极光别名");
        JPushInterface.setAlias(FenviTiaApp.getAppSelf(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, final String s, Set<String> set) {
                LogUtils.a(TAG, "code:" + code);
                switch (code) {
                    case 0:
                        LogUtils.a(TAG, "Set tag and alias success");
                        break;

                    case 6002:
                        LogUtils.a(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                        // The retry runs on the main handler after 60 000 ms and may repeat each
                        // time 6002 comes back.
                        HandlerUtils.getMainZooerHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The retry uses the alias string the callback handed back, not
                                // the captured argument; if that string is empty, the retry only
                                // logs and stops.
                                setAlias(s);
                            }
                        }, 1000 * 60);
                        break;

                    default:
                        LogUtils.a(TAG, "Failed with errorCode = " + code);
                }
            }
        });
    }
}
