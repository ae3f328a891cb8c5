/*
 * Drives CouponGoodsPresenter with the test class as its view, storing each callback's result in a
 * field. Constructing the presenter in the @Before method hands it back through setPresenter. The
 * single test lists the goods a wallet coupon covers, narrows them by keyword, loads one item's
 * SKUs, and adds a SKU to the cart. It then checks both the total reported back to the view and
 * the cart count read from the server.
 */
package com.fenvitia.BeanLife.view.coupon.goods;

import static org.junit.Assert.assertEquals;

import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.CouponGoodsBean;
import com.fenvitia.BeanLife.data.bean.CouponGoodsItemInfo;
import com.fenvitia.BeanLife.data.bean.GoodsSkuBean;
import com.fenvitia.BeanLife.view.coupon.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The goods a coupon covers: the list, searching it, the SKUs, adding one to the cart. */
@RunWith(RobolectricTestRunner.class)
public class CouponGoodsPresenterTest implements CouponGoodsContract.View {

    static {
        // Runs at class load, before the data field below reads the data source singleton.
        TestServer.get();
    }

    private final DataSourceImp data = DataSourceImp.Companion.getInstance();
    private CouponGoodsContract.Presenter presenter;
    private CouponGoodsBean goods;
    private GoodsSkuBean skus;
    /**
     * The value -1 marks that onCartTotalChanged has not been called yet.
     */
    private double added = -1;

    @Before
    public void signIn() {
        Screens.signInAsANewUser();
        new CouponGoodsPresenter(data, this);
    }

    @After
    public void reset() {
        Screens.reset();
    }

    @Test
    public void theCoveredGoodsAreSearchedAndOneGoesToTheCart() {
        String couponId = data.getNewCoupons(1).blockingFirst().get(0).getCoupon().get(0).getId();

        // An empty keyword lists every covered item on page 1.
        presenter.couponGoods(couponId, "", 1);
        // 满30减5 covers the tissues and the sunflowers
        assertEquals(2, goods.getGoodsInfo().getData().size());
        assertEquals(30, goods.getCoupon_info().getPay_money());
        // Each search replaces goods. After the "抽纸" search, the first result is the tissues.
        presenter.couponGoods(couponId, "花", 1);
        assertEquals(1, goods.getGoodsInfo().getData().size());
        presenter.couponGoods(couponId, "抽纸", 1);
        CouponGoodsItemInfo tissues = goods.getGoodsInfo().getData().get(0);

        presenter.getGoodsSku(tissues);
        assertEquals(2, skus.getSku_data().size());
        // The price passed in comes back unchanged through onCartTotalChanged.
        presenter.addCart("1011", 2, "0", 25.8);

        assertEquals(25.8, added, 0.001);
        // The server-side cart count reflects the quantity of 2 just added.
        assertEquals(2, data.getDataAlt().blockingFirst().getUser_cart_count());
    }

    @Override public void setPresenter(CouponGoodsContract.Presenter presenter) { this.presenter = presenter; }
    @Override public void showCouponGoods(CouponGoodsBean bean) { goods = bean; }
    @Override public void showSkuPopup(GoodsSkuBean bean, CouponGoodsItemInfo goods) { skus = bean; }
    @Override public void onCartTotalChanged(double price) { added = price; }
}
