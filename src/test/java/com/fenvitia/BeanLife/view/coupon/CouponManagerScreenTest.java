/*
 * Exercises the coupon manager screen through the data behind its ViewPager rather than through
 * the list views. Each pager position holds a NewCouponFragment whose adapter keeps coupons
 * grouped, with each NewCouponBean holding a list of coupons. Clicks go through a helper that
 * zeroes the shared trigger time and then idles the main looper, so posted results land before the
 * asserts run. The counts test drives CouponPresenter directly, using an anonymous view that
 * captures what it reports.
 */
package com.fenvitia.BeanLife.view.coupon;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.base.util.TriggerTime;
import com.fenvitia.BeanLife.data.bean.CouponCountBean;
import com.fenvitia.BeanLife.data.bean.NewCouponBean;
import com.fenvitia.BeanLife.view.coupon.pages.NewCouponAdapter;
import com.fenvitia.BeanLife.view.coupon.pages.NewCouponFragment;
import com.fenvitia.BeanLife.view.coupon.detail.CouponManagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My coupons: the counts by type, the four pages, deleting chosen coupons in manage mode. */
@RunWith(RobolectricTestRunner.class)
public class CouponManagerScreenTest {

    @Before
    public void signIn() {
        Screens.signInAsANewUser();
    }

    @After
    public void reset() {
        Screens.reset();
    }

    /**
     * Reaches a page's adapter by asking the pager's CouponManagerAdapter for the fragment at that
     * position. Positions 0 to 3 are used here.
     */
    private static NewCouponAdapter page(CouponManagerActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return ((NewCouponFragment) ((CouponManagerAdapter) pager.getAdapter()).getItem(position)).getAdapter();
    }

    /**
     * Zeroing the trigger time first keeps back-to-back clicks in one test from affecting each
     * other. Idling afterwards runs whatever the click posted to the main thread.
     */
    private static void click(CouponManagerActivity activity, int id) {
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theUnusedCouponsAreCountedAndPagedByType() {
        CouponManagerActivity activity = Robolectric.buildActivity(CouponManagerActivity.class).setup().get();
        // Setup alone may leave the coupon loading posted to the main thread, so the looper is
        // idled before any page data is read.
        ShadowLooper.idleMainLooper();

        // a new wallet: 满30减5 and 85折 at store 1, a coffee exchange coupon at store 2 (one used, one expired)
        List<NewCouponBean> all = page(activity, 0).getData();
        // Page 0 has two groups, one per store, and the store 1 group holds both of its coupons.
        assertEquals(2, all.size());
        assertEquals(2, all.get(0).getCoupon().size());
        assertEquals(1, page(activity, 2).getData().size());
        assertEquals("85", page(activity, 2).getData().get(0).getCoupon().get(0).getDiscount());
        assertEquals("603", page(activity, 3).getData().get(0).getCoupon().get(0).getCoupon_id());
    }

    @Test
    public void chosenCouponsAreDeletedInManageMode() {
        CouponManagerActivity activity = Robolectric.buildActivity(CouponManagerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The first click turns on manage mode. Deleting with nothing selected must only show the
        // toast.
        click(activity, R.id.bt_right);
        click(activity, R.id.tv_delete);
        assertEquals("亲，还没有选中要删除的优惠券", ShadowToast.getTextOfLatestToast());

        // This selects the first coupon by setting the flag on the adapter's data directly,
        // without tapping any row view.
        page(activity, 0).getData().get(0).getCoupon().get(0).setLocalSelect(true);
        click(activity, R.id.tv_delete);

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The store 1 group drops from 2 coupons to 1, and page 1 reads empty afterwards.
        assertEquals(1, page(activity, 0).getData().get(0).getCoupon().size());
        assertEquals(0, page(activity, 1).getData().size());
    }

    @Test
    public void theCountsFollowTheWallet() {
        // A one-element array lets the anonymous view store the list, since a local variable
        // captured by it must stay effectively final.
        final List<CouponCountBean>[] counts = new List[1];
        CouponPresenter presenter = new CouponPresenter(com.fenvitia.BeanLife.data.DataSourceImp.Companion.getInstance(), new CouponContract.CouponView() {
            @Override public void onDeleteSuccess() { }
            @Override public void updateTabCounts(java.util.ArrayList<CouponCountBean> beans) { counts[0] = beans; }
            @Override public void setPresenter(CouponContract.CouponPresenterContract presenter) { }
        });
        // With the schedulers running on the calling thread, updateTabCounts has already run when
        // this returns.
        presenter.fetchCouponCounts();

        // Index 0 reads 3: the two store 1 coupons plus the store 2 coupon on page 0.
        assertEquals("3", counts[0].get(0).getNumber());
        assertEquals("1", counts[0].get(3).getNumber());
    }
}
