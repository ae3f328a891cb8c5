/*
 * Tests the launch screen's privacy consent, kept in SPUtils under ConstStr's IS_AGREE_POLICY key.
 * setUp clears the consent before each test. The first test agrees and expects the flag saved and
 * MainActivity started. The second refuses, sees the second popup and goes back to the first
 * without saving or starting anything. The third presets consent and expects MainActivity only
 * after a real wait of over two seconds.
 */
package com.fenvitia.BeanLife.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.base.ConstStr;
import com.fenvitia.BeanLife.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launcher: the privacy consent on the first start, straight to the main screen later. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
        // The flag persists in SPUtils, so it is reset to false so each test starts without
        // consent unless it sets it.
        SPUtils.getInstance().put(ConstStr.Companion.getIS_AGREE_POLICY(), false);
    }

    @Test
    public void agreeingToThePolicySavesItAndOpensTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The consent popup is found by its agree button's text, searched from the decor view.
        assertNotNull(find(splash.getWindow().getDecorView(), "同意并使用"));

        find(splash.getWindow().getDecorView(), "同意并使用").performClick();
        // Advances the main looper by 600 ms, running tasks due in that time, before the saved
        // flag and the started activity are checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        assertTrue(SPUtils.getInstance().getBoolean(ConstStr.Companion.getIS_AGREE_POLICY()));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusingShowsTheSecondPopupWhoseButtonBringsTheFirstBack() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View root = splash.getWindow().getDecorView();

        find(root, "不同意").performClick();
        // 100 ms lets the refused popup give way to the second popup before it is searched.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNotNull(find(root, "退出应用"));

        find(root, "去同意").performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNotNull(find(root, "同意并使用"));
        // Going back to the first popup neither saves consent nor starts any activity.
        assertFalse(SPUtils.getInstance().getBoolean(ConstStr.Companion.getIS_AGREE_POLICY()));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void afterConsentTheMainScreenOpensAfterTwoSeconds() throws InterruptedException {
        // Consent is set before the activity is built, so it skips the popup.
        SPUtils.getInstance().put(ConstStr.Companion.getIS_AGREE_POLICY(), true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(find(splash.getWindow().getDecorView(), "同意并使用"));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The two-second delay is not run by idling alone here, so the test sleeps 2.5 s of real
        // time and then idles to run what is due.
        Thread.sleep(2500);
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The shown text view with exactly this text, in popups over the screen too. */
    public static TextView find(View view, String text) {
        // isShown is false when this view or any ancestor is hidden, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            // Children are scanned last to first, so a popup added on top of the screen is
            // searched before the content beneath it.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
