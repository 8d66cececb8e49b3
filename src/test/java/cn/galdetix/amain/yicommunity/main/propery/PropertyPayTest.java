package cn.galdetix.amain.yicommunity.main.propery;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.propery.view.PayCheckFragment;
import cn.galdetix.amain.yicommunity.main.propery.view.PayResultedFragment;
import cn.galdetix.amain.yicommunity.main.propery.view.PaySelectFragment;
import cn.galdetix.amain.yicommunity.main.propery.view.PropertyPayFragment;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * The property fee as the home grid's WYJF opens it (PropertyPayFragment on the test host until the
 * home tab is in the build): the resident's unpaid bills, the cashier, the check screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertyPayTest {
    private Host host;
    private PropertyPayFragment bills;
    private RecyclerView list;

    @Before
    public void setUp() {
        logIn();
        UserHelper.setCommunity("C1001", "和园小区", 3, "hik_vision", "hz/heyuan", "杭州市");
        host = host(PropertyPayFragment.newInstance());
        bills = topIs(host, PropertyPayFragment.class);
        list = view(bills, R.id.recyclerView);
    }

    @Test
    public void aPaidBillReachesTheCheckScreenUnpaidAndPaidOnceItsOrderIsPaid() {
        until("the bills", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("[2024年3月物业费|1幢1单元101|¥120.50, 2024年4月物业费|1幢1单元101|¥120.50, 2024年公共能耗分摊|1幢1单元101|¥36.00]",
                rows(list).toString());
        tick(0, 2);
        assertEquals("¥156.50", text(bills, R.id.tv_sum));

        // WeChat comes first with its 5.00 cut; the payment library opens the order's H5 page
        PaySelectFragment cashier = cashier();
        assertEquals("[微信支付|立减5.00元, 支付宝|享受0.88折]", rows(view(cashier, R.id.recyclerView)).toString());
        assertEquals("物业缴费", text(cashier, R.id.tv_pay_type));
        assertEquals("151.50", text(cashier, R.id.tv_pay_money));
        click(cashier, R.id.bt_submit);
        PayCheckFragment check = topIs(host, PayCheckFragment.class);
        until("the pay page", () -> "确认失败，请稍后再查看".equals(snackbar(host)));
        JsonObject order = order(0);
        assertEquals("property_bill_pay", order.get("bizType").getAsString());
        assertEquals("156.50", order.get("amount").getAsString());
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
        cashier = cashier();
        RecyclerView methods = view(cashier, R.id.recyclerView);
        rows(methods);
        methods.getChildAt(1).performClick();
        idle();
        assertEquals("106.04", text(cashier, R.id.tv_pay_money));
        assertEquals("120.50", text(cashier, R.id.tv_pay_money2));
        click(cashier, R.id.bt_submit);
        check = topIs(host, PayCheckFragment.class);
        until("the Alipay step", () -> "未安装支付宝".equals(snackbar(host)));
        order(1).addProperty("status", 1);
        result = check(check);
        assertEquals("支付成功", text(result, R.id.tv_result));
        assertEquals("106.04", text(result, R.id.tv_pay_money));
        click(result, R.id.bt_submit);

        topIs(host, PropertyPayFragment.class);
        reloaded();
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(rows(list).get(0).startsWith("2024年4月物业费|"));
    }

    @Test
    public void noBillChosenGoesNowhere() {
        until("the bills", () -> list.getAdapter().getItemCount() == 3);
        click(bills, R.id.bt_submit);
        assertEquals("请选择要缴纳的账单", snackbar(host));
        assertTrue(top(host) instanceof PropertyPayFragment);
    }

    /** The bills reload when the page shows again: waits until its loading box is gone. */
    private static void reloaded() {
        until("the bills reloaded", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private void tick(int... rows) {
        rows(list);
        for (int row : rows) list.getChildAt(row).performClick();
        idle();
    }

    private PaySelectFragment cashier() {
        click(bills, R.id.bt_submit);
        PaySelectFragment cashier = topIs(host, PaySelectFragment.class);
        RecyclerView methods = view(cashier, R.id.recyclerView);
        until("the pay methods", () -> methods.getAdapter().getItemCount() == 2);
        return cashier;
    }

    /** Waits out the check screen's 8 s lock and asks for the order's state. */
    private PayResultedFragment check(PayCheckFragment check) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.GONE, view(check, R.id.ll_loading_progress).getVisibility());
        click(check, R.id.bt_submit);
        return topIs(host, PayResultedFragment.class);
    }

    private static JsonObject order(int i) {
        return StandInServer.state().list("payOrders").get(i).getAsJsonObject();
    }

    private static String text(android.support.v4.app.Fragment fragment, int id) {
        return ((TextView) view(fragment, id)).getText().toString();
    }
}
