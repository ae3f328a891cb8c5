/*
 * Places an order from the cart through the real screens and checks that it waits for payment
 * under the 我的订单 list. The flow runs cart fragment, then CheckoutActivity, then OrderActivity,
 * then OrderDetailActivity. Each screen is built from the Intent the previous one started, as
 * captured by Robolectric's shadow. StoreScreens prepares and undoes the environment around each
 * test and supplies the sign-in, tap and text-gathering helpers. A saved address and one cart line
 * are set up through DataSourceImp first, so the checkout has a receiver and goods to order.
 */
package com.fenvitia.BeanLife.view.my.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.AddressInfoBean;
import com.fenvitia.BeanLife.data.bean.ShopCartListBean;
import com.fenvitia.BeanLife.view.my.order.detail.OrderDetailActivity;
import com.fenvitia.BeanLife.view.myCart.MyCartFragment;
import com.fenvitia.BeanLife.view.myCart.checkout.CheckoutActivity;
import com.fenvitia.BeanLife.view.shop.StoreScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** An order placed from the cart waits for payment in 我的订单, with its store, goods and amounts, and is no pay record. */
@RunWith(RobolectricTestRunner.class)
public class PlacedOrderTest {

    @Before
    public void setUp() {
        StoreScreens.inPlace();
    }

    @After
    public void tearDown() {
        StoreScreens.reset();
    }

    @Test
    public void anOrderPlacedFromTheCartWaitsForPaymentInMyOrders() {
        // No other test in these files signs in with this phone number.
        StoreScreens.signIn(TestServer.get(), "13800000951");
        DataSourceImp data = DataSourceImp.Companion.getInstance();
        // The order detail later shows this receiver's name, 李四, so the address must be saved
        // before checkout.
        data.saveAddress(new AddressInfoBean("", "", "李四", "13900000000", "浙江省", "330000", "杭州市", "330100", "西湖区", "330106",
                "北山街道", "330106001", "湖滨路1号", 1, 1, "", 0.0, 0.0, "", "")).blockingFirst();
        // Only one unit of SKU 1021 is put in the cart, which is why the order list below expects
        // exactly one order.
        data.submitData("1021", 1, "0").blockingFirst();
        // The first store entry of the cart is kept so its store and goods names can be looked for
        // in the order row later.
        ShopCartListBean.ShopBean shop = data.getShopCartList().blockingFirst().getShop_cart_list().get(0);

        // A bare AppCompatActivity hosts the fragment, and commitNow attaches it synchronously so
        // its view exists at once.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyCartFragment cart = new MyCartFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cart).commitNow();
        ShadowLooper.idleMainLooper();
        // Ticking all and then committing starts CheckoutActivity, whose Intent is taken from the
        // host's shadow on the next line.
        StoreScreens.tap(cart.requireView().findViewById(R.id.ll_check_all_bottom));
        StoreScreens.tap(cart.requireView().findViewById(R.id.tv_commit_bottom));
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // Tapping checkout places the order, which is then listed unpaid.
        StoreScreens.tap(checkout.findViewById(R.id.tv_checkout));

        // Tab index 1 of the order list holds the orders waiting for payment.
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("checkPosition", 1)).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // Measure and layout make the RecyclerView create its first row view.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        View row = list.getChildAt(0);
        String shown = StoreScreens.texts(row);
        // The gathered row text is passed as the assertion message, so a failure shows what the
        // row did contain.
        assertTrue(shown, shown.contains("等待付款") && shown.contains(shop.getStore_name()) && shown.contains(shop.getGoods_info().get(0).getName()));
        // The placed order is still unpaid, so the first page of pay records stays empty.
        assertTrue(data.getPayOrderList(1).blockingFirst().getData().isEmpty());

        // Tapping the row starts OrderDetailActivity, and the Intent it started is built into the
        // detail screen.
        StoreScreens.tap(row);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("李四", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        // No discount applies to this order, so the favourable amount reads ¥0.00.
        assertEquals("¥0.00", ((TextView) detail.findViewById(R.id.tv_favorable_money)).getText().toString());
    }
}
