/*
 * Covers the profile and address screens for a newly signed-in user. It checks that
 * PersonalPresenter saves one field, that the avatar click opens the image picker, that the server
 * checks sex values, and that EditAddressPresenterImpl walks the area tree and adds, edits and
 * deletes an address. Stub views record their callbacks into the fields, and trampoline schedulers
 * make each presenter call complete before the next line. One test switches to the seeded account
 * to edit its address "1" through EditAddressActivity and then restores it. Another checks that
 * the server refuses a city that is not under the chosen province.
 */
package com.fenvitia.BeanLife.view.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.base.util.DoubleUtils;
import com.fenvitia.BeanLife.base.util.TriggerTime;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.bean.AddressInfoBean;
import com.fenvitia.BeanLife.data.bean.AddressListBean;
import com.fenvitia.BeanLife.data.bean.AreaBean;
import com.fenvitia.BeanLife.data.bean.EditUserDetailBean;
import com.fenvitia.BeanLife.data.bean.ImageBean;
import com.fenvitia.BeanLife.data.bean.UserDetailBean;
import com.fenvitia.BeanLife.data.error.ApiException;
import com.fenvitia.BeanLife.view.my.personal.PersonalActivity;
import com.fenvitia.BeanLife.view.my.personal.PersonalContract;
import com.fenvitia.BeanLife.view.my.personal.PersonalPresenter;
import com.fenvitia.BeanLife.view.my.personal.address.edit.EditAddressActivity;
import com.fenvitia.BeanLife.view.my.personal.address.edit.EditAddressContract;
import com.fenvitia.BeanLife.view.my.personal.address.edit.EditAddressPresenterImpl;
import com.yuyh.library.imgsel.ui.ISListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The profile (one field saved, the key back, the avatar's image picker) and the address editor (areas, add, edit, delete). */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndAddressTest {

    private DataSourceImp data;
    private String updatedKey;
    private EditUserDetailBean updated;
    private ArrayList<AreaBean> areas;
    /**
     * Counts add, update and delete callbacks together; the address test expects 3 after one of
     * each.
     */
    private int done;

    @Before
    public void setUp() {
        TestServer.get();
        data = DataSourceImp.Companion.getInstance();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Every test starts as a fresh user, so the address list is empty and an added address is
        // its only entry.
        MySession.signInNew();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aSavedFieldComesBackUnderItsKeyAndStays() {
        PersonalPresenter presenter = new PersonalPresenter(data, new PersonalContract.View() {
            @Override public void setPresenter(PersonalContract.Presenter presenter) { }
            @Override public void showNetworkError() { }
            @Override public void showLoading(boolean isLoading) { }
            @Override public void showUserDetail(UserDetailBean bean) { }
            // Records both the returned bean and the key, so the test can check the presenter
            // reports the same key it was called with.
            @Override public void updateUserField(EditUserDetailBean bean, String key) { updated = bean; updatedKey = key; }
            @Override public void onAvatarUploaded(ImageBean bean) { }
        });
        presenter.updateUser("sex", "2");
        assertEquals("sex", updatedKey);
        assertEquals("2", updated.getUser().getSex());
        // Reading the detail back from the server shows the change was stored, not only echoed in
        // the callback.
        assertEquals("2", data.getUserDetail().blockingFirst().getUser().getSex());
    }

    @Test
    public void theAvatarOpensAnImagePickerTheDeviceCanStart() {
        PersonalActivity profile = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // Zeroes the stored trigger time so this click is not measured against an earlier click
        // made in the same process.
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        profile.findViewById(R.id.ll_head).performClick();

        Intent picker = shadowOf(profile).getNextStartedActivity();
        assertEquals(ISListActivity.class.getName(), picker.getComponent().getClassName());
        // A non-null resolveActivity means the picker activity is declared, so the intent could
        // start on a device and not only appear in Robolectric's record.
        assertNotNull(profile.getPackageManager().resolveActivity(picker, 0));
    }

    @Test(expected = ApiException.class)
    public void aSexOtherThanOneOrTwoIsRefused() {
        // blockingFirst rethrows the server's refusal, which the expected attribute catches; "2"
        // is accepted, as the first test shows.
        data.editUserDetail("sex", "3").blockingFirst();
    }

    private EditAddressContract.EditAddressView addressView() {
        return new EditAddressContract.EditAddressView() {
            @Override public void setPresenter(EditAddressContract.EditAddressPresenter presenter) { }
            @Override public void showNetworkError() { }
            @Override public void showLoading(boolean show) { }
            @Override public void showAreaList(ArrayList<AreaBean> list) { areas = list; }
            @Override public void showAddressInfo(AddressInfoBean addressInfo) { }
            @Override public void onAddSuccess() { done++; }
            @Override public void onUpdateSuccess() { done++; }
            @Override public void onDeleteSuccess(String address_id) { done++; }
        };
    }

    /**
     * Builds an address with a consistent area chain (330000, 330100, 330106, 330106001) for
     * province, city, district and street. The refusal test breaks this chain by changing only the
     * city id.
     */
    private static AddressInfoBean address(String name) {
        return new AddressInfoBean("", "", name, "13900000000", "浙江省", "330000", "杭州市", "330100", "西湖区", "330106",
                "北山街道", "330106001", "湖滨路1号", 1, 1, "", 0.0, 0.0, "", "");
    }

    @Test
    public void anAddressIsAddedEditedAndDeletedThroughTheAreaTree() {
        EditAddressPresenterImpl presenter = new EditAddressPresenterImpl(data, addressView());
        // An empty parent id asks for the top level, whose first entry is checked by name. The
        // city id 330100 then asks for its children, of which the server has two.
        presenter.loadAreas("");
        assertEquals("浙江省", areas.get(0).getArea_name());
        presenter.loadAreas("330100");
        assertEquals(2, areas.size());

        presenter.addAddress(address("李四"));
        AddressListBean list = data.getAddressList(1).blockingFirst();
        assertEquals(1, list.getData().size());
        String id = list.getData().get(0).getAddress_id();
        AddressInfoBean loaded = data.getAddressInfo(id).blockingFirst();
        assertEquals("李四", loaded.getReceiver_name());
        assertEquals("家", loaded.getTag_name());

        loaded.setReceiver_name("王五");
        // Reuses the bean read back from the server, so the update carries the address id that the
        // list returned.
        presenter.updateAddress(loaded);
        assertEquals("王五", data.getAddressInfo(id).blockingFirst().getReceiver_name());

        presenter.deleteAddress(id);
        // One callback each from add, update and delete.
        assertEquals(3, done);
        assertTrue(data.getAddressList(1).blockingFirst().getData().isEmpty());
    }

    @Test
    public void aSeededAddressSavesWithItsNameChanged() {
        data.sendSmsCode("13800000001", "user_verify_").blockingFirst();
        data.login("13800000001", TestServer.get().users.sentCode("13800000001")).blockingFirst();
        // Signs the seeded account in, replacing the fresh user from setUp, because address "1"
        // belongs to that account. The activity loads the address from the id extra.
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, new Intent().putExtra("address_id", "1")).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("张小三");
        // Both click guards' stored times are zeroed so the save click is not dropped.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        edit.findViewById(R.id.bt_right).performClick();

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        AddressInfoBean saved = data.getAddressInfo("1").blockingFirst();
        assertEquals("张小三", saved.getReceiver_name());
        saved.setReceiver_name("张三"); // the seed's name back for the tests that show it
        data.updateAddress(saved).blockingFirst();
    }

    @Test
    public void anAreaThatIsNotUnderItsParentIsRefused() {
        AddressInfoBean wrong = address("李四");
        // Only the city id changes; the province and district ids stay as built, so the city no
        // longer sits under province 330000.
        wrong.setCity_id("310100");
        try {
            data.saveAddress(wrong).blockingFirst();
            // Reached only if the save succeeded, which fails the test; otherwise the catch checks
            // the server's message.
            assertFalse(true);
        } catch (ApiException e) {
            assertEquals("所在地区不正确", e.getMessage());
        }
    }
}
