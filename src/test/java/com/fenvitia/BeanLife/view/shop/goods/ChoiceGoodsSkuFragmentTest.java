/*
 * Tests the SKU picker that a goods row's cart icon opens in group 121's goods list of store 1.
 * Each test signs in with its own mobile number and opens the picker through openPicker. It then
 * taps option values by their text through pick and find. One test adds to the cart and checks the
 * server's cart map; the other buys now and checks the intent that starts the checkout. The
 * picker's views are looked up under the list activity's decor view, which openPicker stores in
 * window.
 */
package com.fenvitia.BeanLife.view.shop.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.session.UserSessionStore;
import com.fenvitia.BeanLife.view.shop.StoreScreens;
import com.fenvitia.BeanLife.view.shop.goodslist.GoodsListActivity;
import com.fenvitia.BeanLife.view.shop.main.StoreDetailPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import shopserver.ShopServer;

/** Picking a SKU from a goods row of a store's list: add it to the cart, or buy it now. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceGoodsSkuFragmentTest {

    /**
     * Kept so the add-to-cart test can read the server's carts map directly.
     */
    private ShopServer server;
    private GoodsListActivity activity;
    /**
     * Decor view of the list activity; every picker lookup searches under it, and each openPicker
     * call replaces it.
     */
    private View window;

    @Before
    public void setUp() {
        server = TestServer.get();
        StoreScreens.inPlace();
        // The intent carries only group_id, so the store is given through this static field, which
        // must be set before the activity is built.
        StoreDetailPageActivity.storeId = "1";
    }

    @After
    public void tearDown() {
        StoreScreens.reset();
    }

    /** Opens group 121's list and the SKU picker of its row 向日葵花束 (颜色 黄/橙, 枝数 3枝/9枝). */
    private void openPicker(String mobile) {
        // Signing in before the activity is built means the list loads and the cart or buy request
        // is made with this user's session.
        StoreScreens.signIn(server, mobile);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("group_id", "121");
        activity = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        // setup() takes the activity to resumed; idling then delivers the list's answer to the
        // RecyclerView.
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View row = list.getChildAt(0);
        // Guards the premise that row 0 is 向日葵花束, whose colour and count options the tests pick
        // from.
        assertEquals("向日葵花束", ((TextView) row.findViewById(R.id.tv_goods_name)).getText().toString());
        StoreScreens.tap(row.findViewById(R.id.iv_goods_cart));
        ShadowLooper.idleMainLooper();
        window = activity.getWindow().getDecorView();
    }

    /**
     * Taps the first TextView under ll_sku_list whose text equals value; if none matches, find
     * returns null and performClick inside tap throws a NullPointerException.
     */
    private void pick(String value) {
        StoreScreens.tap(find(window.findViewById(R.id.ll_sku_list), value));
    }

    /**
     * Depth first in child order, returning the first exact text match or null when the subtree
     * has none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pickASkuWithinItsStockAndAddItToTheCart() {
        openPicker("13800000301");
        // 黄 with 9枝 selects the SKU the server stocks with 2 left at 99.00; both values must be
        // picked before stock and price show that SKU.
        pick("黄");
        pick("9枝");
        assertEquals("剩余2件", ((TextView) window.findViewById(R.id.tv_stock)).getText().toString());
        assertEquals("99.00", ((TextView) window.findViewById(R.id.tv_dialog_price)).getText().toString());

        // Two taps on add leave the count at 2, the stock, and the last tap is refused with the
        // limit toast.
        StoreScreens.tap(window.findViewById(R.id.iv_num_add));
        StoreScreens.tap(window.findViewById(R.id.iv_num_add));
        assertEquals("2", ((TextView) window.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("不能再增加了", ShadowToast.getTextOfLatestToast());

        StoreScreens.tap(window.findViewById(R.id.tv_add));
        // carts maps a user id to a map from SKU id to quantity; 1022 is the 黄/9枝 SKU, added with
        // the count of 2.
        Map<String, Integer> cart = server.stores.carts.get(UserSessionStore.Companion.getInstance().getId());
        assertEquals(Integer.valueOf(2), cart.get("1022"));
        // Once added, ll_sku_list is no longer under the window, so the picker has closed.
        assertNull(window.findViewById(R.id.ll_sku_list));
    }

    @Test
    public void buyNowOpensTheCheckoutWithTheChosenSku() {
        openPicker("13800000302");
        // 橙 with 3枝 selects SKU 1023, whose id buy now carries into the checkout bean.
        pick("橙");
        pick("3枝");
        StoreScreens.tap(window.findViewById(R.id.tv_buy));

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The checkout class is compared by its name as a string.
        assertEquals("com.fenvitia.BeanLife.view.myCart.checkout.CheckoutActivity", started.getComponent().getClassName());
        // Buy now passes quick_order "1" and the chosen goods as a parcelable BuyNowGoodsBean.
        assertEquals("1", started.getStringExtra("quick_order"));
        com.fenvitia.BeanLife.data.bean.BuyNowGoodsBean bought = started.getParcelableExtra("BuyNowGoodsBean");
        assertEquals("1023", bought.getGoods_info().getId());
    }
}
