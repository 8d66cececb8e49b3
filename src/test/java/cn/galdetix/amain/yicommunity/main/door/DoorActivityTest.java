/*
 * Opens DoorActivity under Robolectric with each string from_to code ("0" one-key doors, "1"
 * visitor booking, "2" password, "3" open records) and checks the screens' text against what
 * StandInServer stores. setUp selects 和园小区 with the "hik_vision" API; the old-API test switches to
 * 月湖小区 before opening, and the same door actions then give different record labels. Opening a door
 * shows a dialog whose state text the tests follow through to success or failure. The request
 * layer is also exercised by ending the session on the server and by pointing the app at a port
 * where nothing listens.
 */
package cn.galdetix.amain.yicommunity.main.door;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.door.view.AppointOpenDoorFragment;
import cn.galdetix.amain.yicommunity.main.door.view.OpenDoorRecordFragment;
import cn.galdetix.amain.yicommunity.main.door.view.OpenRecordConstants;
import cn.galdetix.amain.yicommunity.main.door.view.PasswordOpenDoorFragment;
import cn.galdetix.amain.yicommunity.main.door.view.QuickOpenDoorFragment;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * The door screens as the steward grid opens them (DoorActivity with a String "from_to"), for a
 * resident of 和园小区 (new "hik_vision" API) and of 月湖小区 (the old API).
 */
@RunWith(RobolectricTestRunner.class)
public class DoorActivityTest {

    @Before
    public void setUp() {
        // The session comes first; the community set next decides which door API the screens use.
        logIn();
        UserHelper.setCommunity("C1001", "和园小区", 0, "hik_vision", null, "杭州市");
    }

