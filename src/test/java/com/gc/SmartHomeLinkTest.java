package com.gc;

import static cn.galdetix.amain.yicommunity.Screens.find;
import static cn.galdetix.amain.yicommunity.Screens.idle;
import static cn.galdetix.amain.yicommunity.Screens.rows;
import static cn.galdetix.amain.yicommunity.Screens.texts;
import static cn.galdetix.amain.yicommunity.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.abase.common.UserBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.yicommunity.Screens;
import cn.galdetix.amain.yicommunity.login.LoginActivity;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.mine.view.MineFragment;
import cn.galdetix.mqtt.EventMqttLogout;
import cn.galdetix.mqtt.MqttManager;
import cn.galdetix.mqtt.MqttService;
import cn.galdetix.mqtt.test.MqttTestActivity3;
import cn.galdetix.mqtt.vensi.ContantMqtt;

import com.gc.model.SmartHomeBean;
import com.gc.model.SubListModel;
import com.gc.module.MyActivity;
import com.gc.module.device.adapter.DeviceHistoryAdapter;
import com.gc.module.device.view.AddDeviceActivity;
import com.gc.module.device.view.DeviceHistoryActivity;
import com.gc.module.device.view.DeviceManageActivity;
import com.gc.module.device.view.DeviceNetInActivity;
import com.gc.module.device.view.DeviceNetInWaitForActivity;
import com.gc.module.device.view.DevicesDetailActivity;
import com.gc.module.device.view.ModefyDeviceNameActivity;
import com.gc.module.deviceShare.view.DevicesShareActivity;
import com.gc.module.home.view.SmartHomeActivity;
import com.gc.module.home.view.SmartHomeSettingActivity;
import com.gc.module.messageCenter.MessageCenterActivity;
import com.gc.module.messageCenter.MessageDetailActivity;
import com.gc.module.qrcode.ScanQRCodeActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.broker.MqttBroker;
import standin.gateway.Gateways;
import standin.server.StandInServer;

