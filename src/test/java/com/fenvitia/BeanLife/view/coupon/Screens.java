package com.fenvitia.BeanLife.view.coupon;

import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.session.UserSessionStore;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import shopserver.ShopServer;

/** What the paying and coupon tests share: calls on the calling thread, and a signed-in user of their own. */
public final class Screens {

    private static int nextMobile;

    private Screens() {
    }

    /** Signs in a new user (a fresh coupon wallet, no balance, no pay password) and returns the server. */
    public static ShopServer signInAsANewUser() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        ShopServer server = TestServer.get();
        signIn(server, "13700000" + (100 + nextMobile++ % 900));
        return server;
    }

    public static void signIn(ShopServer server, String mobile) {
        DataSourceImp data = DataSourceImp.Companion.getInstance();
        UserSessionStore.Companion.getInstance().clearSession();
        data.sendSmsCode(mobile, "user_verify_").blockingFirst();
        data.login(mobile, server.users.sentCode(mobile)).blockingFirst();
    }

    public static void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }
}
