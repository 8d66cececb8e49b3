/*
 * Drives the smart-home screens end to end under Robolectric: each test logs in, picks a
 * community, then walks from the home grid or a hand-built intent through settings, room, device,
 * share, message and wallet screens. Screens are chained by reading the intent the last one
 * started and building that activity with Robolectric. Results go back by handing the finished
 * activity's result code and intent to the activity that started it. Assertions read RecyclerView
 * rows as strings and also check records from StandInServer.state(), so a test sees both what a
 * screen shows and what was saved. Most helpers call idle() after acting, before the next step
 * reads the screen.
 */
package com.gc;

import static cn.galdetix.amain.yicommunity.Screens.grid;
import static cn.galdetix.amain.yicommunity.Screens.idle;
import static cn.galdetix.amain.yicommunity.Screens.logIn;
import static cn.galdetix.amain.yicommunity.Screens.main;
import static cn.galdetix.amain.yicommunity.Screens.rows;
import static cn.galdetix.amain.yicommunity.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.yicommunity.main.MainActivity;

import com.gc.model.SmartHomeBean;
import com.gc.module.MyActivity;
import com.gc.module.device.view.DevicesDetailActivity;
import com.gc.module.deviceShare.view.DevicesShareActivity;
import com.gc.module.home.view.SmartHomeActivity;
import com.gc.module.home.view.SmartHomeSettingActivity;
import com.gc.module.messageCenter.MessageCenterActivity;
import com.gc.module.messageCenter.MessageDetailActivity;
import com.gc.module.room.AddHomeActivity;
import com.gc.module.room.AddRoomActivity;
import com.gc.module.room.HomeManageentActivity;
import com.gc.module.room.RoomListActivity;
import com.gc.module.room.RoomTypeActivity;
import com.gc.module.room.SelectDeviceActivity;
import com.gc.module.wallet.MyWalletActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * The smart-home screens as MainActivity's 智能控制 opens them: SmartHomeActivity with the resident's
 * houses ("smartHomes") and the tapped one ("position"), the seeded home 我的家 of 1幢1单元101 with
 * its gateway, switch, curtain and sensor.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeTest {
    /**
     * Community name plus house. The tests expect home SR01 to be renamed to exactly this string,
     * and every room row to show it.
     */
    private static final String HOUSE = "和园小区1幢1单元101";

    /**
     * Runs before each test, so every test starts logged in with the same community.
     */
    @Before
    public void setUp() {
        logIn();
        // The community name given here, 和园小区, is the same prefix that HOUSE starts with.
        UserHelper.setCommunity("C1001", "和园小区", 0, "hik_vision", "hz/heyuan", "杭州市");
    }

    /** The home grid's 智能控制, as MainActivity opens it: the resident's house 1幢1单元101. */
    private static SmartHomeActivity smartHome() {
        MainActivity main = main();
        grid(main, "智能控制");
        // The wait covers a start that happens only after the tap returns. Without it, next would
        // find no intent.
        until("the smart home", () -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, SmartHomeActivity.class);
    }

    /** A house that is not the resident's, which no screen offers. */
    private static SmartHomeActivity smartHome(String roomDir) {
        ArrayList<SmartHomeBean> homes = new ArrayList<>();
        // One bean holds the house label HOUSE and the given room dir in both remaining fields.
        // Position 0 below selects it.
        homes.add(new SmartHomeBean(HOUSE, roomDir, roomDir));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartHomeActivity.class)
                .putExtra("position", 0).putExtra("smartHomes", homes);
        // setup() takes the activity through create, start and resume, so its first load starts
        // the way it would when opened from MainActivity.
        SmartHomeActivity activity = Robolectric.buildActivity(SmartHomeActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the activity that the last tap started. */
    private static <A extends Activity> A next(Activity from, Class<A> type) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // run once; a second call for the same tap finds none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing class names fails here when a tap opened a different screen than the test
        // expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Hands a finished activity's result back to the one that started it. */
    private static void back(Activity to, Activity from) {
        // A screen that never called finish fails here rather than passing an empty result back.
        assertTrue(from.isFinishing());
        // from.getIntent() identifies the original request, so Robolectric can match it to the
        // request code and call the starter's onActivityResult.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Waits until the list's rows satisfy the condition, and returns them. */
    private static List<String> list(Activity activity, int id, Predicate<List<String>> condition) {
        RecyclerView rv = activity.findViewById(id);
        // Rows are read again after the wait, so the returned list is what the screen shows once
        // the condition holds.
        until("the rows", () -> condition.test(rows(rv)));
        return rows(rv);
    }

    /** Taps the first row containing the text (or that row's view with the given id). */
    private static void tapRow(Activity activity, int list, String text, int childId) {
        RecyclerView rv = activity.findViewById(list);
        List<String> rows = rows(rv);
        for (int i = 0; i < rows.size(); i++) {
            // The first row containing the text wins. "客厅" would match any row whose text includes
            // it, so test texts must be distinct.
            if (rows.get(i).contains(text)) {
                // Row index i is used as the child index. This only lines up while every row is
                // laid out as a child, as in these short lists.
                View row = rv.getChildAt(i);
                (childId == 0 ? row : row.findViewById(childId)).performClick();
                idle();
                return;
            }
        }
        // The message lists the rows actually shown, to make a mismatch easy to read.
        throw new AssertionError(text + " not in " + rows);
    }

    private static void confirmDialog() {
        // Presses the confirm button of the dialog shown most recently, such as the one raised by
        // a row's delete view.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_comfirm).performClick();
        idle();
    }

    private static String toast() {
        // The latest toast stays readable until another one appears. After a save, tests poll with
        // until rather than reading it once.
        return ShadowToast.getTextOfLatestToast();
    }

    private static SmartHomeSettingActivity settings() {
        SmartHomeActivity home = smartHome();
        // Every settings-based test starts only after SR01 has been renamed, so the home screen's
        // update has finished before the menu opens.
        until("the home named after the house", () -> HOUSE.equals(homeName("SR01")));
        tap(home, R.id.toolbar_menu);
        return next(home, SmartHomeSettingActivity.class);
    }

    private static MyActivity mine() {
        SmartHomeSettingActivity settings = settings();
        tap(settings, R.id.arl_my);
        return next(settings, MyActivity.class);
    }

    private static String homeName(String fid) {
        com.google.gson.JsonObject home = StandInServer.state().find("smartResidences", "fid", fid);
        // Returns null when no record has that fid. HOUSE.equals(null) is false, so a caller just
        // keeps waiting.
        return home == null ? null : home.get("name").getAsString();
    }

    @Test
    public void homeShowsItsDevicesAndOpensOne() {
        SmartHomeActivity home = smartHome();
        // Four devices are expected. Row 2, not checked here, is the curtain opened below.
        List<String> rows = list(home, R.id.rv_data, r -> r.size() == 4);
        assertTrue(rows.toString(), rows.get(0).startsWith("智能网关") && rows.get(1).startsWith("客厅开关") && rows.get(3).startsWith("门口感应器"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_add_device).getVisibility());

        tapRow(home, R.id.rv_data, "主卧窗帘", 0);
        DevicesDetailActivity detail = next(home, DevicesDetailActivity.class);
        assertEquals("主卧窗帘", ((TextView) detail.findViewById(R.id.tv_device_name)).getText().toString());
        // tv_home_name shows the device's room, 主卧, not the home's name.
        assertEquals("主卧", ((TextView) detail.findViewById(R.id.tv_home_name)).getText().toString());
        // Only the curtain's on/off row is checked, which shows the detail screen picks its
        // controls from the device kind.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.arl_onoff_curtain).getVisibility());
    }

    @Test
    public void addsAHomeAndARoomWithADevice() {
        MyActivity mine = mine();
        mine.onClickFamily(null);
        HomeManageentActivity homes = next(mine, HomeManageentActivity.class);
        list(homes, R.id.rv_data, r -> r.size() == 2);
        homes.onClickToolBarAdd(null);
        AddHomeActivity addHome = next(homes, AddHomeActivity.class);
        tap(addHome, R.id.tv_save);
        // An empty name is rejected before any request, so the toast can be read right away.
        assertEquals("请输入家庭名称！", toast());
        ((EditText) addHome.findViewById(R.id.et_home_name)).setText("新家");
        tap(addHome, R.id.tv_save);
        // The save answers later, so the test polls for 添加成功.
        until("the home saved", () -> "添加成功".equals(toast()));

        tap(addHome, R.id.view_select_room);
        RoomListActivity rooms = next(addHome, RoomListActivity.class);
        list(rooms, R.id.rv_data, r -> r.size() == 2);
        tap(rooms, R.id.iv_add);
        AddRoomActivity addRoom = next(rooms, AddRoomActivity.class);
        addRoom.onClickType(null);
        RoomTypeActivity types = next(addRoom, RoomTypeActivity.class);
        list(types, R.id.rv_data, r -> r.contains("书房"));
        tapRow(types, R.id.rv_data, "书房", 0);
        // The picked type comes back as a result and is copied into the room name field.
        back(addRoom, types);
        assertEquals("书房", ((EditText) addRoom.findViewById(R.id.et_room_name)).getText().toString());
        addRoom.onAddDevices(null);
        SelectDeviceActivity select = next(addRoom, SelectDeviceActivity.class);
        // Only one device is offered, the sensor, because the other three already have rooms.
        list(select, R.id.rv_data, r -> r.size() == 1);
        tapRow(select, R.id.rv_data, "门口感应器", 0);
        select.onClickSave(null);
        back(addRoom, select);
        assertEquals("房间设备（1个设备）", ((TextView) addRoom.findViewById(R.id.tv_device_tips)).getText().toString());
        addRoom.onSave(null);
        until("the room saved", addRoom::isFinishing);
        back(rooms, addRoom);
        // Row format is name|device count, two spaces, house|删除; e.g. 书房 with one device gives
        // "书房|1个设备  和园小区1幢1单元101|删除".
        assertTrue(list(rooms, R.id.rv_data, r -> r.size() == 3).contains("书房|1个设备  " + HOUSE + "|删除"));

        rooms.onClickFinish(null);
        back(addHome, rooms);
        // 3 rooms is the 2 listed at the start plus 书房.
        assertEquals("3个房间", ((TextView) addHome.findViewById(R.id.tv_room_count)).getText().toString());
        addHome.onBackPressed();
        back(homes, addHome);
        // The new home is appended as the third row, after the 2 that were there before.
        assertTrue(list(homes, R.id.rv_data, r -> r.size() == 3).get(2).startsWith("新家"));
    }

    @Test
    public void movesADeviceToAnotherRoom() {
        SmartHomeSettingActivity settings = settings();
        tap(settings, R.id.arl_room_manage);
        RoomListActivity rooms = next(settings, RoomListActivity.class);
        list(rooms, R.id.rv_data, r -> r.size() == 2);

        tapRow(rooms, R.id.rv_data, "主卧", R.id.content);
        AddRoomActivity bedroom = next(rooms, AddRoomActivity.class);
        assertEquals("房间设备（1个设备）", ((TextView) bedroom.findViewById(R.id.tv_device_tips)).getText().toString());
        // Removing the curtain takes the row's delete view plus a confirmation dialog.
        tapRow(bedroom, R.id.rv_data, "主卧窗帘", R.id.right_delete);
        confirmDialog();
        bedroom.onSave(null);
        until("the bedroom saved", bedroom::isFinishing);
        back(rooms, bedroom);
        // After saving, the bedroom shows 0 devices, which frees the curtain for another room.
        list(rooms, R.id.rv_data, r -> r.contains("主卧|0个设备  " + HOUSE + "|删除"));

        tapRow(rooms, R.id.rv_data, "客厅", R.id.content);
        AddRoomActivity livingRoom = next(rooms, AddRoomActivity.class);
        livingRoom.onAddDevices(null);
        SelectDeviceActivity select = next(livingRoom, SelectDeviceActivity.class);
        // The living room's picker now offers 2 devices: the roomless sensor and the freed
        // curtain.
        list(select, R.id.rv_data, r -> r.size() == 2);
        tapRow(select, R.id.rv_data, "主卧窗帘", 0);
        select.onClickSave(null);
        back(livingRoom, select);
        livingRoom.onSave(null);
        until("the living room saved", livingRoom::isFinishing);
        back(rooms, livingRoom);
        // The switch plus the curtain make 2 devices in 客厅.
        list(rooms, R.id.rv_data, r -> r.contains("客厅|2个设备  " + HOUSE + "|删除"));
        // Checks the saved record too: device SD03 ends with house SF01.
        assertEquals("SF01", StandInServer.state().find("smartDevices", "fid", "SD03").get("house").getAsString());
    }

    @Test
    public void shareListMarksThePendingMember() {
        SmartHomeSettingActivity settings = settings();
        tap(settings, R.id.arl_authorization_manage);
        DevicesShareActivity shares = next(settings, DevicesShareActivity.class);
        // Two shared devices are listed, with the gateway first.
        List<String> rows = list(shares, R.id.rv_data, r -> r.size() == 2);
        RecyclerView rv = shares.findViewById(R.id.rv_data);
        assertTrue(rows.get(0).startsWith("智能网关"));
        // Only the first row carries the share mark. The second row's mark is GONE, not just
        // hidden.
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.view_share_mark).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.view_share_mark).getVisibility());
    }

    @Test
    public void messageCentreListsACategorysMessages() {
        MyActivity mine = mine();
        mine.onClickMsgCenter(null);
        MessageCenterActivity centre = next(mine, MessageCenterActivity.class);
        List<String> categories = list(centre, R.id.rv_data, r -> r.size() == 2);
        // Each category row starts with its name followed by its latest message title.
        assertTrue(categories.get(0).startsWith("成员消息|主设备用户申请通知"));
        tapRow(centre, R.id.rv_data, "成员消息", 0);
        MessageDetailActivity messages = next(centre, MessageDetailActivity.class);
        List<String> rows = list(messages, R.id.rv_data, r -> r.size() == 2);
        // Messages of the tapped category are listed with the application notice first and the
        // invitation second.
        assertTrue(rows.get(0).startsWith("主设备用户申请通知") && rows.get(1).startsWith("主设备用户邀请"));
    }

    @Test
    public void walletShowsTheBalance() {
        MyActivity mine = mine();
        mine.onClickMyWallet(null);
        MyWalletActivity wallet = next(mine, MyWalletActivity.class);
        List<String> rows = list(wallet, R.id.rv_data, r -> r.size() == 2);
        // The balance is shown with a yuan sign, a space and two decimals.
        assertEquals("¥ 64.50", ((TextView) wallet.findViewById(R.id.tv_money)).getText().toString());
        // Row format is title|signed amount|time|balance after the entry.
        assertEquals("购买智能插座|-35.50|2024-03-01 10:00:00|64.50", rows.get(0));
    }

    // ---- rules ----

    /** The home of the house is renamed after it only when it is found and the house is the resident's (status 1). */
    @Test
    public void residenceUpdatesOnlyWhenFoundAndBound() {
        SmartHomeActivity unbound = smartHome("H9001");
        // A home for a house the resident does not hold ends on the empty-device view instead of a
        // device list.
        until("the home's empty list", () -> unbound.findViewById(R.id.ll_add_device_without).getVisibility() == View.VISIBLE);
        smartHome();
        until("the home renamed", () -> HOUSE.equals(homeName("SR01")));
        // The second home, SR02, keeps its name, so only the matching home is renamed.
        assertEquals("老房子", homeName("SR02"));
        // The count stays at 2, so the unbound house did not add a residence record.
        assertEquals(2, StandInServer.state().list("smartResidences").size());
    }

    /** The device picker offers only devices in no room. */
    @Test
    public void devicePickerOffersOnlyRoomlessDevices() {
        SmartHomeSettingActivity settings = settings();
        tap(settings, R.id.arl_room_manage);
        RoomListActivity rooms = next(settings, RoomListActivity.class);
        list(rooms, R.id.rv_data, r -> r.size() == 2);
        tapRow(rooms, R.id.rv_data, "客厅", R.id.content);
        AddRoomActivity livingRoom = next(rooms, AddRoomActivity.class);
        livingRoom.onAddDevices(null);
        SelectDeviceActivity select = next(livingRoom, SelectDeviceActivity.class);
        // With 客厅 open, only the sensor is offered, because it is the one device in no room.
        assertEquals("[门口感应器]", list(select, R.id.rv_data, r -> r.size() == 1).toString());
    }

    /** A room is checked for its type, then its name; no home is asked for. */
    @Test
    public void roomChecksTypeThenName() {
        SmartHomeSettingActivity settings = settings();
        tap(settings, R.id.arl_room_manage);
        RoomListActivity rooms = next(settings, RoomListActivity.class);
        rooms.onClickAddRoom(null);
        AddRoomActivity addRoom = next(rooms, AddRoomActivity.class);
        // Saving with nothing chosen reports the missing type first, even though the name is empty
        // too.
        addRoom.onSave(null);
        assertEquals("请选择房间类型！", toast());
        addRoom.onClickType(null);
        RoomTypeActivity types = next(addRoom, RoomTypeActivity.class);
        list(types, R.id.rv_data, r -> r.contains("厨房"));
        tapRow(types, R.id.rv_data, "厨房", 0);
        back(addRoom, types);
        ((EditText) addRoom.findViewById(R.id.et_room_name)).setText(" ");
        addRoom.onSave(null);
        assertEquals("请选输入房间名称！", toast());
        ((EditText) addRoom.findViewById(R.id.et_room_name)).setText("小厨房");
        addRoom.onSave(null);
        // Once type and name are valid the room saves and its screen finishes, without any home
        // being chosen.
        until("the room saved", addRoom::isFinishing);
    }
}
