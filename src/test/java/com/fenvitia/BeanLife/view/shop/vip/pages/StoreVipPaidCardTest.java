/*
 * Buys store 1's paid gold card as far as the pay centre, then pays. payCentreOfTheGoldCard signs
 * in and fills the gold card's form, picking a birthday from a dialog. It checks the box, taps
 * buy, and builds VipPayCenterActivity from the intent that tap started. One test pays by Alipay,
 * waits for the not-completed toast and reads the card's show_type. The other picks WeChat, reads
 * the pay arguments from WxPayUtil's log lines and feeds a PayResp back through
 * WXPayEntryActivity.
 */
package com.fenvitia.BeanLife.view.shop.vip.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.view.login.LoginActivityTest;
import com.fenvitia.BeanLife.view.pmf.home.pay.vipPay.VipPayCenterActivity;
import com.fenvitia.BeanLife.view.shop.StoreScreens;
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity;
import com.fenvitia.BeanLife.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** A paid member card: its form goes to the pay centre, and an Alipay payment left unpaid leaves the card not held. */
@RunWith(RobolectricTestRunner.class)
public class StoreVipPaidCardTest {

    private ShopServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        StoreScreens.inPlace();
    }

    @After
    public void tearDown() {
        StoreScreens.reset();
    }

    /**
     * Same lookup as the free-card test: the first created page whose tv_name_vip_card equals
     * levelName, or null.
     */
    private static View card(StoreDetailPageActivity activity, String levelName) {
        for (Fragment page : activity.getVipFragment().getChildFragmentManager().getFragments()) {
            View view = page.getView();
            if (view != null && levelName.equals(((TextView) view.findViewById(R.id.tv_name_vip_card)).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first TextView whose text equals text; contentEquals compares any
     * CharSequence by content. Returns null if none.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private VipPayCenterActivity payCentreOfTheGoldCard() {
        StoreScreens.signIn(server, "13800000502");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailPageActivity.class).putExtra("storeId", "1");
        StoreDetailPageActivity activity = Robolectric.buildActivity(StoreDetailPageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        StoreScreens.tap(activity.findViewById(R.id.tv_tab_vip));

        View gold = card(activity, "金卡会员");
        ((EditText) gold.findViewById(R.id.et_name)).setText("王小豆");
        // The birthday field opens a picker dialog; the latest dialog is that picker, and its 确定
        // button confirms the date it shows.
        StoreScreens.tap(gold.findViewById(R.id.tv_birthday));
        Dialog picker = ShadowDialog.getLatestDialog();
        StoreScreens.tap(withText(picker.getWindow().getDecorView(), "确定"));
        ((CheckBox) gold.findViewById(R.id.checkbox)).setChecked(true);
        // For a paid card, buy starts the pay centre instead of joining at once.
        StoreScreens.tap(gold.findViewById(R.id.tv_buy_card));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipPayCenterActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is reused so the pay centre gets exactly the extras the card page
        // sent.
        return Robolectric.buildActivity(VipPayCenterActivity.class, started).setup().get();
    }

    @Test
    public void aPaidCardGoesToThePayCentreAndStaysUnheldWhenAlipayIsNotPaid() throws InterruptedException {
        VipPayCenterActivity pay = payCentreOfTheGoldCard();
        // The pay centre shows the gold card's price of 99.00 with the currency sign.
        assertEquals("¥99.00", ((TextView) pay.findViewById(R.id.tv_pay_money)).getText().toString());
        StoreScreens.tap(pay.findViewById(R.id.tv_pay));
        // The Alipay result arrives asynchronously, so the loop polls up to 250 times, 20 ms apart
        // (about 5 s), idling each time until the toast appears.
        for (int i = 0; i < 250 && !"支付未完成".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // get(1) is the gold card; after the unpaid attempt its show_type is 4, where a held card
        // reads 1.
        assertEquals(4, DataSourceImp.Companion.getInstance().getStoreMemberCardInfo("1").blockingFirst().getShow().get(1).getShow_type());
    }

    @Test
    public void wechatIsAskedToPayTheCardAndItsAnswerShows() {
        VipPayCenterActivity pay = payCentreOfTheGoldCard();
        ((RadioButton) pay.findViewById(R.id.rb_wechat)).setChecked(true);
        StoreScreens.tap(pay.findViewById(R.id.tv_pay));
        // No toast yet: with WeChat the payment waits for WeChat's answer.
        assertNull(ShadowToast.getTextOfLatestToast());
        String read = ""; // partnerid, prepayid and noncestr as WxPayUtil reads them (its one-value log lines)
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("WxPayUtil")) {
            // Lines starting with "args[" are skipped; every other line is kept, followed by a
            // space.
            read += line.msg.startsWith("args[") ? "" : line.msg + " ";
        }
        // Expects partnerid 1900000000, a prepayid of MC plus digits and a word-character
        // noncestr, each followed by a space; read is the failure message.
        assertTrue(read, read.matches("1900000000 MC\\d+ \\w+ "));

        // A new PayResp, whose errCode is the int default 0, is handed to WXPayEntryActivity as
        // WeChat's answer.
        LoginActivityTest.answerFromWechat(new PayResp(), WXPayEntryActivity.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }
}
