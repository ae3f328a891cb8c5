/*
 * Test helper that signs a random new phone in through DataSourceImp, using the code the test
 * server records as sent. It can also give that signed-in user a pay password and a paid recharge.
 * withPasswordAndBalance acts on the current session, so it must be called after signInNew.
 */
package com.fenvitia.BeanLife.view.my;

import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.PayInfoBean;

import java.util.Random;

import shopserver.ShopServer;

/** Signs a new phone in (its own user), with a pay password and a paid recharge when asked. */
final class MySession {

    private MySession() {
    }

    static String signInNew() {
        ShopServer server = TestServer.get();
        DataSourceImp data = DataSourceImp.Companion.getInstance();
        // Eight zero-padded digits after "139" give an 11-digit number, e.g. nextInt returning 42
        // gives "13900000042". A random number gives each call a user with no earlier state.
        String mobile = "139" + String.format("%08d", new Random().nextInt(100000000));
        data.sendSmsCode(mobile, "user_verify_").blockingFirst();
        // blockingFirst waits for the login, so the session is in place when the caller continues.
        data.login(mobile, server.users.sentCode(mobile)).blockingFirst();
        return mobile;
    }

    static void withPasswordAndBalance(String password, String money) {
        DataSourceImp data = DataSourceImp.Companion.getInstance();
        data.editPaypwd("1", "", password, "").blockingFirst();
        PayInfoBean recharge = data.getPayInfoTriple("android", money, "1").blockingFirst();
        // Marks the recharge order as paid on the test server; after this, callers read the
        // recharged amount as the balance.
        TestServer.get().wallet.paid(recharge.getOrderNumber());
    }
}
