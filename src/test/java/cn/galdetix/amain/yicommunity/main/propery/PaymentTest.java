package cn.galdetix.amain.yicommunity.main.propery;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.adialog.dialog.LoadingDialog;
import cn.galdetix.amain.BuildConfig;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.propery.view.PayCheckFragment;
import cn.galdetix.amain.yicommunity.main.propery.view.PayResultedFragment;
import cn.galdetix.amain.yicommunity.main.propery.view.PaySelectFragment;
import cn.galdetix.amain.yicommunity.main.propery.view.PropertyPayFragment;
import cn.galdetix.webx5.BrowserX5Activity;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * The property fee as the home grid's WYJF opens it: the resident's unpaid bills, the cashier (PaySelectFragment), the
 * sponsor and pay paths of PayCenterPresenter and the check screen. 和园小区 pays through the
 * payment library (channel "1"), 月湖小区 through the pay center (channel "2").
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private MainActivity host;
    private PropertyPayFragment bills;
    private RecyclerView list;

    @Before
    public void setUp() {
        logIn();
    }

    @Test
    public void aPaidBillReachesTheCheckScreenUnpaidAndPaidOnceItsOrderIsPaid() {
        open("C1001", 3, 3);
        assertEquals("[2024年3月物业费|1幢1单元101|¥120.50, 2024年4月物业费|1幢1单元101|¥120.50, 2024年公共能耗分摊|1幢1单元101|¥36.00]",
                rows(list).toString());
        tick(0, 2);
        assertEquals("¥156.50", text(bills, R.id.tv_sum));

        // WeChat comes first with its 5.00 cut, which the order charges; the payment library opens the order's H5 page
        PaySelectFragment cashier = cashier(2);
        assertEquals("[微信支付|立减5.00元, 支付宝|享受0.88折]", rows(view(cashier, R.id.recyclerView)).toString());
        assertEquals("物业缴费", text(cashier, R.id.tv_pay_type));
        assertEquals("151.50", text(cashier, R.id.tv_pay_money));
        click(cashier, R.id.bt_submit);
        PayCheckFragment check = topIs(host, PayCheckFragment.class);
        until("the pay page", () -> "确认失败，请稍后再查看".equals(snackbar(host)));
        JsonObject order = order(0);
        assertEquals("property_bill_pay", order.get("bizType").getAsString());
        assertEquals("151.50", order.get("amount").getAsString());
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith("/pay/h5/" + order.get("orderNo").getAsString()));

        PayResultedFragment result = check(check);
        assertEquals("支付失败", text(result, R.id.tv_result));
        assertEquals(order.get("orderNo").getAsString(), text(result, R.id.tv_order_no));
        click(result, R.id.bt_submit);

        // again by Alipay, 0.88 of 120.50; Alipay is not installed, and the test pays the order
        topIs(host, PropertyPayFragment.class);
        reloaded();
        assertEquals(3, list.getAdapter().getItemCount());
        tick(0);
        cashier = cashier(2);
        choose(cashier, 1);
        assertEquals("106.04", text(cashier, R.id.tv_pay_money));
        assertEquals("120.50", text(cashier, R.id.tv_pay_money2));
        click(cashier, R.id.bt_submit);
        check = topIs(host, PayCheckFragment.class);
        until("the Alipay step", () -> "未安装支付宝".equals(snackbar(host)));
        assertEquals("106.04", order(1).get("amount").getAsString());
        order(1).addProperty("status", 1);
        result = check(check);
        assertEquals("支付成功", text(result, R.id.tv_result));
        assertEquals("106.04", text(result, R.id.tv_pay_money));
        click(result, R.id.bt_submit);

        topIs(host, PropertyPayFragment.class);
        until("the paid bill gone", () -> list.getAdapter().getItemCount() == 2);
        reloaded();
        assertTrue(rows(list).get(0).startsWith("2024年4月物业费|"));
    }

    @Test
    public void noBillChosenGoesNowhere() {
        open("C1001", 3, 3);
        click(bills, R.id.bt_submit);
        assertEquals("请选择要缴纳的账单", snackbar(host));
        assertTrue(top(host) instanceof PropertyPayFragment);
    }

    // ---- the cashier's and the presenter's rules ----

    @Test
    public void eachPromotionSetsTheAmountToPay() {
        open("C1002", 2, 1);
        tick(0);
        PaySelectFragment cashier = cashier(3);
        assertEquals("[微信支付|满100.00元减10.00元, 支付宝|随机立减0.10元至2.00元, 农行掌银|仅需支付0.01元]",
                rows(view(cashier, R.id.recyclerView)).toString());
        // 98.00 stays under the 100.00 the cut needs
        assertEquals("98.00", text(cashier, R.id.tv_pay_money));
        assertEquals(View.GONE, view(cashier, R.id.rl_pay_money2).getVisibility());
        // the random cut is drawn later: the whole sum is shown
        choose(cashier, 1);
        assertEquals("98.00", text(cashier, R.id.tv_pay_money));
        assertEquals(View.GONE, view(cashier, R.id.rl_pay_money2).getVisibility());
        choose(cashier, 2);
        assertEquals("0.01", text(cashier, R.id.tv_pay_money));
        assertEquals("98.00", text(cashier, R.id.tv_pay_money2));
    }

    @Test
    public void throughThePayCenterEachMethodTakesItsOwnPath() {
        open("C1002", 0, 1);

        // 微信 -> 206: no pay center call; the check screen offers the mini program
        PayCheckFragment check = payBy(0);
        AlertDialog miniProgram = dialog();
        assertEquals("即将跳转微信小程序，是否跳转？", ((TextView) miniProgram.findViewById(android.R.id.message)).getText().toString());
        confirm();
        assertEquals("跳转失败，请检查是否安装了微信", snackbar(host));
        assertEquals("206", order(0).get("payMethod").getAsString());
        assertEquals(null, order(0).get("paymentType"));
        back(check);

        // 支付宝 -> 101: the pay center's page, read by Alipay's scanner
        install("com.eg.android.AlipayGphone", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "alipays");
        payBy(1);
        assertEquals("101", order(1).get("payMethod").getAsString());
        Uri alipay = shadowOf(host).getNextStartedActivity().getData();
        assertEquals("alipays", alipay.getScheme());
        assertTrue(alipay.getQueryParameter("qrcode").endsWith("/pay/h5/" + order(1).get("orderNo").getAsString()));
        back(topIs(host, PayCheckFragment.class));

        // 农行 without the bank app -> 500: the bank's web page, once the user agrees
        tick(0);
        PaySelectFragment cashier = cashier(3);
        choose(cashier, 2);
        click(cashier, R.id.bt_submit);
        dialog();
        confirm();
        topIs(host, PayCheckFragment.class);
        assertEquals("500", order(2).get("payMethod").getAsString());
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(BrowserX5Activity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/pay/h5/" + order(2).get("orderNo").getAsString()));
    }

    @Test
    public void theBankAppPaysOnlyWhereTheBankSponsorsAndReturnsToThisApp() {
        install("com.android.bankabc", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);

        // another bank's community: the web page is offered although the bank app is there
        open("C1002", 3, 1);
        tick(0);
        PaySelectFragment cashier = cashier(3);
        choose(cashier, 2);
        click(cashier, R.id.bt_submit);
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("500", order(0).get("payMethod").getAsString());

        // the bank's own community: 501, its app opens with the order and this app to return to
        UserHelper.setCommunity("C1002", "月湖小区", 2, "", "nb/yuehu", "宁波市");
        host.onBackPressed();
        topIs(host, PropertyPayFragment.class);
        reloaded();
        payBy(2);
        assertEquals("501", order(1).get("payMethod").getAsString());
        Intent bank = shadowOf(host).getNextStartedActivity();
        assertEquals("com.android.bankabc", bank.getPackage());
        assertEquals(BuildConfig.APPLICATION_ID, bank.getStringExtra("callbackPackage"));
        assertEquals("ABC" + order(1).get("orderNo").getAsString(), bank.getStringExtra("tokenID"));
    }

    @Test
    public void aChannelTheAppDoesNotKnowOpensNothing() {
        StandInServer.state().find("communities", "code", "C1002").addProperty("payChannel", "3");
        open("C1002", 2, 1);
        tick(0);
        PaySelectFragment cashier = cashier(3);
        click(cashier, R.id.bt_submit);
        until("the toast", () -> "支付通道3未开通，请先更新应用".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top(host) instanceof PaySelectFragment);
    }

    @Test
    public void withNoPayMethodListedTheCashierSaysSo() {
        open("C1001", 0, 3);
        UserHelper.setCommunity("C1001", "和园小区", 0, "hik_vision", "hz/nowhere", "杭州市");
        tick(0);
        click(bills, R.id.bt_submit);
        PaySelectFragment cashier = topIs(host, PaySelectFragment.class);
        until("no method", () -> "暂无支付方式！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) view(cashier, R.id.recyclerView)).getAdapter().getItemCount());

        // paying with no method leaves the cashier open
        click(cashier, R.id.bt_submit);
        assertTrue(top(host) instanceof PaySelectFragment);
        assertEquals(0, StandInServer.state().list("payOrders").size());
    }

    // ---- helpers ----

    /** Puts another app on the device: an activity of that package answering the intent. */
    private static void install(String packageName, String action, String category, String scheme) {
        ComponentName activity = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        if (scheme != null) filter.addDataScheme(scheme);
        ShadowPackageManager device = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        device.addActivityIfNotPresent(activity);
        device.addIntentFilterForActivity(activity, filter);
    }

    /** The bills page of a community, with its bank sponsor, once it lists the given number. */
    private void open(String community, int sponsor, int count) {
        boolean heyuan = community.equals("C1001");
        UserHelper.setCommunity(community, heyuan ? "和园小区" : "月湖小区", sponsor, heyuan ? "hik_vision" : "",
                heyuan ? "hz/heyuan" : "nb/yuehu", heyuan ? "杭州市" : "宁波市");
        host = main();
        grid(host, "物业缴费");
        bills = topIs(host, PropertyPayFragment.class);
        list = view(bills, R.id.recyclerView);
        until("the bills", () -> list.getAdapter().getItemCount() == count);
    }

    /** The bills reload whenever the page shows again: waits until no loading box is left. */
    private static void reloaded() {
        until("the bills reloaded", () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }

    private void tick(int... rows) {
        rows(list);
        for (int row : rows) list.getChildAt(row).performClick();
        idle();
    }

    private PaySelectFragment cashier(int methods) {
        click(bills, R.id.bt_submit);
        PaySelectFragment cashier = topIs(host, PaySelectFragment.class);
        RecyclerView rv = view(cashier, R.id.recyclerView);
        until("the pay methods", () -> rv.getAdapter().getItemCount() == methods);
        return cashier;
    }

    private static void choose(PaySelectFragment cashier, int method) {
        RecyclerView methods = view(cashier, R.id.recyclerView);
        rows(methods);
        methods.getChildAt(method).performClick();
        idle();
    }

    /** Pays the first bill by a method of the cashier and waits for the check screen. */
    private PayCheckFragment payBy(int method) {
        tick(0);
        PaySelectFragment cashier = cashier(3);
        choose(cashier, method);
        click(cashier, R.id.bt_submit);
        return topIs(host, PayCheckFragment.class);
    }

    private void back(PayCheckFragment check) {
        reloaded(); // the bills page showed for a moment between the cashier and the check screen
        host.onBackPressed();
        idle();
        topIs(host, PropertyPayFragment.class);
        reloaded();
    }

    /** Waits out the check screen's 8 s lock and asks for the order's state. */
    private PayResultedFragment check(PayCheckFragment check) {
        reloaded(); // the bills page showed for a moment between the cashier and the check screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.GONE, view(check, R.id.ll_loading_progress).getVisibility());
        click(check, R.id.bt_submit);
        PayResultedFragment result = topIs(host, PayResultedFragment.class);
        reloaded(); // and again between the check screen and the result
        return result;
    }

    private static JsonObject order(int i) {
        return StandInServer.state().list("payOrders").get(i).getAsJsonObject();
    }

    private static String text(android.support.v4.app.Fragment fragment, int id) {
        return ((TextView) view(fragment, id)).getText().toString();
    }
}