    /**
     * Builds a new activity on each call; tests use this to reopen a screen and see what was
     * saved.
     */
    private static DoorActivity open(String fromTo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorActivity.class).putExtra("from_to", fromTo);
        DoorActivity activity = Robolectric.buildActivity(DoorActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static List<String> listed(DoorActivity activity, Class<? extends Fragment> screen, int rows) {
        RecyclerView rv = view(topIs(activity, screen), R.id.recyclerView);
        // The adapter null check keeps the wait from failing while no adapter is set yet; the
        // count must match exactly, not just be at least rows.
        until(rows + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        return rows(rv);
    }

    private static String dialogState() {
        // Reads the state line of the latest dialog, which is the open-door dialog in these tests.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_state_open_door_dialog)).getText().toString();
    }

    @Test
    public void theOneKeyDoorsChosenAreKept() {
        DoorActivity activity = open("0");
        assertEquals("[1幢1单元门|在线|开门, 北大门|在线|开门, 地下车库门|离线|开门]",
                listed(activity, QuickOpenDoorFragment.class, 3).toString());
        RecyclerView rv = view(top(activity), R.id.recyclerView);
        // Ticks the box on row 1 (北大门) only; the toolbar menu then saves the choice.
        rv.getChildAt(1).findViewById(R.id.cb_quick_open).performClick();
        click(top(activity), R.id.toolbar_menu);
        until("saved", () -> "设置成功".equals(snackbar(activity)));

        DoorActivity again = open("0");
        listed(again, QuickOpenDoorFragment.class, 3);
        RecyclerView reloaded = view(top(again), R.id.recyclerView);
        // On reopening, row 1 is still ticked and row 0 is not, so the saved choice came back from
        // the server.
        assertTrue(((android.widget.CheckBox) reloaded.getChildAt(1).findViewById(R.id.cb_quick_open)).isChecked());
        assertEquals(false, ((android.widget.CheckBox) reloaded.getChildAt(0).findViewById(R.id.cb_quick_open)).isChecked());
    }

    @Test
    public void openingADoorFromTheListIsRecordedAndAnOfflineDoorFails() {
        DoorActivity activity = open("0");
        listed(activity, QuickOpenDoorFragment.class, 3);
        RecyclerView rv = view(top(activity), R.id.recyclerView);
        rv.getChildAt(0).findViewById(R.id.bt_open).performClick();
        until("opened", () -> "开门成功".equals(dialogState()));
        rv.getChildAt(2).findViewById(R.id.bt_open).performClick();
        // Right after the click, before the server answers, the dialog shows "正在开门…".
        assertEquals("正在开门…", dialogState());
        until("refused", () -> "开门失败".equals(dialogState()));
        assertEquals("设备离线，开门失败", snackbar(activity));

        // Only the successful open is recorded; the offline door adds no record. Each record reads
        // door|way|time, the time starting with "20".
        List<String> records = listed(open("3"), OpenDoorRecordFragment.class, 1);
        assertTrue(records.get(0), records.get(0).startsWith("1幢1单元门|中心平台|20"));
    }

    @Test
    public void theOldApiListsOpensAndRecordsByDir() {
        // An empty API name selects the old API for 月湖小区.
        UserHelper.setCommunity("C1002", "月湖小区", 0, "", null, "宁波市");
        DoorActivity activity = open("0");
        assertEquals("[南大门|在线|开门, 3幢2单元门|离线|开门]", listed(activity, QuickOpenDoorFragment.class, 2).toString());
        ((RecyclerView) view(top(activity), R.id.recyclerView)).getChildAt(0).findViewById(R.id.bt_open).performClick();
        until("opened", () -> "开门成功".equals(dialogState()));

        List<String> records = listed(open("3"), OpenDoorRecordFragment.class, 1);
        // The old API records the way as "APP钥匙包", where the new API shows "中心平台".
        assertTrue(records.get(0), records.get(0).startsWith("南大门|APP钥匙包|20"));
    }

    @Test
    public void aPasswordComesWithItsValidity() {
        DoorActivity activity = open("2");
        PasswordOpenDoorFragment screen = topIs(activity, PasswordOpenDoorFragment.class);
        click(screen, R.id.bt_get_password);
        TextView password = view(screen, R.id.tv_password);
        // The password is six characters; its validity is shown separately as 30 minutes.
        until("the password", () -> password.getText().length() == 6);
        assertEquals("有效时长：30分钟", ((TextView) view(screen, R.id.tv_validity)).getText().toString());
    }

    /** The request layer under the door screens: an ended session logs out, an unreachable server is named. */
    @Test
    public void anEndedSessionLogsOutAndAnUnreachableServerIsNamed() throws Exception {
        // The server ends the session for the current token, so the next request from the app
        // meets an ended session.
        StandInServer.state().logout(UserHelper.token);
        click(topIs(open("2"), PasswordOpenDoorFragment.class), R.id.bt_get_password);
        until("logged out", () -> !UserHelper.isLogined());
        assertEquals("com.aglhz.yicommunity.LoginActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // Logs in again, since the first half of this test logged the user out.
        setUp();
        // Port 0 lets the system pick a free port; closing the socket at the end of the try leaves
        // nothing listening there, so requests to it fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(StandInServer.PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        }
        DoorActivity activity = open("2");
        click(topIs(activity, PasswordOpenDoorFragment.class), R.id.bt_get_password);
        until("the message", () -> "无法找到网络".equals(snackbar(activity)));
    }

    @Test
    public void aVisitorIsBookedAndCancelled() {
        DoorActivity activity = open("1");
        AppointOpenDoorFragment screen = topIs(activity, AppointOpenDoorFragment.class);
        click(screen, R.id.bt_appoint);
        until("the refusal", () -> "请输入访客姓名".equals(snackbar(activity)));

        type(screen, R.id.et_visitor_name, "王五");
        type(screen, R.id.et_visitor_phone, "13900000003");
        // An empty duration is refused with its own message after name and phone pass.
        type(screen, R.id.et_duration, "");
        click(screen, R.id.bt_appoint);
        until("the refusal", () -> "请输入有效时长".equals(snackbar(activity)));
        type(screen, R.id.et_duration, "123456789012");
        // Twelve digits typed leave only "12": the field takes at most two characters.
        assertEquals("12", ((TextView) view(screen, R.id.et_duration)).getText().toString());
        type(screen, R.id.et_duration, "2");
        click(screen, R.id.bt_appoint);
        TextView code = view(screen, R.id.tv_pass_code);
        until("the pass code", () -> code.getText().toString().matches("通行密码：\\d{6}"));
        assertEquals("有效时长：2小时", ((TextView) view(screen, R.id.tv_validity)).getText().toString());
        // The booking is stored on the server; cancelling clears both the shown code and the
        // stored booking.
        assertEquals(1, StandInServer.state().list("visitorAppointments").size());

        click(screen, R.id.bt_cancel_appoint);
        until("cancelled", () -> "已取消预约".equals(snackbar(activity)));
        assertEquals("", code.getText().toString());
        assertEquals(0, StandInServer.state().list("visitorAppointments").size());
    }

    @Test
    public void unlockWaysAreLabelledFromTheirOwnTable() {
        assertEquals("刷卡", OpenRecordConstants.getHikOpenDoorWay(OpenRecordConstants.HikOpenDoorWay.HIK_UNLOCK_WAY_CARD));
        assertEquals("通话", OpenRecordConstants.getQstOpenDoorWay(OpenRecordConstants.QstOpenDoorWay.ADAW_CALL));
        // 0x01 and 0x17 are values that the tables do not label, so both lookups fall back to
        // "其他".
        assertEquals("其他", OpenRecordConstants.getHikOpenDoorWay(0x01));
        assertEquals("其他", OpenRecordConstants.getQstOpenDoorWay(0x17));
    }
}
