/*
 * Robolectric tests of what the scanner does with a decoded text. The text comes from the
 * `QRCodeView.SCAN_TEXT_PROPERTY` system property, set before the activity is built. Idling the
 * main looper then delivers it to the screen. A store pay link starts paying with that store's id
 * and closes the scanner. Any other text opens the browser and leaves the scanner open.
 */
package com.fenvitia.BeanLife.view.home.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvitia.BeanLife.base.ConfigUtil;
import com.fenvitia.BeanLife.view.browser.BrowserActivity;
import com.fenvitia.BeanLife.view.pmf.home.pay.payOrder.PayOrderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/** What the scanner does with a decoded text: a store's pay code or any other link. */
@RunWith(RobolectricTestRunner.class)
public class ScanningActivityTest {

    @After
    public void tearDown() {
        // Clears the scan text so no later test starts with a decoded result.
        System.clearProperty(QRCodeView.SCAN_TEXT_PROPERTY);
    }

    private ScanningActivity scan(String text) {
        // Must be set before the activity is built, since the property supplies the decoded text.
        System.setProperty(QRCodeView.SCAN_TEXT_PROPERTY, text);
        ScanningActivity activity = Robolectric.buildActivity(ScanningActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void aStoreCodeOpensPayingThatStoreAndClosesTheScanner() {
        // The link ends in `ConfigUtil.scanCard` followed by the store id, so "104" becomes the
        // `storeId` extra below.
        ScanningActivity activity = scan("https://api.scanhost.example/" + ConfigUtil.scanCard + "104");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("104", next.getStringExtra("storeId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherTextOpensTheBrowserAndKeepsScanning() {
        ScanningActivity activity = scan("https://shop.example/open");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://shop.example/open", next.getStringExtra("links"));
        // The scanner stays open after handing the link to the browser.
        assertFalse(activity.isFinishing());
    }
}
