/*
 * Checks binding and unbinding WeChat through BindPresenterImpl, following and unfollowing a
 * store, and the seeded account's bean records, all against the test server. The bind test reads
 * the bound state back through refreshUserDetail, which reaches a stub view that sets bound from
 * whether the user's union id is empty. Unlike the other setUp methods here, this one does not
 * clear the session. Instead, each test signs in first: a new phone for the first two tests and
 * the seeded account for the bean records.
 */
package com.fenvitia.BeanLife.view.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.BeanListBean;
import com.fenvitia.BeanLife.data.bean.CollectStoreListBean;
import com.fenvitia.BeanLife.data.bean.UserDetailBean;
import com.fenvitia.BeanLife.data.bean.wechat.WxLoginBean;
import com.fenvitia.BeanLife.view.my.setting.bind.BindContract;
import com.fenvitia.BeanLife.view.my.setting.bind.BindPresenterImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Binding WeChat, the favourite stores and the beans' records. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndFavouritesTest {

    private DataSourceImp data;
    /**
     * Boxed and null until showUserDetail runs; each refresh overwrites it.
     */
    private Boolean bound;

    @Before
    public void setUp() {
        TestServer.get();
        data = DataSourceImp.Companion.getInstance();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void weChatIsBoundAndUnbound() {
        MySession.signInNew();
        BindPresenterImpl presenter = new BindPresenterImpl(data, new BindContract.BindView() {
            @Override public void setPresenter(BindContract.BindPresenter presenter) { }
            @Override public void showNetworkError() { }
            // An empty union id is read as unbound, and any other value as bound.
            @Override public void showUserDetail(UserDetailBean bean) { bound = !bean.getUser().getUnion_id().isEmpty(); }
            @Override public void onWxLoginResult(WxLoginBean wx) { }
            @Override public void showLoading(boolean b) { }
            @Override public void showBound() { }
            @Override public void showError(String cause) { }
            @Override public void showUnbound() { }
        });
        presenter.bindUnionId("union-1");
        // The bind call's own callbacks are ignored; reading the detail again shows what the
        // server stored.
        presenter.refreshUserDetail();
        assertTrue(bound);
        presenter.unbindWechat();
        presenter.refreshUserDetail();
        assertEquals(false, bound);
    }

    @Test
    public void aFollowedStoreIsAFavouriteUntilCancelled() {
        MySession.signInNew();
        // A new user has no favourites, so store "1" is the only entry afterwards.
        data.starStore("1").blockingFirst();
        CollectStoreListBean stores = data.getCollectStores(1).blockingFirst();
        assertEquals(1, stores.getData().size());
        assertEquals("1", stores.getData().get(0).getStore_id());
        data.recallStarStore("1").blockingFirst();
        assertTrue(data.getCollectStores(1).blockingFirst().getData().isEmpty());
    }

    @Test
    public void theBeansRecordsAreSplitIntoMovedAndFrozen() {
        String mobile = "13800000001";
        data.sendSmsCode(mobile, "user_verify_").blockingFirst();
        data.login(mobile, TestServer.get().users.sentCode(mobile)).blockingFirst();
        // The seeded account has two records in the first list and one in the second, and the
        // title of that single entry is checked last.
        BeanListBean moved = data.getBeanList(1).blockingFirst();
        BeanListBean frozen = data.getBeanListPage(1).blockingFirst();
        assertEquals(2, moved.getBeanList().getData().size());
        assertEquals(1, frozen.getBeanList().getData().size());
        assertEquals("活动奖励(冻结中)", frozen.getBeanList().getData().get(0).getTitle());
    }
}
