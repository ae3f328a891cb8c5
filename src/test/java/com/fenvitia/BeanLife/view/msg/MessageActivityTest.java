/*
 * Robolectric tests of the messages screen against the test server, with both Rx schedulers on the
 * trampoline and the session cleared first. The first test signs in as a user whose messages are
 * unread. It opens the system type's list and reads one message in a dialog, which lowers that
 * type's count and hides the message's dot. It then clears all messages through a confirmation
 * dialog. The second test opens the interaction screen: fans show first, and the likes tab hides
 * the fans fragment and shows the likes one.
 */
package com.fenvitia.BeanLife.view.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvitia.BeanLife.R;
import com.fenvitia.BeanLife.TestServer;
import com.fenvitia.BeanLife.base.util.DoubleUtils;
import com.fenvitia.BeanLife.base.util.TipsDialogUtil;
import com.fenvitia.BeanLife.base.util.TriggerTime;
import com.fenvitia.BeanLife.data.DataSourceImp;
import com.fenvitia.BeanLife.data.session.UserSessionStore;
import com.fenvitia.BeanLife.view.msg.interact.InteractMessageActivity;
import com.fenvitia.BeanLife.view.msg.interact.fans.FansMessageFragment;
import com.fenvitia.BeanLife.view.msg.interact.zan.ZanMessageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import shopserver.ShopServer;

/** The messages screen: types with their unread counts, a type's list, reading one, clearing all; the interaction tabs. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * Shared test server, used here to read the SMS code for signing in.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        UserSessionStore.Companion.getInstance().clearSession();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Zeroes both click guards and then idles the looper, so every tap counts and its results are
     * on screen before the next line.
     */
    private static void tap(View view) {
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        TriggerTime.INSTANCE.setTriggerLastTime(0L);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the text of the `TextView` with the given id inside a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aReadMessageLowersItsTypesCountAndClearingEmptiesEveryType() {
        // A user of their own, so the messages start unread.
        DataSourceImp data = DataSourceImp.Companion.getInstance();
        data.sendSmsCode("13900000006", "user_verify_").blockingFirst();
        data.login("13900000006", server.users.sentCode("13900000006")).blockingFirst();
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ViewGroup types = activity.findViewById(R.id.ll_types);
        // Two message types; the system type comes first with 2 unread.
        assertEquals(2, types.getChildCount());
        assertEquals("系统消息", text(types.getChildAt(0), R.id.tv_name));
        assertEquals("2", text(types.getChildAt(0), R.id.tv_num));

        // Tapping a type fills `ll_msg_list` with that type's messages.
        tap(types.getChildAt(0));
        ViewGroup list = activity.findViewById(R.id.ll_msg_list);
        assertEquals(2, list.getChildCount());
        // Newest first.
        assertEquals("账户安全提醒", text(list.getChildAt(0), R.id.tv_title));

        // Opening a message shows its content in a dialog and marks it read, so the type's count
        // drops from 2 to 1 and the row's dot is hidden.
        tap(list.getChildAt(0));
        android.app.Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals(true, detail.isShowing());
        assertEquals(true, ((TextView) detail.findViewById(android.R.id.message)).getText().toString().startsWith("请设置支付密码"));
        types = activity.findViewById(R.id.ll_types);
        assertEquals("1", text(types.getChildAt(0), R.id.tv_num));
        assertEquals(View.GONE, ((ViewGroup) activity.findViewById(R.id.ll_msg_list)).getChildAt(0).findViewById(R.id.iv_pot).getVisibility());

        // `bt_right` asks for confirmation through the `TipsDialogUtil` instance's dialog;
        // confirming clears every message.
        tap(activity.findViewById(R.id.bt_right));
        tap(TipsDialogUtil.Companion.instanceOf().getDialog().findViewById(R.id.tv_confirm));

        // After clearing, the list is empty and both types hide their count.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ll_msg_list)).getChildCount());
        types = activity.findViewById(R.id.ll_types);
        assertEquals(View.GONE, types.getChildAt(0).findViewById(R.id.tv_num).getVisibility());
        assertEquals(View.GONE, types.getChildAt(1).findViewById(R.id.tv_num).getVisibility());
    }

    @Test
    public void theInteractionRowOpensItsTabsOfFansAndLikes() {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        tap(messages.findViewById(R.id.ll_interact));
        Intent next = shadowOf(messages).getNextStartedActivity();
        assertEquals(InteractMessageActivity.class.getName(), next.getComponent().getClassName());

        InteractMessageActivity activity = Robolectric.buildActivity(InteractMessageActivity.class, next).setup().get();
        // Runs pending fragment transactions, so the fans fragment is attached before it is looked
        // up.
        ShadowLooper.idleMainLooper();
        Fragment fans = activity.getSupportFragmentManager().findFragmentById(R.id.main_frame_layout);
        assertEquals(FansMessageFragment.class, fans.getClass());
        RecyclerView rows = fans.getView().findViewById(R.id.recyclerView);
        // The fans tab lists five rows.
        assertEquals(5, rows.getAdapter().getItemCount());

        tap(activity.findViewById(R.id.tv_zan));
        ShadowLooper.idleMainLooper();
        // Switching tabs hides the fans fragment instead of removing it, so exactly two fragments
        // stay added and only the likes one is shown.
        assertEquals(true, fans.isHidden());
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ZanMessageFragment) assertEquals(false, f.isHidden());
        }
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }
}
