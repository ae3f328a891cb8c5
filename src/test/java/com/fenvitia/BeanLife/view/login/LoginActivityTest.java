/*
 * Robolectric tests of signing in against the test server: a phone and SMS code, WeChat
 * authorization for a bound and an unbound account, the agreement link, and signing in again after
 * the server refuses a token. Both Rx schedulers run on the trampoline and the session starts
 * empty. Every test keeps its `LoginActivity` controller in `login`, and `tearDown` destroys it.
 * WeChat answers are handed over through the SDK's own channel to the app's entry activity, as
 * WeChat would hand them over. Because the double-tap guard reads the wall clock, `tap` really
 * sleeps before each click.
 */
package com.fenvitia.BeanLife.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.base.ConfigUtil;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.error.ErrorHandler;
import com.fenvitia.BeanLife.data.session.UserSessionStore;
import com.fenvitia.BeanLife.view.MainActivity;
import com.fenvitia.BeanLife.view.browser.BrowserActivity;
import com.fenvitia.BeanLife.view.login.bindPhone.BindPhoneActivity;
import com.fenvitia.BeanLife.wxapi.WXEntryActivity;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private ShopServer server;
    /**
     * The app's session singleton, checked for the token and mobile that a login stores.
     */
    private UserSessionStore session;
    /**
     * Set by `start` or by the last test; each test must set it before `tearDown` runs, because
     * `tearDown` calls `destroy` on it.
     */
    private ActivityController<LoginActivity> login;

    @Before
    public void setUp() {
        server = TestServer.get();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        session = UserSessionStore.Companion.getInstance();
        session.clearSession();
    }

    @After
    public void tearDown() {
        // The local broadcast manager outlives the test: the screen's WeChat receiver leaves with it.
        login.destroy();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private LoginActivity start() {
        login = Robolectric.buildActivity(LoginActivity.class).setup();
        return login.get();
    }

    /** A tap, after the app's half-second guard against double taps (on the wall clock). */
    private static void tap(android.app.Activity activity, int id) {
        try {
            // 600 ms is longer than the half-second guard, so the click is not dropped.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        activity.findViewById(id).performClick();
        // Runs UI work the click posted, such as showing a toast or finishing the screen.
        ShadowLooper.idleMainLooper();
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void logsInWithPhoneAndSmsCode() {
        LoginActivity activity = start();
        type(activity, R.id.et_phone, "13800000001");
        // Requests a code for the typed phone; the server records it, and `sentCode` returns it.
        tap(activity, R.id.tv_code);
        String code = server.users.sentCode("13800000001");
        assertNotNull(code);
        // Moves the looper clock one second, so the countdown has ticked: the button is disabled
        // and shows the seconds left.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView codeButton = activity.findViewById(R.id.tv_code);
        assertFalse(codeButton.isEnabled());
        assertTrue(codeButton.getText().toString().endsWith("秒后重发"));

        type(activity, R.id.et_code, code);
        tap(activity, R.id.tv_login);

        // A successful login stores a token and the mobile in the session, and sets the JPush
        // alias to "dev_1".
        assertFalse(session.getToken().isEmpty());
        assertEquals("13800000001", session.getMobile());
        assertEquals("dev_1", JPushInterface.getStoredAlias());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongPhoneOrCodeIsRefused() {
        LoginActivity activity = start();
        // A ten-digit number is refused on the device with a toast, so the server records no code
        // for it.
        type(activity, R.id.et_phone, "1380000000");
        tap(activity, R.id.tv_code);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.users.sentCode("1380000000"));

        type(activity, R.id.et_phone, "13800000001");
        tap(activity, R.id.tv_code);
        String code = server.users.sentCode("13800000001");
        // With no code typed, tapping login shows no toast, so the toast count stays the same.
        int toasts = ShadowToast.shownToastCount();
        tap(activity, R.id.tv_login);
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Picks a code sure to differ from the real one: if the real one is 000000, 111111 is
        // typed, and otherwise 000000.
        type(activity, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        tap(activity, R.id.tv_login);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", session.getToken());
        assertFalse(activity.isFinishing());
    }

    /**
     * WeChat's answer as WeChat hands it over: the answer's bundle with WeChat's token key, sent by the
     * SDK's own channel to the app's entry screen, which is then started with that intent.
     */
    public static void answerFromWechat(BaseResp resp, Class<? extends Activity> entry) {
        // The answer targets the app's own package and the given entry class, with content naming
        // the app's WeChat app id.
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=" + ConfigUtil.APP_ID;
        args.bundle = new Bundle();
        // The response writes its fields into the bundle; the token key is the extra a WeChat
        // answer carries along with them.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The SDK channel starts the entry activity; the next line builds it from that intent and
        // checks it finishes at once, then idles the looper so the work it posted reaches the
        // login screen.
        MMessageActV2.send(app, args);
        assertTrue(Robolectric.buildActivity(entry, shadowOf(app).getNextStartedActivity()).setup().get().isFinishing());
        ShadowLooper.idleMainLooper();
    }

    private static void receiveWxCode(LoginActivity activity, String code) {
        // The WeChat button is tapped first, as a user would, before the answer arrives.
        tap(activity, R.id.iv_wx_login);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        answerFromWechat(resp, WXEntryActivity.class);
    }

    @Test
    public void logsInWithWechatOfABoundAccount() {
        LoginActivity activity = start();
        // The server's `authorize` returns a code bound to this union id; this union id belongs to
        // the account with 13800000001.
        receiveWxCode(activity, server.wechat.authorize("oUnion0000000001"));

        assertFalse(session.getToken().isEmpty());
        assertEquals("13800000001", session.getMobile());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wechatOfAnUnboundAccountBindsAPhoneThenLogsIn() {
        LoginActivity activity = start();
        receiveWxCode(activity, server.wechat.authorize("oUnion0000000002"));
        // An unbound union id leads to the phone binding screen with the union id as an extra, and
        // no token is stored yet.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("oUnion0000000002", next.getStringExtra("union_id"));
        assertEquals("", session.getToken());

        // Binding follows the SMS flow: request a code for the new phone, type it, then bind,
        // which signs in as that phone.
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13900000002");
        tap(bind, R.id.tv_code);
        ((EditText) bind.findViewById(R.id.et_code)).setText(server.users.sentCode("13900000002"));
        tap(bind, R.id.tv_bind);

        assertEquals("13900000002", session.getMobile());
        assertFalse(session.getToken().isEmpty());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void aCodeWechatDoesNotKnowIsRefused() {
        LoginActivity activity = start();
        // A code the server never issued ends in the 微信授权失败 toast, with no token and the screen
        // left open.
        receiveWxCode(activity, "not-a-code");

        assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", session.getToken());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theAgreementLinkOpensInTheBrowser() {
        LoginActivity activity = start();
        TextView agreement = activity.findViewById(R.id.tv_agreement);
        Spanned text = (Spanned) agreement.getText();
        // Clicks the agreement text's second touchable span, the one that opens the privacy
        // policy.
        QMUITouchableSpan[] spans = text.getSpans(0, text.length(), QMUITouchableSpan.class);
        spans[1].onClick(agreement);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();
        // The browser loads exactly the privacy policy URL from `ConfigUtil`.
        assertEquals(ConfigUtil.Companion.getPrivacyPolicyUrl(),
                shadowOf((android.webkit.WebView) browser.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aRefusedTokenOpensLoginAndLoggingInAgainReturnsToTheApp() {
        DataSourceImp data = DataSourceImp.Companion.getInstance();
        data.sendSmsCode("13800000001", "user_verify_").blockingFirst();
        data.login("13800000001", server.users.sentCode("13800000001")).blockingFirst();
        // Signs in through the data layer, then makes the server refuse every existing session
        // token.
        server.users.expireSessions();

        // The refused request goes to `ErrorHandler`, which clears the token and starts the login
        // screen from the application.
        data.getUserDetail().subscribe(detail -> { }, ErrorHandler.INSTANCE::resolveErrorCode);
        ShadowLooper.idleMainLooper();

        assertEquals("", session.getToken());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Stored in `login` so `tearDown` destroys this screen as well.
        login = Robolectric.buildActivity(LoginActivity.class, next).setup();
        LoginActivity activity = login.get();
        type(activity, R.id.et_phone, "13800000001");
        tap(activity, R.id.tv_code);
        type(activity, R.id.et_code, server.users.sentCode("13800000001"));
        tap(activity, R.id.tv_login);

        assertTrue(activity.isFinishing());
        // Signing in again finishes the screen and starts `MainActivity`, and with the new token
        // the user detail request succeeds.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("豆子用户", data.getUserDetail().blockingFirst().getUser().getName());
    }
}
