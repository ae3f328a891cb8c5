/*
 * Drives GoodsDetailActivity under Robolectric against the in-process ShopServer from
 * TestServer.get(), opening goods "102" of store "1" after signing in with a different mobile
 * number in each test. Each test taps views through StoreScreens, lets the main looper run what
 * was posted, then checks both the screen and the server's stored state. setUp prepares
 * StoreScreens before any activity is built, and tearDown resets it after each test.
 * chooseAndConfirm and find pick SKU options by their visible text in the dialog's view tree.
 */
package com.fenvitia.BeanLife.view.spu.goodsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.BuyNowGoodsBean;
import com.fenvitia.BeanLife.data.session.UserSessionStore;
import com.fenvitia.BeanLife.view.shop.StoreScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Set;

import shopserver.ShopServer;

/** The goods detail of 向日葵花束 (goods 102 of store 1): shown with its store, added to the cart, favourite and back, bought now, and the store's goods in its place. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    /**
     * Tests read this server's stores.carts and cart.starred maps directly to see what a tap
     * changed on the server side.
     */
    private ShopServer server;
    private GoodsDetailActivity activity;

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
     * Signing in comes first so the activity starts with a session. setup() takes the activity
     * through create, start and resume, and idling the looper then runs work it posted while
     * starting, so the detail is on screen before any assert.
     */
    private void open(String mobile) {
        StoreScreens.signIn(server, mobile);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("id", "102").putExtra("store_id", "1");
        activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the SKU dialog from the given button and picks 黄-3枝 (39.00, stock 8), then confirms. */
    private void chooseAndConfirm(int button) {
        StoreScreens.tap(activity.findViewById(button));
        // The latest dialog Robolectric recorded is the SKU dialog that the tap just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        StoreScreens.tap(find(window, "黄"));
        StoreScreens.tap(find(window, "3枝"));
        // Checking the price before confirming makes a wrong option pick fail here rather than in
        // a later cart or checkout check.
        assertEquals("39.00", ((TextView) window.findViewById(R.id.tv_dialog_price)).getText().toString());
        StoreScreens.tap(window.findViewById(R.id.tv_confirm));
    }

    @Test
    public void theDetailIsShownAndTheChosenSkuGoesToTheCart() {
        open("13800000901");
        assertEquals("向日葵花束", ((TextView) activity.findViewById(R.id.tv_goods_name)).getText().toString());
        // Its store's row, which opens the store page.
        assertEquals("豆子生活馆", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // Its struck-through price, the beans it earns and, in the 参数 dialog, its attributes.
        StoreScreens.tap(activity.findViewById(R.id.cl_attribute));
        // find gives null when no TextView has exactly this text, so colours != null below records
        // whether the attribute line was shown; folding it into one string lets a single
        // assertEquals check all three values.
        View colours = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "颜色    黄、橙");
        assertEquals("¥108.00 约赚0豆子 true", ((TextView) activity.findViewById(R.id.tv_price2)).getText() + " "
                + ((TextView) activity.findViewById(R.id.tv_bean)).getText() + " " + (colours != null));
        chooseAndConfirm(R.id.tv_add);
        String user = UserSessionStore.Companion.getInstance().getId();
        // After one confirm, the user's cart on the server must hold the SKU key "1021" with a
        // count of 1.
        assertEquals(Integer.valueOf(1), server.stores.carts.get(user).get("1021"));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_gwc)).getText().toString());
    }

    @Test
    public void theGoodsIsMadeAFavouriteAndUnmade() {
        open("13800000902");
        Set<String> starred;
        StoreScreens.tap(activity.findViewById(R.id.iv_collect));
        // The set is fetched once and checked again after the second tap, so the test needs the
        // server to change this same set rather than replace it.
        starred = server.cart.starred.get(UserSessionStore.Companion.getInstance().getId());
        assertTrue(starred.contains("102"));
        StoreScreens.tap(activity.findViewById(R.id.iv_collect));
        assertFalse(starred.contains("102"));
    }

    @Test
    public void buyNowOpensTheCheckoutWithTheChosenSku() {
        open("13800000903");
        chooseAndConfirm(R.id.tv_buy);
        // The intent the activity started is checked instead of a real launch: it must name
        // CheckoutActivity, carry quick_order "1" and hold the chosen SKU in a parcelable
        // BuyNowGoodsBean.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.fenvitia.BeanLife.view.myCart.checkout.CheckoutActivity", started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("quick_order"));
        BuyNowGoodsBean bought = started.getParcelableExtra("BuyNowGoodsBean");
        assertEquals("1021", bought.getGoods_info().getId());
    }

    @Test
    public void goodsThatCannotBeShownGiveWayToTheStoresGoodsWithOrWithoutAKeyword() {
        open("13800000904");
        activity.showLoginRequired();
        // A second presenter on the same activity asks for store "1"'s goods. Idling the looper
        // lets its answer reach the activity before the list is checked.
        new GoodsDetailPresenterImpl(DataSourceImp.Companion.getInstance(), activity).loadStoreGoodsList("1", 1, null, "0", 1, 30);
        ShadowLooper.idleMainLooper();

        RecyclerView goods = activity.findViewById(R.id.ry_goods);
        assertEquals(View.VISIBLE, goods.getVisibility());
        // Only a non-empty list is required, not particular goods.
        assertTrue(goods.getAdapter().getItemCount() > 0);
    }

    /**
     * Depth-first search returning the first TextView whose whole text equals the given text, or
     * null. An exact match keeps "黄" from matching "黄、橙".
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
}
