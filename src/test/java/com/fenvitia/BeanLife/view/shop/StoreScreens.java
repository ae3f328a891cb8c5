package com.fenvitia.BeanLife.view.shop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvitia.BeanLife.base.util.DoubleUtils;
import com.fenvitia.BeanLife.base.util.TriggerTime;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.session.UserSessionStore;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import shopserver.ShopServer;

/** What the store screen tests share: requests made in place (their answers reach the screen at the next idle, as in the app), signing in, a user's tap, the texts a view shows. */
public final class StoreScreens {

    private StoreScreens() {
    }

    public static void inPlace() {
        UserSessionStore.Companion.getInstance().clearSession();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    public static void reset() {
        RxJavaPlugins.reset();
    }

    public static void signIn(ShopServer server, String mobile) {
        DataSourceImp data = DataSourceImp.Companion.getInstance();
        data.sendSmsCode(mobile, "user_verify_").blockingFirst();
        data.login(mobile, server.users.sentCode(mobile)).blockingFirst();
    }

    /** A tap as a user makes it, past the app's 500 ms guards against double taps. */
    public static void tap(View view) {
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}
