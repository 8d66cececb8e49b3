/*
 * Robolectric tests that start MainActivity against the server state held by StandInServer.state()
 * and check what the resident sees and what each tap starts. Each test first adds records to that
 * state where it needs them (menus, quick-open doors, app versions). It then starts the activity
 * through the Screens helpers and waits for the asynchronous loading with until before reading
 * rows, dialogs, toasts, snackbars and started intents. setUp logs in and sets community C1001
 * before every test. The logged-out tests undo this at their start with UserHelper.clear.
 */
package cn.galdetix.amain.yicommunity.main;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Xml;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.LoginActivity;
import cn.galdetix.amain.yicommunity.main.convenience.ConvenienceServicesFragment;
import cn.galdetix.amain.yicommunity.main.door.DoorActivity;
import cn.galdetix.amain.yicommunity.main.door.QuickOpenActivity;
import cn.galdetix.amain.yicommunity.main.home.view.HomeFragment;
import cn.galdetix.amain.yicommunity.main.house.HouseActivity;
import cn.galdetix.amain.yicommunity.main.mine.view.MineFragment;
import cn.galdetix.amain.yicommunity.main.picker.view.ParkPickerFragment;
import cn.galdetix.amain.yicommunity.main.propery.PropertyActivity;
import cn.galdetix.amain.yicommunity.main.propery.view.PropertyPayFragment;
import cn.galdetix.amain.yicommunity.main.sociality.view.SocialityFragment;
import cn.galdetix.amain.yicommunity.main.steward.view.StewardFragment;
import cn.galdetix.amain.yicommunity.main.view.MainFragment;
import cn.galdetix.webx5.BrowserX5Activity;

import com.gc.model.SmartHomeBean;
import com.gc.module.home.view.SmartHomeActivity;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import standin.server.StandInServer;

