/*
 * Opens CheckoutActivity with the cart's store list and two ticked SKU ids. The screen shows the
 * payable sum, including the store's freight, and tapping checkout creates the order and starts
 * PayCenterActivity with that price. The test signs in, saves an address and fills the cart first,
 * because the screen reads the receiver from the server and the Intent carries the cart list. The
 * server's cart afterwards holds only the SKU that was not ticked.
 */
package com.fenvitia.BeanLife.view.myCart.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.AddressInfoBean;
import com.fenvitia.BeanLife.data.session.UserSessionStore;
import com.fenvitia.BeanLife.view.shop.StoreScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import shopserver.ShopServer;

/** Checking out ticked cart lines: the payable sum with the store's freight, the order's own, on to the pay centre. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutActivityTest {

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

    @Test
    public void theTickedLinesArePayableAndTheOrderGoesOnToThePayCentre() {
        StoreScreens.signIn(server, "13800000921");
        DataSourceImp data = DataSourceImp.Companion.getInstance();
        // The checkout screen shows this saved address, which the assertion on tv_name checks.
        data.saveAddress(new AddressInfoBean("", "", "李四", "13900000000", "浙江省", "330000", "杭州市", "330100", "西湖区", "330106",
                "北山街道", "330106001", "湖滨路1号", 1, 1, "", 0.0, 0.0, "", "")).blockingFirst();
        data.submitData("101", 1, "0").blockingFirst();
        data.submitData("1021", 1, "0").blockingFirst();
        data.submitData("201", 1, "0").blockingFirst();
        // The Intent carries the whole store list plus the ids of the ticked SKUs, and SKU 201 is
        // left unticked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class)
                .putParcelableArrayListExtra("shopCartList", data.getShopCartList().blockingFirst().getShop_cart_list())
                .putStringArrayListExtra("checkSkuId", new ArrayList<>(Arrays.asList("101", "1021")));
        CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("李四", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // 39.90 + 39.00 is under the free-freight sum: 8.00 freight on the screen and in the order alike.
        assertEquals("86.9", ((TextView) activity.findViewById(R.id.tv_pay_price)).getText().toString());

        // Tapping checkout places the order and starts the pay centre, whose Intent is read from
        // the activity's shadow.
        StoreScreens.tap(activity.findViewById(R.id.tv_checkout));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.fenvitia.BeanLife.view.pmf.home.pay.PayCenterActivity", started.getComponent().getClassName());
        assertEquals("86.90", started.getStringExtra("price"));
        // Only the ordered lines leave the cart, so the untouched SKU 201 remains.
        assertTrue(server.cart.carts.get(UserSessionStore.Companion.getInstance().getId()).keySet().equals(java.util.Collections.singleton("201")));
    }
}
