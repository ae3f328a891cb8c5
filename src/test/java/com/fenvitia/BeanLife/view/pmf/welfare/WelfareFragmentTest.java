package com.fenvitia.BeanLife.view.pmf.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.base.FenviTiaApp;
import com.fenvitia.BeanLife.base.util.DoubleUtils;
import com.fenvitia.BeanLife.base.util.TriggerTime;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.view.MainActivity;
import com.fenvitia.BeanLife.view.coupon.detail.CouponDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import shopserver.ShopServer;

/** The welfare tab: the stores' coupons, claiming one, and a coupon's detail. */
@RunWith(RobolectricTestRunner.class)
public class WelfareFragmentTest {

    @Before
    public void setUp() {
        ShopServer server = TestServer.get();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        FenviTiaApp.currentActivity = null;
        DataSourceImp data = DataSourceImp.Companion.getInstance();
        data.listRecords10("13900000021", "user_verify_").blockingFirst();
        data.login("13900000021", server.users.sentCode("13900000021")).blockingFirst();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theTabListsTheStoresCouponsClaimsOneAndOpensItsDetail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.main_navigation)).setSelectedItemId(R.id.tab_vip);
        ShadowLooper.idleMainLooper();
        WelfareFragment welfare = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WelfareFragment) welfare = (WelfareFragment) f;
        }
        RecyclerView list = welfare.getView().findViewById(R.id.rv_welfare);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertTrue(list.getAdapter().getItemCount() > 0);

        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("满50减5  满200减20", ((TextView) row.itemView.findViewById(R.id.tv_coupons)).getText().toString());
        row.itemView.findViewById(R.id.tv_receive).performClick();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(CouponDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
