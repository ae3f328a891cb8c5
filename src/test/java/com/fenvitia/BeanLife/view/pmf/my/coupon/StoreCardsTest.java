/*
 * A fresh user is given a store card through postStoreMemberCardPay, using the session's mobile,
 * before CouponCenterActivity is built, so the card list loads with it. The test reads the single
 * entry in ll_cards and taps it to show its detail text. Screens sets up and resets the user
 * around the test.
 */
package com.fenvitia.BeanLife.view.pmf.my.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.base.util.TriggerTime;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.PostStoreMemberCardBean;
import com.fenvitia.BeanLife.data.session.UserSessionStore;
import com.fenvitia.BeanLife.view.coupon.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The coupon centre's store cards: the cards I hold, and a tapped card's detail with its benefits. */
@RunWith(RobolectricTestRunner.class)
public class StoreCardsTest {

    @Before
    public void signIn() {
        Screens.signInAsANewUser();
    }

    @After
    public void reset() {
        Screens.reset();
    }

    @Test
    public void aHeldCardIsListedAndTappingItShowsItsDetail() {
        String mobile = UserSessionStore.Companion.getInstance().getMobile();
        // Buying card 801 of store 1 on the server before the screen is built is what puts exactly
        // one child in ll_cards; its name shows the store, then the card level.
        DataSourceImp.Companion.getInstance().postStoreMemberCardPay(
                new PostStoreMemberCardBean("1", "801", "1", "", "", mobile, "张三", "0", "", "")).blockingFirst();
        CouponCenterActivity centre = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        LinearLayout cards = centre.findViewById(R.id.ll_cards);
        assertEquals(1, cards.getChildCount());
        View card = cards.getChildAt(0);
        assertEquals("豆子生活馆 银卡会员", ((TextView) card.findViewById(R.id.tv_card_name)).getText().toString());

        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        card.performClick();
        ShadowLooper.idleMainLooper();

        TextView detail = centre.findViewById(R.id.tv_card_detail);
        assertEquals(View.VISIBLE, detail.getVisibility());
        // Only the ends of the detail are checked: it opens with the card name and an opening
        // bracket, and ends with the validity and the discount on its own line; the text between
        // is left free.
        assertTrue(detail.getText().toString().startsWith("银卡（"));
        assertTrue(detail.getText().toString().endsWith("长期有效\n9.5折"));
    }
}