/**
 * The smart home over its MQTT link: the app started as MainActivity starts it (MqttService), the
 * resident logging in through the log-in screen, the broker (MqttBroker) and the gateway stand-in
 * (Gateways) answering. The seed: the resident's gateway 智能网关 (a09dc10a04d8) with a switch, a
 * curtain and a sensor and two sub-devices waiting to pair, his switched-off 书房网关, an unbound
 * gateway c29dc10a04fa.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeLinkTest {
    private static final String GATEWAY = "mqtt://lm/gateways/";
    /** The app's MQTT service: started once, as the app starts it, and running on across the tests (one test starts the app anew). */
    private static ServiceController<MqttService> service;
    /** The open screens, the top first: opening one pauses the one below, as Android does. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Before
    public void setUp() {
        StandInServer.start();
        UserHelper.clear();
        Gateways.start(MqttBroker.start());
        // MainActivity's start of the link
        if (service == null) service = Robolectric.buildService(MqttService.class, new Intent(Intent.ACTION_MAIN)).create().startCommand(0, 1);
    }

    /** The resident logs out (MineFragment's log-out ends the link) and leaves the screens. */
    @After
    public void tearDown() {
        EventBus.getDefault().post(new EventMqttLogout());
        until("the link's log-out", () -> ContantMqtt.user_id == null && ContantMqtt.session_id.isEmpty());
        boolean top = true;
        for (ActivityController<? extends Activity> screen : screens) {
            if (top) screen.pause().stop();
            screen.destroy();
            top = false;
        }
    }

    // ---- the user ----

    /** Logs in through the log-in screen, as the log-in gate opens it. */
    private void logIn() {
        LoginActivity login = open(LoginActivity.class, new Intent("com.aglhz.yicommunity.LoginActivity"));
        ((EditText) login.findViewById(cn.galdetix.amain.R.id.et_account)).setText("13800000001");
        ((EditText) login.findViewById(cn.galdetix.amain.R.id.et_password)).setText("123456");
        login.findViewById(cn.galdetix.amain.R.id.bt_login).performClick();
        until("the log-in", login::isFinishing);
        screens.pop().pause().stop().destroy();
        UserHelper.setCommunity("C1001", "和园小区", 0, "hik_vision", "hz/heyuan", "杭州市");
    }

    /** Logs in and waits for the link (the service tries every 10 s or so): connected, the vensi log-in done. */
    private void connected() {
        logIn();
        until("the vensi session", () -> ContantMqtt.mqttConnect && !ContantMqtt.session_id.isEmpty() && MqttManager.isDoLoginSucceed);
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        if (!screens.isEmpty()) screens.peek().pause().stop();
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        screens.push(screen);
        idle();
        return screen.get();
    }

    /** The steward grid's smart-home cell for the resident's house 1幢1单元101. */
    private SmartHomeActivity smartHome() {
        ArrayList<SmartHomeBean> homes = new ArrayList<>();
        homes.add(new SmartHomeBean("和园小区1幢1单元101", "H1001", "H1001"));
        return open(SmartHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), SmartHomeActivity.class)
                .putExtra("position", 0).putExtra("smartHomes", homes));
    }

    /** Logged in and connected: the smart home's settings, opened from its menu. */
    private SmartHomeSettingActivity settings() {
        connected();
        tap(smartHome(), R.id.toolbar_menu);
        return next(SmartHomeSettingActivity.class);
    }

    /** Opens the screen the top one started last (the top goes when it has finished). */
    private <A extends Activity> A next(Class<A> type) {
        Activity from = screens.peek().get();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        if (from.isFinishing()) screens.pop().pause().stop().destroy();
        return open(type, intent);
    }

    /** Leaves the top screen, which has finished, and hands its result to the one below. */
    private void back() {
        ActivityController<? extends Activity> top = screens.pop();
        Activity done = top.get();
        assertTrue(done.isFinishing());
        top.pause().stop().destroy();
        Activity below = screens.peek().get();
        shadowOf(below).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        screens.peek().restart().resume();
        idle();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row of a list that shows the text (or that row's view with the given id). */
    private static void tapRow(RecyclerView list, String text, int childId) {
        until(text, () -> rows(list).stream().anyMatch(row -> row.contains(text)));
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                View row = list.getChildAt(i);
                (childId == 0 ? row : row.findViewById(childId)).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + rows);
    }

    /** Waits until the rows of a list satisfy the condition. */
    private static List<String> rowsOf(Activity activity, int id, java.util.function.Predicate<List<String>> condition) {
        RecyclerView list = activity.findViewById(id);
        until("the rows", () -> condition.test(rows(list)));
        return rows(list);
    }

    /** Lets the main thread's clock move on. */
    private static void later(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Waits for the gateway's answer to show: the screens show answers 100 ms after they come, so
     * the clock moves on to the main thread's next task when it is due within 200 ms, not to later
     * ones (the screens give up after 10 s).
     */
    private static void answered(String what, BooleanSupplier condition) {
        answered(what, 200, condition);
    }

    /** The same, moving the clock on to tasks due within the given ms. */
    private static void answered(String what, int within, BooleanSupplier condition) {
        until(what, () -> {
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            if (next > 0 && next <= within) later((int) next);
            return condition.getAsBoolean();
        });
    }

    /** The list dialog (SelectorDialog) showing, and a tap on its row with the text. */
    private static void pick(String text) {
        until("the list dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapRow(find(dialog.getWindow().getDecorView(), RecyclerView.class), text, 0);
    }

    private static JsonObject device(String field, String value) {
        return StandInServer.state().find("smartDevices", field, value);
    }

    // ---- the jobs ----

    @Test
    public void afterTheLogInTheLinkConnectsAndTheVensiLogInSetsTheSession() {
        logIn();
        assertEquals("M1001", ContantMqtt.user_id);
        until("the vensi session", () -> !ContantMqtt.session_id.isEmpty());
        assertTrue(ContantMqtt.mqttConnect);
        until("the session's topic", () -> MqttManager.isDoLoginSucceed);
    }

    /** A resident logged in before starts the app: its start of the link connects as him; his log-out on the mine tab ends it. */
    @Test
    public void aResidentLoggedInAtTheStartIsLinkedTillHeLogsOut() {
        UserHelper.login(StandInServer.state().login("13800000001", "123456"), "13800000001",
                new Gson().fromJson("{\"fid\":\"M1001\"}", UserBean.DataBean.MemberInfoBean.class));
        UserHelper.setCommunity("C1001", "和园小区", 0, "hik_vision", "hz/heyuan", "杭州市");
        // the app started anew: MainActivity starts the link's service
        service.destroy();
        MainActivity main = Screens.main();
        service = Robolectric.buildService(MqttService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
        until("the vensi session", () -> "M1001".equals(ContantMqtt.user_id) && ContantMqtt.mqttConnect && !ContantMqtt.session_id.isEmpty());
        Screens.click(Screens.tab(main, cn.galdetix.amain.R.id.rbt_mine, MineFragment.class), cn.galdetix.amain.R.id.tv_logout);
        Screens.confirm();
        until("the link's end", () -> !ContantMqtt.mqttConnect);
    }

    /** MainActivity opens the scan screen for a "#Host#" code with the gateway's id. */
    @Test
    public void bindsAGatewayByItsCode() {
        connected();
        ScanQRCodeActivity scan = open(ScanQRCodeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScanQRCodeActivity.class)
                .putExtra("host_id", "c29dc10a04fa").putExtra("isAppHome", true));
        later(2000);
        pick("和园小区1幢1单元101");
        answered("the gateway's detail", 2000, () -> shadowOf(scan).peekNextStartedActivity() != null);
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        DevicesDetailActivity detail = next(DevicesDetailActivity.class);
        assertEquals("main", detail.getIntent().getStringExtra("fromType"));
        assertEquals("智能网关", text(detail, R.id.tv_device_name));
        JsonObject gateway = device("uri", GATEWAY + "c29dc10a04fa");
        assertEquals("M1001", gateway.get("owner").getAsString());
        assertEquals("SR01", gateway.get("residence").getAsString());
        answered("the gateway's log-in", () -> "已连接".equals(text(detail, R.id.tv_online_status)));
    }

    @Test
    public void pairingFindsTwoSubDevices() {
        connected();
        SmartHomeActivity home = smartHome();
        rowsOf(home, R.id.rv_data, r -> r.size() == 4);
        tap(home, R.id.btn_add_device);
        AddDeviceActivity add = next(AddDeviceActivity.class);
        until("the device types", () -> texts(add.findViewById(R.id.view_group)).contains("智能开关"));
        ViewGroup group = add.findViewById(R.id.view_sub_group);
        // the type's row, tapped again while the home's gateways are still on their way
        until("the gateway chooser", () -> {
            for (int i = 0; i < group.getChildCount(); i++) {
                if (texts(group.getChildAt(i)).contains("智能开关")) group.getChildAt(i).performClick();
            }
            idle();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        pick("智能网关");
        DeviceNetInActivity guide = next(DeviceNetInActivity.class);
        assertEquals("智能开关", text(guide, R.id.tv_title));
        guide.onClickNext(null);
        DeviceNetInWaitForActivity wait = next(DeviceNetInWaitForActivity.class);
        answered("the scan", () -> "停止扫描".equals(text(wait, R.id.btn_retry)));
        tap(wait, R.id.btn_retry);
        answered("the scan's end", 3000, () -> "重新扫描".equals(text(wait, R.id.btn_retry)));
        List<String> found = rowsOf(wait, R.id.rv_sub_device, r -> r.size() == 2);
        assertTrue(found.toString(), found.get(0).startsWith("智能开关") && found.get(1).startsWith("人体感应器"));
        assertEquals("SR01", device("deviceId", "00124b0001b1").get("residence").getAsString());
    }

    /** The switch 客厅开关 from the home's device grid. */
    private DevicesDetailActivity theSwitch() {
        SmartHomeActivity home = smartHome();
        rowsOf(home, R.id.rv_data, r -> r.size() == 4);
        tapRow(home.findViewById(R.id.rv_data), "客厅开关", 0);
        return next(DevicesDetailActivity.class);
    }

    @Test
    public void switchingASwitchShowsTheStateTheGatewayPushes() {
        connected();
        DevicesDetailActivity detail = theSwitch();
        answered("the device list", () -> "已连接".equals(text(detail, R.id.tv_online_status)));
        assertEquals("关闭", text(detail, R.id.tv_onoff));
        tap(detail, R.id.iv_on);
        answered("switched on", () -> "打开".equals(text(detail, R.id.tv_onoff)));
        tap(detail, R.id.iv_off);
        answered("switched off", () -> "关闭".equals(text(detail, R.id.tv_onoff)));
    }

    @Test
    public void renamesASubDevice() {
        connected();
        DevicesDetailActivity detail = theSwitch();
        answered("the device list", () -> "已连接".equals(text(detail, R.id.tv_online_status)));
        detail.deviceNameChange(null);
        ModefyDeviceNameActivity name = next(ModefyDeviceNameActivity.class);
        ((EditText) name.findViewById(R.id.et_name)).setText("  ");
        name.onClickSave(null);
        assertEquals("名称不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.et_name)).setText(" 餐厅开关 ");
        name.onClickSave(null);
        until("the rename", name::isFinishing);
        back();
        assertEquals("餐厅开关", text(detail, R.id.tv_device_name));
        assertEquals("餐厅开关", device("deviceId", "00124b0001a2").get("name").getAsString());
    }

    @Test
    public void alarmHistoryShowsTheSensorsRecordsByDate() {
        connected();
        SmartHomeActivity home = smartHome();
        rowsOf(home, R.id.rv_data, r -> r.size() == 4);
        tapRow(home.findViewById(R.id.rv_data), "门口感应器", 0);
        DevicesDetailActivity detail = next(DevicesDetailActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.arl_alarm_record).getVisibility());
        tap(detail, R.id.arl_alarm_record);
        DeviceHistoryActivity history = next(DeviceHistoryActivity.class);
        answered("the records", () -> "共：5条记录".equals(text(history, R.id.tv_all_num)));
        List<String> rows = rowsOf(history, R.id.rv_data, r -> r.size() == 5);
        assertEquals("2024-03-02|3|07:00:00|检测无人 电源故障", rows.get(0));
        assertEquals("02:15:00|检测有人 防拆报警", rows.get(2));
        assertEquals("2024-03-01|2|19:40:31|检测有人", rows.get(3));
    }

    @Test
    public void deletesASubDevice() {
        connected();
        SmartHomeActivity home = smartHome();
        // the home screen names the house's home after the house (its save runs as it opens)
        until("the home's name", () -> {
            JsonObject residence = StandInServer.state().find("smartResidences", "fid", "SR01");
            return residence != null && "和园小区1幢1单元101".equals(residence.get("name").getAsString());
        });
        tap(home, R.id.toolbar_menu);
        SmartHomeSettingActivity settings = next(SmartHomeSettingActivity.class);
        tap(settings, R.id.arl_device_manage);
        DeviceManageActivity manage = next(DeviceManageActivity.class);
        rowsOf(manage, R.id.rv_sub_device, r -> r.size() == 3);
        tapRow(manage.findViewById(R.id.rv_sub_device), "门口感应器", R.id.right_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_comfirm).performClick();
        answered("the deletion", 500, () -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        List<String> rows = rowsOf(manage, R.id.rv_sub_device, r -> r.size() == 2);
        assertFalse(rows.toString().contains("门口感应器"));
        assertNull(device("deviceId", "00124b0001a4"));
        assertEquals("2个设备  和园小区1幢1单元101", text(manage, R.id.tv_device_detail));
    }

    /** The gateway at the top is handed over: the next gateway takes its place there. */
    @Test
    public void aHandedOverGatewayLeavesTheTop() {
        SmartHomeSettingActivity settings = settings();
        tap(settings, R.id.arl_device_manage);
        DeviceManageActivity manage = next(DeviceManageActivity.class);
        rowsOf(manage, R.id.rv_sub_device, r -> r.size() == 3);
        manage.onClickDelete(null);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_comfirm).performClick();
        answered("the transfer", () -> "转让成功！".equals(ShadowToast.getTextOfLatestToast()));
        View top = manage.findViewById(R.id.esml_main_device);
        assertEquals("书房网关", ((TextView) top.findViewById(R.id.tv_device_name)).getText().toString());
    }

    /** A shared gateway's members: the admin authorises the waiting one and removes another. */
    @Test
    public void authorisesAndRemovesMembers() {
        SmartHomeSettingActivity settings = settings();
        tap(settings, R.id.arl_authorization_manage);
        DevicesShareActivity shares = next(DevicesShareActivity.class);
        rowsOf(shares, R.id.rv_data, r -> r.size() == 2);
        tapRow(shares.findViewById(R.id.rv_data), "智能网关", 0);
        DevicesDetailActivity detail = next(DevicesDetailActivity.class);
        answered("the gateway's log-in", () -> "已连接".equals(text(detail, R.id.tv_online_status)));
        RecyclerView members = detail.findViewById(R.id.rv_data);
        tapRow(members, "王五", R.id.tv_agree);
        answered("the authorisation", () -> "授权成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(members).get(1).endsWith("删除"));
        tapRow(members, "李四", R.id.tv_agree);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_comfirm).performClick();
        answered("the removal", () -> rows(members).size() == 1);
        JsonElement left = StandInServer.state().find("smartShares", "device", "SD01").getAsJsonArray("members");
        assertEquals(1, left.getAsJsonArray().size());
        assertEquals("1", left.getAsJsonArray().get(0).getAsJsonObject().get("status").getAsString());
    }

    /** The message centre's apply message: the admin agrees over the link. */
    @Test
    public void agreesToAMembersApplication() {
        SmartHomeSettingActivity settings = settings();
        tap(settings, R.id.arl_my);
        MyActivity mine = next(MyActivity.class);
        mine.onClickMsgCenter(null);
        MessageCenterActivity centre = next(MessageCenterActivity.class);
        rowsOf(centre, R.id.rv_data, r -> r.size() == 2);
        tapRow(centre.findViewById(R.id.rv_data), "成员消息", 0);
        MessageDetailActivity messages = next(MessageDetailActivity.class);
        rowsOf(messages, R.id.rv_data, r -> r.size() == 2);
        tapRow(messages.findViewById(R.id.rv_data), "主设备用户申请通知", R.id.content);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_comfirm).performClick();
        answered("the authorisation", () -> "授权成功！".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject share = StandInServer.state().find("smartShares", "device", "SD01");
        for (JsonElement m : share.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("fid").getAsString().equals("M1003")) assertEquals("1", m.getAsJsonObject().get("status").getAsString());
        }
    }

    /** The link's test screen: commands to its fixed gateway, every answer in the log. */
    @Test
    public void testScreenLogsTheGatewaysAnswers() {
        connected();
        MqttTestActivity3 screen = open(MqttTestActivity3.class, new Intent(RuntimeEnvironment.getApplication(), MqttTestActivity3.class));
        tap(screen, cn.galdetix.mqtt.R.id.btn_host_register);
        answered("the register answer", () -> text(screen, cn.galdetix.mqtt.R.id.log_content).contains("\"cmd\":\"1001\""));
        tap(screen, cn.galdetix.mqtt.R.id.btn_host_login);
        answered("the log-in answer", () -> text(screen, cn.galdetix.mqtt.R.id.log_content).contains("\"cmd\":\"1002\""));
        until("the session's topic", () -> "订阅成功!".equals(ShadowToast.getTextOfLatestToast()));
        tap(screen, cn.galdetix.mqtt.R.id.btn_host_get_devicelist);
        answered("the device list", () -> text(screen, cn.galdetix.mqtt.R.id.log_content).contains("\"opcmd\":\"10012\""));
        assertTrue(text(screen, cn.galdetix.mqtt.R.id.log_content).contains("\"user_rights\":\"admin\""));
    }

    // ---- the rules ----

    /** A scanned code must be "#Host#" and 12 characters; another one gets a tip and binds nothing. */
    @Test
    public void aCodeOfTheWrongFormIsRefused() {
        connected();
        SmartHomeActivity home = smartHome();
        tap(home, R.id.btn_add_device);
        AddDeviceActivity add = next(AddDeviceActivity.class);
        until("the device types", () -> add.findViewById(R.id.arl_direction) != null);
        tap(add, R.id.arl_direction);
        until("the scanner", () -> shadowOf(add).peekNextStartedActivity() != null);
        ScanQRCodeActivity scan = next(ScanQRCodeActivity.class);
        // the camera's decoder reports what it read
        scan.onScanQRCodeSuccess("#Host#c29dc10a04");
        until("the tip", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请扫描正确的智能设备二维码！"));
        later(3000);
        assertNull(device("uri", GATEWAY + "c29dc10a04f"));
        assertNull(device("uri", GATEWAY + "c29dc10a04fa"));
    }

    /** The bits of a record's last two hex digits, for a body sensor and for another sensor. */
    @Test
    public void historyStatusBits() {
        SubListModel.DataBean body = new Gson().fromJson("{\"subDeviceType\":{\"extParams\":{\"app_device_subtype\":\"humanBodyInfrared\"}}}", SubListModel.DataBean.class);
        SubListModel.DataBean smoke = new Gson().fromJson("{\"subDeviceType\":{\"extParams\":{\"app_device_subtype\":\"smoke\"}}}", SubListModel.DataBean.class);
        assertEquals("检测无人", DeviceHistoryAdapter.getStatus_dec("00".getBytes(), body));
        assertEquals("检测有人 防拆报警 低电量", DeviceHistoryAdapter.getStatus_dec("0D".getBytes(), body));
        assertEquals("报警", DeviceHistoryAdapter.getStatus_dec("0101".getBytes(), smoke));
        assertEquals("无报警 故障 电源故障", DeviceHistoryAdapter.getStatus_dec("C0".getBytes(), smoke));
        assertEquals("报警 低电量 故障", DeviceHistoryAdapter.getStatus_dec("4b".toUpperCase().getBytes(), smoke));
    }

    /** A gateway that doesn't answer: after 10 s the retry view, whose tap logs in again. */
    @Test
    public void anUnansweredGatewayGivesTheRetryViewAfterTenSeconds() {
        SmartHomeSettingActivity settings = settings();
        tap(settings, R.id.arl_device_manage);
        DeviceManageActivity manage = next(DeviceManageActivity.class);
        rowsOf(manage, R.id.rv_total, r -> r.size() == 2);
        tapRow(manage.findViewById(R.id.rv_total), "书房网关", 0);
        manage.onClickMainDevice(null);
        DevicesDetailActivity detail = next(DevicesDetailActivity.class);
        assertEquals("书房网关", text(detail, R.id.tv_device_name));
        later(9900);
        assertEquals(View.GONE, detail.findViewById(R.id.view_no_data).getVisibility());
        later(100);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view_no_data).getVisibility());
        assertEquals("数据加载失败，请点击重新加载！", text(detail, R.id.tv_empty_data_msg));
        assertEquals(View.GONE, detail.findViewById(R.id.include_loading).getVisibility());
        detail.findViewById(R.id.view_no_data).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.include_loading).getVisibility());
    }

    /** The token check when the link connects: a token the server no longer knows logs the user out. */
    @Test
    public void anInvalidTokenLogsOut() {
        logIn();
        StandInServer.state().logout(UserHelper.token);
        until("the log-out", () -> !UserHelper.isLogined());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.aglhz.yicommunity.LoginActivity", login.getAction());
        until("the link's log-out", () -> ContantMqtt.user_id == null || ContantMqtt.user_id.isEmpty());
    }

    /** The server refusing the check itself (no token: the request layer had logged the user out) logs out too. */
    @Test
    public void aRefusedTokenCheckLogsOut() {
        logIn();
        StandInServer.state().logout(UserHelper.token);
        smartHome();
        until("the request layer's log-out", () -> !UserHelper.isLogined());
        until("the link's user", () -> "M1001".equals(ContantMqtt.user_id));
        assertTrue(ContantMqtt.session_id.isEmpty());
        until("the link's log-out", () -> ContantMqtt.user_id == null || ContantMqtt.user_id.isEmpty());
        assertTrue(ContantMqtt.session_id.isEmpty());
    }
}
