/*
 * Loads a goods' SKU list from the test server through the data source, shows it in GoodsSkuPopup
 * on a themed activity, and walks a user's choice: pick one option, see a sold-out pairing made
 * unclickable, pick the other option, raise the count to the stock, then add to cart. The listener
 * set on the popup writes the confirmed SKU id, count and price into the confirmed field, which
 * the last checks read. The find helper locates option views by their shown text.
 */
package com.fenvitia.BeanLife.base.view.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.CouponGoodsItemInfo;
import com.fenvitia.BeanLife.data.bean.GoodsSkuBean;
import com.fenvitia.BeanLife.view.shop.StoreScreens;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SKU choice of a goods (向日葵花束: 黄/橙 x 3枝/9枝, 橙-9枝 out of stock): stock and price of the chosen SKU, quantity within stock. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSkuPopupTest {

    /**
     * Written by the popup's listener on add to cart: SKU id, quantity and price as strings, in
     * that order; null until then.
     */
    private String[] confirmed;

    @Test
    public void theChosenSkuGivesStockAndPriceAndTheQuantityStaysWithinStock() {
        // Called before any data call, as in the other tests; the returned server itself is not
        // needed here.
        TestServer.get();
        GoodsSkuBean skus = DataSourceImp.Companion.getInstance().getGoodsSku("102").blockingFirst();
        // With no SKU chosen yet, the price line joins min_price and max_price from this JSON,
        // giving 39.00-108.00.
        CouponGoodsItemInfo goods = new Gson().fromJson("{\"id\":\"102\",\"min_price\":\"39.00\",\"max_price\":\"108.00\",\"images\":[],\"is_format\":0}", CouponGoodsItemInfo.class);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // The theme is set before the popup is built, so its views inflate under AppTheme.
        activity.setTheme(R.style.AppTheme);
        GoodsSkuPopup popup = new GoodsSkuPopup(activity).setListener((skuId, num, price) -> confirmed = new String[]{skuId, String.valueOf(num), price});
        new XPopup.Builder(activity).asCustom(popup).show();
        popup.showData(skus, goods, true);
        TextView price = popup.findViewById(R.id.tv_dialog_price);
        assertEquals("39.00-108.00", price.getText().toString());

        StoreScreens.tap(find(popup, "橙"));
        // With 橙 chosen, 9枝 would make the out-of-stock pair, so that option can no longer be
        // tapped.
        assertFalse(find(popup, "9枝").isClickable());
        StoreScreens.tap(find(popup, "3枝"));
        assertEquals("剩余 5 件", ((TextView) popup.findViewById(R.id.tv_stock)).getText().toString());
        assertEquals("42.00", price.getText().toString());

        View add = popup.findViewById(R.id.iv_num_add);
        // The count starts at 1: four taps reach the stock of 5, and the plus button must still be
        // enabled before each tap.
        for (int i = 0; i < 4; i++) {
            assertTrue(add.isEnabled());
            StoreScreens.tap(add);
        }
        assertEquals("5", ((TextView) popup.findViewById(R.id.tv_num)).getText().toString());
        // At the stock limit the plus button turns disabled, so the quantity cannot pass 5.
        assertFalse(add.isEnabled());

        StoreScreens.tap(popup.findViewById(R.id.tv_add_cart));
        // 1023 is the SKU the server gives for the 橙 and 3枝 pair; its price 42.00 reaches the
        // listener as text.
        assertEquals("1023", confirmed[0]);
        assertEquals("5", confirmed[1]);
        assertEquals("42.00", confirmed[2]);
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given
     * string exactly, returning null when none matches; buttons are found too, as they extend
     * TextView.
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
