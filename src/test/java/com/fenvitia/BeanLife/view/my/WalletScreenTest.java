package com.fenvitia.BeanLife.view.my;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.view.my.property.wallet.WalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The wallet screen shows the balance and its records. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreenTest {

    @Before
    public void setUp() {
        TestServer.get();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theBalanceAndItsRecordsShow() {
        MySession.signInNew();
        MySession.withPasswordAndBalance("123456", "88.8");
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        assertEquals("88.80", ((TextView) activity.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
