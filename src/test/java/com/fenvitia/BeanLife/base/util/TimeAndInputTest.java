/*
 * Checks TimeUtils conversions under a fixed Shanghai time zone, the SMS count-down timer's button
 * text and re-enabling, and NameInputFilter's length limit. setUp saves the default zone and
 * replaces it, and tearDown puts it back, so other tests keep the JVM's own zone.
 */
package com.fenvitia.BeanLife.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** TimeUtils formatting, the SMS code count-down, and the name length filter. */
@RunWith(RobolectricTestRunner.class)
public class TimeAndInputTest {

    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void timeUtilsFormatsSecondsAndMillisAndDurations() {
        // 2023-11-15 06:13:20 in Shanghai
        assertEquals("2023.11.15", TimeUtils.INSTANCE.getStrTime5("1700000000"));
        // The same instant in milliseconds formats to the same day, so getStrTime5 accepts either
        // unit; zero gives an empty string.
        assertEquals("2023.11.15", TimeUtils.INSTANCE.getStrTime5("1700000000000"));
        assertEquals("", TimeUtils.INSTANCE.getStrTime5("0"));
        // getTime turns a dash-separated day into local midnight in seconds: 1699977600 is 22400 s
        // (6:13:20) before the instant above. A slash-separated day gives an empty string.
        assertEquals("1699977600", TimeUtils.INSTANCE.getTime("2023-11-15"));
        assertEquals("", TimeUtils.INSTANCE.getTime("2023/11/15"));
        // 90061 s is 1 day, 1 hour, 1 minute and 1 second, so the result counts whole days.
        assertEquals("1天前", TimeUtils.INSTANCE.getTimeAgo(System.currentTimeMillis() / 1000 - 90061));
    }

    @Test
    public void phoneCodeCountDownTicksThenOffersTheCodeAgain() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        button.setEnabled(false);
        // The timer runs 3 s with 1 s ticks; the button starts disabled, as it would be right
        // after a code is sent.
        new PhoneCodeCountDownTimer(RuntimeEnvironment.getApplication(), 3000, 1000, button).start();
        // After 1.1 s one tick has fired and shows the seconds-left text; idling 3 s more passes
        // the end, where the button is enabled again with the ask-again text.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(button.getText().toString().endsWith("秒后重发"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("重新获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void nameFilterCountsChineseAsTwoUpToSixteen() {
        NameInputFilter filter = new NameInputFilter();
        // Ten Chinese characters count as 20 against the limit of 16, so only eight get through.
        assertEquals("一二三四五六七八", filter.filter("一二三四五六七八九十", 0, 10, new SpannableString(""), 0, 0).toString());
        // Seven characters already typed count as 14; the next character brings the total to 16,
        // so the following letter is cut.
        assertEquals("中", filter.filter("中a", 0, 2, new SpannableString("一二三四五六七"), 7, 7).toString());
        // Sixteen letters already fill the limit, so even one more letter gives an empty result.
        assertEquals("", filter.filter("a", 0, 1, new SpannableString("abcdefghijklmnop"), 16, 16).toString());
    }
}
