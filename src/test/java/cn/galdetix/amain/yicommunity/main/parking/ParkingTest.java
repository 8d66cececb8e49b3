/*
 * Drives the parking screens under Robolectric for community 和园小区: a monthly card listed and
 * recharged through the cashier, a new card applied for at a chosen car park, and a temporary fee
 * looked up and paid from the home grid. The card screens are reached by clicking a cell of the
 * steward grid and building ParkingActivity from the intent MainActivity starts. The fee screen is
 * reached from the home grid's car park picker, whose intent builds TempParkActivity the same way.
 * Each payment is checked twice: on screen, and in the payOrders list that StandInServer state
 * keeps.
 */
package cn.galdetix.amain.yicommunity.main.parking;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.parking.view.CarCardFragment;
import cn.galdetix.amain.yicommunity.main.picker.view.ParkPickerFragment;
import cn.galdetix.amain.yicommunity.main.propery.view.PayCheckFragment;
import cn.galdetix.amain.yicommunity.main.propery.view.PaySelectFragment;
import cn.galdetix.amain.yicommunity.main.steward.view.StewardFragment;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/**
 * Parking as the app opens it: ParkingActivity from the steward grid (from_to 0 my cards, 2 a new
 * card), TempParkActivity with the scan result MainActivity forwards, and the home grid's TCJF car
 * park picker.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingTest {

    @Before
    public void setUp() {
        // Each test runs logged in with C1001 as the community and sponsor 3; the cards, car parks
        // and prices asserted below all belong to this community.
        logIn();
        UserHelper.setCommunity("C1001", "和园小区", 3, "hik_vision", "hz/heyuan", "杭州市");
    }

    @Test
    public void myCardIsListedAndItsRechargeIsPaidAtTheCashier() {
        ParkingActivity activity = parking(0);
        CarCardFragment cards = topIs(activity, CarCardFragment.class);
        RecyclerView list = view(cards, R.id.recyclerView);
        // The cards load asynchronously, so the test waits for exactly one row before reading the
        // rows.
        until("my cards", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("[浙A12345|和园小区地面停车场|有效期至 2030-06-30|充值]", rows(list).toString());

        // The recharge button sits inside the card's row; idle lets the month choice appear before
        // choose picks its second entry.
        list.getChildAt(0).findViewById(R.id.bt_recharge).performClick();
        idle();
        choose(1); // 3个月  ¥600.00
        PaySelectFragment cashier = topIs(activity, PaySelectFragment.class);
        // The method list may not be bound when the cashier first shows, so the view is checked
        // for null before its adapter is read.
        until("the pay methods", () -> view(cashier, R.id.recyclerView) != null
                && ((RecyclerView) view(cashier, R.id.recyclerView)).getAdapter().getItemCount() == 2);
        assertEquals("车位月租卡充值", text(cashier, R.id.tv_pay_type));
        // 595.00 is 5.00 below the 600.00 of the three months chosen above; the order created
        // below carries the same reduced amount.
        assertEquals("595.00", text(cashier, R.id.tv_pay_money));
        click(cashier, R.id.bt_submit);

        topIs(activity, PayCheckFragment.class);
        // The check screen can show before the order is stored, so the test waits for it.
        until("the order", () -> StandInServer.state().list("payOrders").size() == 1);
        JsonObject order = StandInServer.state().list("payOrders").get(0).getAsJsonObject();
        assertEquals("park_month_card_recharge", order.get("bizType").getAsString());
        // K1001 is the card whose row was recharged, and monthCount 3 matches the entry chosen
        // above.
        assertEquals("K1001", order.get("parkCardFid").getAsString());
        assertEquals(3, order.get("monthCount").getAsInt());
        assertEquals("595.00", order.get("amount").getAsString());
    }

    @Test
    public void aNewCardNeedsACarNumberAndThenShowsAmongMyCards() {
        ParkingActivity activity = parking(2);
        ParkPickerFragment parks = topIs(activity, ParkPickerFragment.class);
        assertEquals("办理车卡", text(parks, R.id.toolbar_title));
        RecyclerView list = view(parks, R.id.recyclerView);
        // Two car parks are listed for the community, and clicking the first applies for a card
        // there.
        until("the car parks", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("[和园小区地面停车场|和园小区北门内|空余车位 118/120, 和园小区地下车库|和园小区5幢地下|空余车位 79/80]", rows(list).toString());

        list.getChildAt(0).performClick();
        idle();
        // Confirming with the car number left empty applies for nothing and only shows the
        // snackbar below.
        confirm();
        assertEquals("请输入车牌号", snackbar(activity));

        list.getChildAt(0).performClick();
        idle();
        // The car number is typed into the first EditText in the reopened dialog's window.
        find(dialog().getWindow().getDecorView(), EditText.class).setText("浙A99999");
        confirm();
        CarCardFragment cards = topIs(activity, CarCardFragment.class);
        RecyclerView mine = view(cards, R.id.recyclerView);
        until("my cards", () -> mine.getAdapter().getItemCount() == 2);
        // The new card is second, after the existing 浙A12345, and is not opened yet, so its state
        // reads 未开通.
        assertEquals("浙A99999|和园小区地面停车场|未开通|充值", rows(mine).get(1));
    }

    @Test
    public void theHomeParkingEntryTakesTheChosenCarParkToItsTemporaryPay() {
        MainActivity host = main();
        grid(host, "停车缴费");
        ParkPickerFragment parks = topIs(host, ParkPickerFragment.class);
        assertEquals("停车缴费", text(parks, R.id.toolbar_title));
        RecyclerView list = view(parks, R.id.recyclerView);
        until("the car parks", () -> list.getAdapter().getItemCount() == 2);
        // The return value is ignored; the call only makes the list's rows available to
        // getChildAt.
        rows(list);
        list.getChildAt(1).performClick();
        idle();
        // The picker does not host the fee screen. It starts TempParkActivity with the clicked car
        // park's fid, and P1002 is the second row, 和园小区地下车库.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TempParkActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("P1002", started.getStringExtra("parkPlaceFid"));

        // Robolectric only records started intents, so the activity is built by hand from the
        // captured one.
        TempParkActivity activity = Robolectric.buildActivity(TempParkActivity.class, started).setup().get();
        idle();
        activity.findViewById(R.id.bt_query).performClick();
        idle();
        // A query with no car number is refused with a snackbar.
        assertEquals("请输入车牌号", snackbar(activity));
        // in for 600 minutes: 10 hours at 5.00
        ((EditText) activity.findViewById(R.id.et_car_no)).setText("浙A66666");
        activity.findViewById(R.id.bt_query).performClick();
        until("the fee", () -> ((TextView) activity.findViewById(R.id.tv_amount)).length() > 0);
        assertEquals("和园小区地下车库|¥50.00", ((TextView) activity.findViewById(R.id.tv_park_name)).getText() + "|"
                + ((TextView) activity.findViewById(R.id.tv_amount)).getText());
        // The fee query has already created the order, so its orderNo is read now and matched
        // later against the H5 page the payment opens.
        String orderNo = StandInServer.state().list("payOrders").get(0).getAsJsonObject().get("orderNo").getAsString();
        activity.findViewById(R.id.bt_submit).performClick();
        PaySelectFragment cashier = topIs(activity, PaySelectFragment.class);
        until("the pay methods", () -> ((RecyclerView) view(cashier, R.id.recyclerView)).getAdapter().getItemCount() == 2);
        assertEquals("临时停车缴费", text(cashier, R.id.tv_pay_type));
        click(cashier, R.id.bt_submit);
        topIs(activity, PayCheckFragment.class);
        // Waiting for this snackbar lets the pay step finish before the started page is read.
        until("the pay page", () -> "确认失败，请稍后再查看".equals(snackbar(activity)));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/pay/h5/" + orderNo));
    }

    /**
     * The steward grid's row 2 holds a nested grid of parking cells. fromTo is used directly as
     * the index of the cell to click, then the intent MainActivity starts is used to build and set
     * up ParkingActivity.
     */
    private static ParkingActivity parking(int fromTo) {
        MainActivity main = main();
        RecyclerView rows = view(tab(main, R.id.rbt_steward, StewardFragment.class), R.id.recyclerView);
        until("the steward grid", () -> rows(rows).size() == 5);
        RecyclerView parking = rows.getChildAt(2).findViewById(R.id.recyclerView);
        rows(parking);
        parking.getChildAt(fromTo).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ParkingActivity activity = Robolectric.buildActivity(ParkingActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The id must name a TextView in the fragment's view, or the cast fails.
     */
    private static String text(android.support.v4.app.Fragment fragment, int id) {
        return ((TextView) view(fragment, id)).getText().toString();
    }
}
