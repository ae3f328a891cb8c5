/*
 * Drives MyCartFragment inside a bare host activity against the server's cart, with taps and text
 * lookups from StoreScreens. The first test adds three SKUs across two stores, checks the grouping
 * read from the adapter, ticks all, compares the footer total and count with the lines, and then
 * deletes everything through manage mode and a confirming dialog. The second test claims a store
 * coupon from the store row's popup and reads the coupon's texts after claiming. The helper find
 * walks a view tree for a TextView with an exact text, for dialog buttons and popup items that
 * have no id in reach.
 */
package com.fenvitia.BeanLife.view.myCart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.ShopCartListBean;
import com.fenvitia.BeanLife.data.session.UserSessionStore;
import com.fenvitia.BeanLife.view.shop.StoreScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import shopserver.ShopServer;

/** The cart screen: the lines by store (a store-area SKU among them), ticking all with the server's total, deleting. */
@RunWith(RobolectricTestRunner.class)
public class MyCartFragmentTest {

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
    public void theCartIsListedByStoreTickedWithTheServersTotalAndDeleted() {
        // Each test signs in with a different number.
        StoreScreens.signIn(server, "13800000911");
        DataSourceImp data = DataSourceImp.Companion.getInstance();
        data.submitData("101", 2, "0").blockingFirst();
        data.submitData("201", 1, "0").blockingFirst();
        data.submitData("1021", 1, "0").blockingFirst();

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyCartFragment fragment = new MyCartFragment();
        // commitNow attaches the fragment synchronously, and idling the looper lets its cart
        // request fill the list.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        View root = fragment.requireView();
        // The store groups are read from the adapter's data, so no layout pass is needed for these
        // checks.
        List<ShopCartListBean.ShopBean> shops = ((ShopCartAdapter) ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter()).getDatas();
        assertEquals("豆子生活馆", shops.get(0).getStore_name());
        // SKUs 101 and 1021 belong to the first store, in the order they were added, and 201
        // belongs to the second.
        assertEquals(2, shops.get(0).getGoods_info().size());
        assertEquals("向日葵花束", shops.get(0).getGoods_info().get(1).getName());
        assertEquals("花语鲜花店", shops.get(1).getStore_name());

        StoreScreens.tap(root.findViewById(R.id.ll_check_all_bottom));
        // The total is 2 × 39.90 + 39.00 + 88.00 = 206.80, and the count 4 is 2 + 1 + 1 units.
        assertEquals("¥206.80", ((TextView) root.findViewById(R.id.tv_price_bottom)).getText().toString());
        assertEquals("结算(4)", ((TextView) root.findViewById(R.id.tv_commit_bottom)).getText().toString());

        // In manage mode the same bottom button deletes the ticked lines once the dialog's 确定 is
        // tapped.
        StoreScreens.tap(root.findViewById(R.id.tv_manage));
        StoreScreens.tap(root.findViewById(R.id.tv_commit_bottom));
        StoreScreens.tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // The server's cart for the signed-in id is empty, not just the screen.
        assertTrue(server.cart.carts.get(UserSessionStore.Companion.getInstance().getId()).isEmpty());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void aStoreCouponClaimedFromTheStoreRowsPopupReadsClaimed() {
        StoreScreens.signIn(server, "13800000912");
        DataSourceImp.Companion.getInstance().submitData("101", 1, "0").blockingFirst();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyCartFragment fragment = new MyCartFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        // The row views, and with them tv_right, exist only after the list is measured and laid
        // out.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        StoreScreens.tap(list.findViewById(R.id.tv_right)); // 领券 of 豆子生活馆
        // The popup's coupon item is two levels up from the TextView carrying its condition text.
        View coupon = (View) find(host.getWindow().getDecorView(), "满50可用").getParent().getParent();
        StoreScreens.tap(coupon.findViewById(R.id.tv_receive));
        // After claiming, the item's last text reads 已领取. The expected string lists the item's
        // texts in order, one per line.
        assertEquals("5\n满50可用\n长期有效\n已领取\n", StoreScreens.texts(coupon));
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given one exactly. It returns null if the tree has none.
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
