/*
 * Opens the wallet screens in Robolectric for a new user. The first test recharges through
 * MySession and checks that WalletActivity formats the balance and lists one record. The second
 * test enters an amount on RechargeAliWeiXinActivity, chooses WeChat and continues. It then feeds
 * WeChat pay responses to WXPayEntryActivity through LoginActivityTest.answerFromWechat, checking
 * the toast and whether the recharge screen finishes. Trampoline schedulers make the server calls
 * finish within setup and each tap.
 */
package com.fenvitia.BeanLife.view.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.view.login.LoginActivityTest;
import com.fenvitia.BeanLife.view.my.property.wallet.WalletActivity;
import com.fenvitia.BeanLife.view.my.property.wallet.recharge.RechargeAliWeiXinActivity;
import com.fenvitia.BeanLife.view.shop.StoreScreens;
import com.fenvitia.BeanLife.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The wallet screen shows the balance and its records; a recharge by WeChat waits for WeChat's answer. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreenTest {

    @Before
    public void setUp() {
        TestServer.get();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theBalanceAndItsRecordsShow() {
        MySession.signInNew();
        MySession.withPasswordAndBalance("123456", "88.8");
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The recharged "88.8" is shown with two decimals, as "88.80".
        assertEquals("88.80", ((TextView) activity.findViewById(R.id.tv_balance)).getText().toString());
        // The recharge is the account's only movement, so there is one row.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aWechatRechargeEndsOnlyWhenWechatAnswersThatItPaid() {
        MySession.signInNew();
        RechargeAliWeiXinActivity activity = Robolectric.buildActivity(RechargeAliWeiXinActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_money)).setText("50");
        StoreScreens.tap(activity.findViewById(R.id.ll_weixin));
        StoreScreens.tap(activity.findViewById(R.id.tv_next_step));

        PayResp cancelled = new PayResp();
        // A response with this error code leaves the screen open and only shows a toast.
        cancelled.errCode = -2;
        LoginActivityTest.answerFromWechat(cancelled, WXPayEntryActivity.class);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A fresh PayResp keeps the int default errCode 0, the answer that ends the recharge and
        // finishes the activity.
        LoginActivityTest.answerFromWechat(new PayResp(), WXPayEntryActivity.class);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
