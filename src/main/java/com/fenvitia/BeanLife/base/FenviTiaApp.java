/*
 * Starts Realm and the Utils library when the process starts, and turns app-wide conditions into
 * UI events. A connectivity broadcast becomes a message code posted on a main-thread Handler, and
 * the Handler passes each message to UIEventController, which calls the listeners registered for
 * that code. The application registers itself for the expired-token code: it clears the session
 * and opens the login screen. appSelf is set in onCreate, so the static getter and everything that
 * reads it return null before then.
 */
package com.fenvitia.BeanLife.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.blankj.utilcode.util.Utils;
import com.fenvitia.BeanLife.base.event.listener.UIEventListener;
import com.fenvitia.BeanLife.base.net.NetWorkUtil;
import com.fenvitia.BeanLife.data.session.UserSessionStore;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * Application: keeps the app instance, the screen in front, the last location fix, and the UI
 * events (network connect/disconnect, expired token) that it hands to the registered listeners.
 */
public class FenviTiaApp extends Application implements UIEventListener {

    /**
     * Static so that helpers such as NetWorkUtil and ImageUtils can reach a context without being
     * passed one.
     */
    public static FenviTiaApp appSelf;
    public static Activity currentActivity;

    public Double lat = 0.0;
    public Double lng = 0.0;
    public String location = "";
    /** Set once the login screen is opened for an expired token; BaseActivity.onResume resets it. */
    public boolean intentToLogin = false;

    private final UIEventController eventController = new UIEventController();

    /** Hands each message to the listeners registered for its what code. */
    private final Handler eventDispatcher = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            eventController.dispatch(msg);
        }
    };

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each connectivity change is sent as one of two codes, chosen by
            // NetWorkUtil.isNetworkActive when the broadcast arrives; the message carries no other
            // data.
            eventDispatcher.sendEmptyMessage(NetWorkUtil.isNetworkActive()
                    ? ConfigUtil.UI_EVENT_NETWORK_CONNECT : ConfigUtil.UI_EVENT_NETWORK_DISCONNECT);
        }
    };

    public static FenviTiaApp getAppSelf() {
        return appSelf;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public UIEventController getEventController() {
        return eventController;
    }

    public Handler getEventDispatcher() {
        return eventDispatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appSelf = this;
        Realm.init(this);
        Utils.init(this);
        eventController.addUIEventListener(ConfigUtil.UI_EVENT_TOKEN_NO_USE, this);
        // Registered on the application context, so connectivity events keep arriving whichever
        // screen is in front.
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** An expired token (HTTP 401): the session is cleared and the login screen opened once. */
    @Override
    public void handleUIEvent(Message msg) {
        if (msg.what != ConfigUtil.UI_EVENT_TOKEN_NO_USE) {
            return;
        }
        // The session is cleared on every expired-token event, even when the login screen is
        // already open; only the navigation below is limited to once.
        UserSessionStore.Companion.getInstance().clearSession();
        if (intentToLogin) {
            return;
        }
        intentToLogin = true;
        Intent intent = new Intent().setClassName(this, "com.fenvitia.BeanLife.view.login.LoginActivity");
        intent.putExtra("bundle", ConfigUtil.INTENT_ACTION_EXIT_APP);
        // Starting an activity from the application context, which is not an activity, requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /** The listeners of each UI event code. */
    public static class UIEventController {
        private final SparseArray<List<UIEventListener>> listeners = new SparseArray<>();

        public void addUIEventListener(int code, UIEventListener listener) {
            List<UIEventListener> list = listeners.get(code);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(code, list);
            }
            // Adding the same listener twice for one code keeps a single entry, so it is called
            // once per message.
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }

        public void removeUIEventListener(int code, UIEventListener listener) {
            List<UIEventListener> list = listeners.get(code);
            if (list != null) {
                list.remove(listener);
            }
        }

        void dispatch(Message msg) {
            List<UIEventListener> list = listeners.get(msg.what);
            if (list == null) {
                return;
            }
            // Iterates over a copy, so a listener can add or remove listeners while it is being
            // called without disturbing the loop; such changes take effect from the next message.
            for (UIEventListener listener : new ArrayList<>(list)) {
                listener.handleUIEvent(msg);
            }
        }
    }
}