/**
 * The start as the launcher opens it: the five tabs, the home feed and its grid, the steward grid,
 * the shake, the update, the one-key shortcut and the permission tips.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The eleven entries the home grid shows for C1001, in order; feed compares them with
     * List.equals, so both order and count must match exactly.
     */
    private static final List<String> C1001_GRID = Arrays.asList("一键开门", "物业缴费", "智能控制", "停车缴费", "我的车卡",
            "外出申请", "社区超市", "智能设备商城", "生鲜超市", "社区活动", "健康档案");
    /**
     * The android XML namespace, needed to read shortcutShortLabel from the shortcuts resource in
     * the one-key shortcut test.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    @Before
    public void setUp() {
        // Logging in comes first so that the community set next belongs to a logged-in user; tests
        // that want a logged-out start clear it again.
        logIn();
        // the resident's community as the picker sets it: the CCB bank's, with Hik doors
        UserHelper.setCommunity("C1001", "和园小区", 3, "hik_vision", "hz/heyuan", "杭州市");
    }

    /** The home list laid out, once the grid shows the given entries and the rows' changes have played. */
    private static RecyclerView feed(MainActivity main, List<String> grid) {
        // The feed is ready only when it has seven rows (banner, notice, grid, headlines, bank,
        // property services, end) and its third row holds the expected grid.
        RecyclerView list = view(shown(main, HomeFragment.class), R.id.recyclerView);
        until("the feed", () -> rows(list).size() == 7 && rows((RecyclerView) list.getChildAt(2)).equals(grid));
        // Advancing the main looper one second lets delayed work run; the same condition is then
        // checked again, so a feed that changes after that work still fails or waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        until("the feed", () -> rows(list).size() == 7 && rows((RecyclerView) list.getChildAt(2)).equals(grid));
        return list;
    }

    private static RecyclerView inner(View row) {
        // findViewById returns null when the row has no nested list, so callers pass only rows
        // that hold one.
        return row.findViewById(R.id.recyclerView);
    }

    private static String text(android.support.v4.app.Fragment page, int id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    @Test
    public void theHomeTabShowsTheServersFeed() {
        MainActivity main = main();
        // The toolbar title comes from the community name given to UserHelper.setCommunity in
        // setUp.
        assertEquals("和园小区", text(shown(main, HomeFragment.class), R.id.toolbar_title));
        RecyclerView list = feed(main, C1001_GRID);
        Banner banner = (Banner) list.getChildAt(0);
        // Two banner pages means the server returned two ads for C1001; the logged-out test gets
        // one page instead.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        until("the notice", () -> texts(list.getChildAt(1)).equals("公告|停水通知"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows(list);
        // Eleven entries are laid out in four columns; the logged-out grid of exactly five uses
        // five.
        assertEquals(4, ((GridLayoutManager) ((RecyclerView) list.getChildAt(2)).getLayoutManager()).getSpanCount());
        assertEquals("社区头条|更多|关于开展消防安全检查的通知|2024-03-08|小区春季绿化改造完成|2024-03-05", texts(list.getChildAt(3)));
        assertEquals("[账户, 速盈, 理财, 快贷, 缴费, e托保, 无感停车]", rows(inner(list.getChildAt(4))).toString());
        assertEquals("建行服务", ((TextView) list.getChildAt(4).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("物业服务|物业报修|联系物业|管理投诉|物品放行|关爱社区|问卷调查", texts(list.getChildAt(5)));
        assertEquals("已无更多内容", texts(list.getChildAt(6)));

        // the banner's linked ad opens in the browser; the other has no link
        rows(list);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // The first page's ad has a link, so the click starts the browser with it in the "url"
        // extra.
        pages.getChildAt(0).performClick();
        assertEquals("https://m.community.example/html/activity.html?id=spring", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // false jumps straight to the second page without a smooth scroll, so no animation has to
        // finish before its click.
        pages.setCurrentItem(1, false);
        rows(list);
        pages.getChildAt(1).performClick();
        // getNextStartedActivity returns null here because the second ad has no link and starts
        // nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // the notice row, the headlines' title row and a headline
        list.getChildAt(1).performClick();
        // The notice row opens a fragment inside MainActivity rather than a new activity.
        topIs(main, cn.galdetix.amain.yicommunity.main.propery.view.NoticeListFragment.class);
        // Back pops that fragment, so MainFragment is on top again before the headlines are
        // tapped.
        main.onBackPressed();
        topIs(main, MainFragment.class);
        rows(list);
        // ll_head_2 is the second headline, 小区春季绿化改造完成 in the row text checked above, which the
        // title extra confirms.
        list.getChildAt(3).findViewById(R.id.ll_head_2).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals("小区春季绿化改造完成", web.getStringExtra("title"));
        // Only the link's path and fid are checked; its prefix is not asserted.
        assertTrue(web.getStringExtra("link").endsWith("/html/community-top-news.html?fid=XW900"));
    }

    @Test
    public void eachTabShowsItsPageAndReTappingTheHomeTabReloadsIt() {
        MainActivity main = main();
        feed(main, C1001_GRID);

        // tab switches to the steward tab; its list loads asynchronously, hence the wait on its
        // first row.
        RecyclerView steward = view(tab(main, R.id.rbt_steward, StewardFragment.class), R.id.recyclerView);
        until("the houses", () -> rows(steward).get(0).equals("添加房屋|和园小区1幢1单元101|添加房屋"));
        assertEquals("[添加房屋|和园小区1幢1单元101|添加房屋, 智慧门禁|设置开门|指定开门|密码开门|开门记录|人脸采集, "
                + "智慧停车|我的车卡|车位查询|办理车卡, 智能家居|和园小区1幢1单元101|智能设备商城, 已无更多内容]", rows(steward).toString());

        SocialityFragment neighbour = tab(main, R.id.rbt_sociality, SocialityFragment.class);
        assertEquals("邻里", text(neighbour, R.id.toolbar_title));

        RecyclerView convenience = view(tab(main, R.id.rbt_convenience, ConvenienceServicesFragment.class), R.id.recyclerView);
        // Row 1 of the convenience page is the 智慧生活 category; the wait ends once its entries have
        // loaded.
        until("the categories", () -> rows(convenience).get(1).startsWith("智慧生活|家电维修"));
        assertEquals("[建行服务|账户|速盈|理财|快贷|缴费|e托保|无感停车, 智慧生活|家电维修|开锁换锁|闲置交换|快递查询, "
                + "家政服务|日常保洁|家电清洗, 地产助手|新房|二手房|租房|我要卖房|快速委托, 已无更多内容]", rows(convenience).toString());
        // the code's own notice while these services are suspended
        rows(inner(convenience.getChildAt(1)));
        // The first entry of that row, 家电维修, shows the suspension toast instead of opening a page.
        inner(convenience.getChildAt(1)).getChildAt(0).performClick();
        assertEquals("疫情期间避免交叉感染，该项功能暂停服务。敬请谅解！", ShadowToast.getTextOfLatestToast());

        MineFragment mine = tab(main, R.id.rbt_mine, MineFragment.class);
        // The account line shows the phone number the user is logged in with.
        assertEquals("账号：13800000001", text(mine, R.id.tv_account));

        // back home; the property publishes a menu, and a tap on the home tab shows it
        settled(view(tab(main, R.id.iv_home, HomeFragment.class), R.id.ptrFrameLayout));
        // A type-1 menu for C1001 added to the server's "menus" list is the thirteenth grid
        // entry's source after the reload.
        JsonObject menu = new JsonObject();
        menu.addProperty("communityCode", "C1001");
        menu.addProperty("type", 1);
        menu.addProperty("code", "WCSQ");
        menu.addProperty("name", "出门登记");
        menu.addProperty("color", "#795548");
        StandInServer.state().list("menus").add(menu);
        click(topIs(main, MainFragment.class), R.id.iv_home);
        // The reloaded grid is C1001_GRID with 出门登记 appended last.
        feed(main, concat(C1001_GRID, "出门登记"));
    }

    /**
     * Arrays.asList returns a fixed-size list whose add throws, so the entries are copied into an
     * ArrayList before one is appended.
     */
    private static List<String> concat(List<String> list, String more) {
        List<String> all = new java.util.ArrayList<>(list);
        all.add(more);
        return all;
    }

    @Test
    public void aGridCodeOpensItsScreenAndAnUnknownCodeSaysSo() {
        MainActivity main = main();
        // 物业缴费 opens PropertyPayFragment within MainActivity, so back returns to MainFragment.
        grid(main, "物业缴费");
        topIs(main, PropertyPayFragment.class);
        main.onBackPressed();
        topIs(main, MainFragment.class);

        grid(main, "健康档案");
        // 健康档案 has no screen to open, so the app shows its snackbar instead.
        assertEquals("功能暂未开通！", snackbar(main));

        grid(main, "社区活动");
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserX5Activity.class.getName(), link.getComponent().getClassName());
        // The activity page's url carries the user's token and the community code C1001 as query
        // parameters.
        assertEquals("https://m.community.example/html/activity.html?token=" + UserHelper.token + "&cmnt_c=C1001", link.getStringExtra("url"));

        // smart control: the resident's houses' smart homes
        grid(main, "智能控制");
        // The smart-home screen starts only after the houses have loaded; peekNextStartedActivity
        // waits without taking the intent, which the next line takes.
        until("the smart home", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent smart = shadowOf(main).getNextStartedActivity();
        assertEquals(SmartHomeActivity.class.getName(), smart.getComponent().getClassName());
        // The extra is read back as a serializable list and cast without a check; its first home
        // is the resident's house H1001.
        SmartHomeBean home = ((List<SmartHomeBean>) smart.getSerializableExtra("smartHomes")).get(0);
        assertEquals("和园小区1幢1单元101|H1001", home.title + "|" + home.roomDir);
    }

    @Test
    public void thePropertyServicesOpenTheirPagesAndTheContactIsCalled() {
        MainActivity main = main();
        // Row 5 is the property services; its inner list holds the entries after the 物业服务 title,
        // so index 3 is 物品放行 and index 1 is 联系物业.
        RecyclerView services = inner(feed(main, C1001_GRID).getChildAt(5));
        rows(services);
        services.getChildAt(3).findViewById(R.id.ll_chick).performClick();
        Intent release = shadowOf(main).getNextStartedActivity();
        assertEquals(PropertyActivity.class.getName(), release.getComponent().getClassName());
        // from_to is an int extra here; 3 tells PropertyActivity which page to show.
        assertEquals(3, release.getIntExtra("from_to", -1));

        services.getChildAt(1).findViewById(R.id.ll_chick).performClick();
        until("the contact", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("0571-88880000"));
        // Confirming the contact dialog starts a dial intent; nothing is called without a tap.
        confirm();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0571-88880000", call.getDataString());
    }

    @Test
    public void theCcbRowOpensTheBanksPageWithTheUsersAddress() {
        MainActivity main = main();
        // Row 4 is the bank row: index 0 is 账户 and index 6 is 无感停车.
        RecyclerView bank = inner(feed(main, C1001_GRID).getChildAt(4));
        rows(bank);
        bank.getChildAt(0).findViewById(R.id.ll_chick).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(com.ccb.companybank.MainActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is used to build the bank's activity, so the test can see which page
        // its WebView loads.
        com.ccb.companybank.MainActivity ccb = Robolectric.buildActivity(com.ccb.companybank.MainActivity.class, started).setup().get();
        android.webkit.WebView page = find(ccb.getWindow().getDecorView(), android.webkit.WebView.class);
        until("the bank's page", () -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://ibsbjstar.ccb.com.cn/CCBIS/ccbMain?ccbParam="));

        // 无感停车 opens its own address, with the user's phone
        bank.getChildAt(6).findViewById(R.id.ll_chick).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        // The parking link ends with the logged-in user's phone, 13800000001.
        assertTrue(web.getStringExtra("link").endsWith("&Sign_MblPh_No=13800000001"));
    }

    @Test
    public void loggedOutTheGridIsTheDefaultFiveAndItsEntriesAskForALogInButParking() {
        // With the user cleared and the community set to nulls and zero, the feed falls back to
        // its defaults.
        UserHelper.clear();
        UserHelper.setCommunity(null, null, 0, null, null, null);
        MainActivity main = main();
        RecyclerView list = feed(main, Arrays.asList("一键开门", "物业缴费", "智能控制", "停车缴费", "我的车卡"));
        // exactly five entries take five columns
        assertEquals(5, ((GridLayoutManager) ((RecyclerView) list.getChildAt(2)).getLayoutManager()).getSpanCount());
        // no ads: the banner's own picture
        assertEquals(1, ((ViewPager) ((Banner) list.getChildAt(0)).getChildAt(0)).getAdapter().getCount());
        assertEquals("公告|暂无公告", texts(list.getChildAt(1)));

        grid(main, "物业缴费");
        // 物业缴费 needs a logged-in user, so it starts LoginActivity instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        grid(main, "停车缴费");
        // 停车缴费 opens its park picker without a log-in.
        topIs(main, ParkPickerFragment.class);
    }

    @Test
    public void twoBacksWithinTwoSecondsLeaveForTheLauncher() {
        MainActivity main = main();
        // The first back only shows the toast; nothing is started and the activity stays.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // the window is two seconds (of the device's clock): a back after more asks again
        sleep(2100);
        main.onBackPressed();
        assertNull(shadowOf(main).getNextStartedActivity());
        // This back comes within two seconds of the previous one, so the launcher's home intent is
        // started.
        main.onBackPressed();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The activity goes to the background through the home intent rather than finishing.
        assertFalse(main.isFinishing());
    }

    @Test
    public void aShakeListsTheOneKeyDoorsAndTheChosenOneOpens() {
        // Two quick-open doors for member M1001, so a shake has to ask which one to open.
        for (String door : new String[]{"D1001", "D1002"}) {
            JsonObject quick = new JsonObject();
            quick.addProperty("memberId", "M1001");
            quick.addProperty("deviceId", door);
            StandInServer.state().list("doorQuickOpens").add(quick);
        }
        MainActivity main = main();
        feed(main, C1001_GRID);
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added only after the activity exists, hence the tab switch below so
        // the home tab registers for it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // the home tab hidden and shown again listens to the new sensor
        tab(main, R.id.rbt_steward, StewardFragment.class);
        tab(main, R.id.iv_home, HomeFragment.class);

        // still, then shaken (the sensor is read every 100 ms of the device's clock)
        shake(sensors, 0);
        sleep(120);
        shake(sensors, 100);
        until("the door picker", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请选择开哪扇门"));
        RecyclerView doors = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        assertEquals("[1幢1单元门|和园小区|在线, 北大门|和园小区|在线]", rows(doors).toString());
        // Child 1 is 北大门, the second door listed.
        doors.getChildAt(1).performClick();
        until("the door open", () -> "开门成功，欢迎回家，我的主人！".equals(snackbar(main)));
        JsonObject opening = StandInServer.state().list("doorOpenRecords").get(0).getAsJsonObject();
        // The server's first open record shows which door the chosen row opened.
        assertEquals("北大门", opening.get("deviceName").getAsString());
    }

    /**
     * Wraps Thread.sleep so tests need no throws clause; an interruption fails the test as an
     * AssertionError.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sends one accelerometer event with the given x and zero y and z to the listeners registered
     * with the shadowed SensorManager.
     */
    private static void shake(SensorManager sensors, float x) {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0, 0}).build());
    }

    @Test
    public void afterLoggingInOnTheMineTabTheStewardTabShowsTheHouses() {
        // Logged out, the steward tab lists no house between its two 添加房屋 entries.
        UserHelper.clear();
        MainActivity main = main();
        RecyclerView steward = view(tab(main, R.id.rbt_steward, StewardFragment.class), R.id.recyclerView);
        until("no houses", () -> rows(steward).get(0).equals("添加房屋|添加房屋"));
        // Tapping the user area on the mine tab starts LoginActivity, which is built here from
        // that intent.
        click(tab(main, R.id.rbt_mine, MineFragment.class), R.id.ll_user);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        // The log-in is done when LoginActivity finishes itself.
        until("the log-in", login::isFinishing);
        tab(main, R.id.rbt_steward, StewardFragment.class);
        // Each check first advances the main looper 100 ms, so the reload after the log-in can run
        // between checks.
        until("the houses", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rows(steward).get(0).equals("添加房屋|和园小区1幢1单元101|添加房屋");
        });
    }

    @Test
    public void theStewardGridOpensTheDoorHubTheHousesAndSetsAFamilyNumber() {
        // An empty door type in place of hik_vision gives the door row a sixth entry, 亲情号码.
        UserHelper.setCommunity("C1001", "和园小区", 3, "", "hz/heyuan", "杭州市");
        MainActivity main = main();
        RecyclerView rows = view(tab(main, R.id.rbt_steward, StewardFragment.class), R.id.recyclerView);
        until("the houses", () -> rows(rows).get(0).equals("添加房屋|和园小区1幢1单元101|添加房屋"));
        RecyclerView doors = inner(rows.getChildAt(1));
        assertEquals("[设置开门, 指定开门, 密码开门, 开门记录, 人脸采集, 亲情号码]", rows(doors).toString());
        doors.getChildAt(0).performClick();
        Intent hub = shadowOf(main).getNextStartedActivity();
        assertEquals(DoorActivity.class.getName(), hub.getComponent().getClassName());
        // Unlike PropertyActivity's int, DoorActivity's from_to is a String extra, "0" for this
        // entry.
        assertEquals("0", hub.getStringExtra("from_to"));

        RecyclerView houses = inner(rows.getChildAt(0));
        rows(houses);
        // The first house entry opens HouseActivity with that house's fid, community and address.
        houses.getChildAt(0).performClick();
        Intent house = shadowOf(main).getNextStartedActivity();
        assertEquals(HouseActivity.class.getName(), house.getComponent().getClassName());
        assertEquals("H1001|和园小区|和园小区1幢1单元101", house.getStringExtra("fid") + "|" + house.getStringExtra("title") + "|" + house.getStringExtra("address"));

        // family numbers: the houses with theirs; one changed
        rows(doors);
        // Child 5 is 亲情号码; its dialog lists each house with its current family number.
        doors.getChildAt(5).performClick();
        until("the family numbers", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        assertEquals("和园小区1幢1单元101  张三：13800000001", dialog().getListView().getAdapter().getItem(0).toString());
        choose(0);
        // Seven digits are refused with the snackbar; the number must have eleven.
        find(dialog().getWindow().getDecorView(), EditText.class).setText("1390000");
        confirm();
        assertEquals("请输入11位手机号码", snackbar(main));
        doors.getChildAt(5).performClick();
        until("the family numbers", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        choose(0);
        find(dialog().getWindow().getDecorView(), EditText.class).setText("13900000009");
        confirm();
        until("the answer", () -> "亲情号码已设置".equals(snackbar(main)));
        // The server's family-phone record for inhabitant I1001 now holds the new number.
        assertEquals("13900000009", StandInServer.state().find("familyPhones", "inhabitantFid", "I1001").get("phoneNo").getAsString());
    }

    @Test
    public void aNewerVersionIsOfferedAndItsDownloadCheckedBeforeTheInstall() {
        // A version record with a versionCode of 2 makes the app offer an update when MainActivity
        // starts.
        JsonObject version = new JsonObject();
        version.addProperty("versionCode", 2);
        version.addProperty("versionName", "1.1");
        version.addProperty("log", "新增摇一摇开门");
        StandInServer.state().list("appVersions").add(version);
        MainActivity main = main();
        until("the offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("新增摇一摇开门", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        // The installer is started from the application context, not the activity, so its shadow
        // is the one checked.
        until("the installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is cached under update/ as the package name joined to the versionName.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update/cn.galdetix.amain-1.1.apk");
        assertTrue(apk.length() > 0);

        // a download that doesn't match its MD5 is not installed
        version.addProperty("md5", "0123456789abcdef0123456789abcdef");
        main = main();
        until("the offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        confirm();
        until("the check", () -> "安装包校验失败，请重新下载".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The failed check deletes the downloaded file as well as skipping the install.
        assertFalse(apk.exists());
    }

    @Test
    public void theOneKeyShortcutOpensTheOnlyOneKeyDoorAndCloses() throws Exception {
        JsonObject quick = new JsonObject();
        quick.addProperty("memberId", "M1001");
        quick.addProperty("deviceId", "D1001");
        StandInServer.state().list("doorQuickOpens").add(quick);
        // the launcher reads the launcher activity's shortcuts and starts the one-key one's intent
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The launcher activity's meta-data names the shortcuts XML resource read below.
        ComponentName launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent();
        XmlResourceParser xml = app.getResources().getXml(app.getPackageManager()
                .getActivityInfo(launcher, PackageManager.GET_META_DATA).metaData.getInt("android.app.shortcuts"));
        // Holds the last shortcutShortLabel resource id seen on a start tag; 0 is both the default
        // and the fallback for tags without one.
        int label = 0;
        // Reads forward until the first intent tag, so the label kept is the one of the shortcut
        // that holds this intent.
        while (xml.next() != XmlPullParser.START_TAG || !xml.getName().equals("intent")) {
            if (xml.getEventType() == XmlPullParser.START_TAG) label = xml.getAttributeResourceValue(ANDROID, "shortcutShortLabel", label);
        }
        assertEquals("一键开门", app.getString(label));
        // parseIntent reads the intent element the parser stands on, as the launcher would.
        Intent intent = Intent.parseIntent(app.getResources(), xml, Xml.asAttributeSet(xml));
        assertEquals(QuickOpenActivity.class.getName(), intent.getComponent().getClassName());
        // With a single quick-open door the shortcut opens it without a picker.
        QuickOpenActivity shortcut = Robolectric.buildActivity(QuickOpenActivity.class, intent).setup().get();
        until("the door open", () -> "开门成功，欢迎回家，我的主人！".equals(snackbar(shortcut)));
        assertEquals("1幢1单元门", StandInServer.state().list("doorOpenRecords").get(0).getAsJsonObject().get("deviceName").getAsString());
        // Two seconds after the opening the shortcut activity finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shortcut.isFinishing());
    }

    @Test
    public void theFirstStartExplainsThePermissionsAndAsksForThem() {
        // The activity is built directly here, and idle lets its start-up dialogs appear.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // logged in, the permission tips come first; the request dialog is under them
        assertEquals("权限管理", ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());
        // The negative button dismisses the top dialog; the tips are then found among all shown
        // dialogs by their bt_1 button.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        View tips = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.bt_1) != null).findFirst().get().getWindow().getDecorView();
        String reasons = ((TextView) tips.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(reasons, reasons.contains("想访问您的位置") && reasons.contains("麦克风"));
        tips.findViewById(R.id.bt_1).performClick();
        idle();
        // Six permissions are requested once the tips are confirmed.
        assertEquals(6, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);

        // answered, the request is not made again
        main.onRequestPermissionsResult(MainActivity.PERMISSION_REQUEST_CODE, shadowOf(main).getLastRequestedPermission().requestedPermissions, new int[6]);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // A second start after the answer shows no tips dialog.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.bt_1) != null));
    }
}
