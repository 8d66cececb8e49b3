/*
 * Robolectric tests that drive the housekeeping pages inside MessageActivity, starting from the
 * categories page that setUp opens after logging in. Each test moves between pages by tapping
 * views and checks the texts and list rows the pages show, using until to wait for data that loads
 * asynchronously. The helpers chain those moves: openService goes through openServices, myBookings
 * opens the bookings from the categories toolbar, and backTo returns to an earlier page. Every
 * helper reads the page on top of the activity field's stack, so each must be called while the
 * page it expects is showing. For example, openService and myBookings assert that the categories
 * page is on top.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.galdetix.albs.location.LocationFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.housekeeping.view.HouseKeepingCommentFragment;
import cn.galdetix.amain.yicommunity.main.housekeeping.view.HouseKeepingCommentListFragment;
import cn.galdetix.amain.yicommunity.main.housekeeping.view.HouseKeepingDetailsFragment;
import cn.galdetix.amain.yicommunity.main.housekeeping.view.HouseKeepingListFragment;
import cn.galdetix.amain.yicommunity.main.housekeeping.view.HouseKeepingMenuFragment;
import cn.galdetix.amain.yicommunity.main.housekeeping.view.HouseKeepingMerchantFragment;
import cn.galdetix.amain.yicommunity.main.housekeeping.view.HouseKeepingOrderDetailsFragment;
import cn.galdetix.amain.yicommunity.main.housekeeping.view.HouseKeepingOrderFragment;
import cn.galdetix.amain.yicommunity.main.housekeeping.view.HouseKeepingOrderListFragment;
import cn.galdetix.amain.yicommunity.main.message.MessageActivity;
import cn.galdetix.amain.yicommunity.main.services.view.RemarkFragment;
import cn.galdetix.amain.yicommunity.web.WebActivity;
import cn.galdetix.selector.time.DateModel;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Housekeeping from its categories page, on the message centre's host: categories, services, a service's detail and merchant,
 * booking, my bookings and rating.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseKeepingTest {
    /**
     * The host activity is built fresh in setUp for each test, and all helpers find the current
     * page through it.
     */
    private MessageActivity activity;

    @Before
    public void setUp() {
        logIn();
        activity = onMessageCentre(HouseKeepingMenuFragment.newInstance());
    }

    @Test
    public void theCategoriesShowAndASubCategoryListsItsServices() {
        HouseKeepingMenuFragment menu = topIs(activity, HouseKeepingMenuFragment.class);
        RecyclerView left = view(menu, R.id.rv_menu);
        RecyclerView right = view(menu, R.id.rv_sub_menu);
        // The category adapter fills asynchronously, so rows are read only once all three
        // categories are present.
        until("the categories", () -> left.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("家庭保洁", "家电清洗", "维修安装"), rows(left));
        // Each right-pane entry is one section: its title followed by its sub-categories, joined
        // with "|".
        assertEquals(Arrays.asList("家庭保洁|日常保洁|深度保洁", "家电清洗|空调清洗|油烟机清洗", "维修安装|水电维修"), rows(right));

        // a left tap highlights that category
        rows(left);
        // rows lays the list out first, so that getChildAt finds a child to tap. The second rows
        // call after the tap rebinds the rows, so the highlight visibilities reflect the new
        // selection.
        left.getChildAt(1).performClick();
        rows(left);
        assertEquals(View.VISIBLE, left.getChildAt(1).findViewById(R.id.view_left).getVisibility());
        assertEquals(View.INVISIBLE, left.getChildAt(0).findViewById(R.id.view_left).getVisibility());

        HouseKeepingListFragment list = openServices(right, 0, 0);
        assertEquals("日常保洁", ((TextView) view(list, R.id.toolbar_title)).getText().toString());
        RecyclerView services = view(list, R.id.recyclerView);
        assertEquals(Arrays.asList("日常保洁2小时|¥80.00|0人付款", "日常保洁4小时|¥150.00|0人付款"), rows(services));
        // The toolbar menu switches the services to a two-column grid. The rows are then read
        // again only after the loading placeholder has gone.
        click(list, R.id.toolbar_menu);
        assertEquals(2, ((android.support.v7.widget.GridLayoutManager) services.getLayoutManager()).getSpanCount());
        until("the grid", () -> !rows(services).contains("正在加载..."));
        // Only the first two entries are compared, because after the switch the list can hold more
        // entries than the two services.
        assertEquals(Arrays.asList("日常保洁2小时|¥80.00|0人付款", "日常保洁4小时|¥150.00|0人付款"), rows(services).subList(0, 2));
    }

    @Test
    public void aServiceShowsItsMerchantAndLatestComment() {
        HouseKeepingDetailsFragment detail = openService(0, 0, 0);
        assertEquals("日常保洁2小时", text(detail, R.id.tv_title_name));
        assertEquals("¥80.00", text(detail, R.id.tv_price));
        assertEquals("洁家家政", text(detail, R.id.tv_company));
        assertEquals("已认证", text(detail, R.id.tv_approve_state));
        assertEquals("0571-88886666", text(detail, R.id.tv_phone));
        // The comment block's texts end with the link text for viewing all comments. That part is
        // stripped, leaving only the author, the rating and the content.
        assertEquals("李四|好评|阿姨很细心，打扫得很干净。", texts(view(detail, R.id.ll_comment_more)).replace("|查看全部评论", ""));
        assertEquals("2小时", text(detail, R.id.tv_service_time_reference));

        click(detail, R.id.ll_comment_more);
        HouseKeepingCommentListFragment comments = topIs(activity, HouseKeepingCommentListFragment.class);
        RecyclerView rv = view(comments, R.id.recyclerView);
        // Two comments are expected, ordered newest first by their timestamps.
        until("the comments", () -> rv.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("李四|好评|阿姨很细心，打扫得很干净。|2024-03-05 10:00:00", "李四|中评|准时到，还算干净。|2024-03-01 11:00:00"), rows(rv));
        // The comment list is popped so that the detail page is on top again before its merchant
        // block is tapped.
        backTo(HouseKeepingDetailsFragment.class);

        click(detail, R.id.ll_business_info);
        HouseKeepingMerchantFragment merchant = topIs(activity, HouseKeepingMerchantFragment.class);
        assertEquals("洁家家政", text(merchant, R.id.tv_name_merchant));
        assertEquals("5年", text(merchant, R.id.tv_age_merchant));
        assertEquals(2, ((RecyclerView) view(merchant, R.id.rv_scene_merchant)).getAdapter().getItemCount());
        click(merchant, R.id.bt_call_merchant);
        // The call button starts an activity whose data is a tel: URI of the same number the
        // detail page shows.
        assertEquals("tel:0571-88886666", shadowOf(activity).getNextStartedActivity().getDataString());

        Toolbar toolbar = view(merchant, R.id.toolbar);
        // performIdentifierAction runs the menu item as if the user had chosen it from the
        // toolbar.
        toolbar.getMenu().performIdentifierAction(R.id.action_report, 0);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Only the end of the link is checked, so the base address does not matter. That end must
        // carry the current token and the merchant id HM1.
        assertTrue(web.getStringExtra("link").endsWith("/html/report.html?token=" + cn.galdetix.amain.yicommunity.common.Constants.token() + "&fid=HM1"));
        toolbar.getMenu().performIdentifierAction(R.id.action_remark, 0);
        RemarkFragment remark = topIs(activity, RemarkFragment.class);
        assertEquals("HM1", remark.getArguments().getString("fid"));
    }

    @Test
    public void aBookedServiceShowsInMyBookings() {
        HouseKeepingDetailsFragment detail = openService(0, 0, 0);
        click(detail, R.id.bt_reservation);
        HouseKeepingOrderFragment form = topIs(activity, HouseKeepingOrderFragment.class);
        // The booking form shows the same price as the detail page but without the currency sign.
        assertEquals("80.00", text(form, R.id.tv_price));

        type(form, R.id.et_detailed_address, "1幢1单元101");
        type(form, R.id.et_compellation, "张三");
        type(form, R.id.et_phone, "13800000001");
        click(form, R.id.ll_payment);
        // With neither a time nor an area chosen, the time prompt is the message that appears. So
        // the time is checked before the other fields.
        assertEquals("请选择服务时间！", snackbar(activity));

        click(form, R.id.ll_select_time);
        // pickFirstSlot returns tomorrow's date as yyyy-MM-dd. It is used below to build the
        // expected service time, for example "2024-03-10 08:00".
        String day = pickFirstSlot();
        assertTrue(text(form, R.id.tv_time).endsWith("08:00"));
        click(form, R.id.ll_select_address);
        pickAddress("和园");
        // A 10-digit number passes the time check but fails the 11-digit phone check. Retyping all
        // 11 digits then lets the booking go through after the confirm dialog.
        type(form, R.id.et_phone, "1380000000");
        click(form, R.id.ll_payment);
        assertEquals("请输入11位手机号码！", snackbar(activity));
        type(form, R.id.et_phone, "13800000001");
        click(form, R.id.ll_payment);
        confirm();

        HouseKeepingOrderDetailsFragment order = topIs(activity, HouseKeepingOrderDetailsFragment.class);
        until("the booking", () -> text(order, R.id.tv_statu).length() > 0);
        assertEquals("待接单", text(order, R.id.tv_statu));
        assertEquals(day + " 08:00", text(order, R.id.tv_service_time));
        // The address is the picked place's address, then a space, then the detail typed into the
        // form.
        assertEquals("杭州市西湖区西溪街道文三路478号 1幢1单元101", text(order, R.id.tv_order_address));
        assertEquals("取消订单", text(order, R.id.btn_update_order));
        // The bookings list opens from the categories toolbar, so the test goes back there first.
        backTo(HouseKeepingMenuFragment.class);

        HouseKeepingOrderListFragment bookings = myBookings();
        RecyclerView rv = view(bookings, R.id.recyclerView);
        // The new booking is listed first, ahead of the seeded cleaning booking.
        assertEquals("日常保洁2小时|" + day + " 08:00|待接单|取消订单", rows(rv).get(0));
        assertEquals("挂机空调清洗|2024-03-08 09:00|待服务|确认上门", rows(rv).get(1));

        // a booking not yet taken can be cancelled: it is closed and offers nothing more
        rv.getChildAt(0).findViewById(R.id.btn_update_order).performClick();
        // After the cancel dialog is confirmed, the row rebinds with only three fields: the closed
        // state and no action label.
        confirm();
        until("取消订单成功", () -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("日常保洁2小时|" + day + " 08:00|服务关闭", rows(rv).get(0));
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.btn_update_order).getVisibility());
    }

    @Test
    public void aBookingMovesThroughItsStatesAndItsRatingShowsOnTheService() {
        HouseKeepingOrderListFragment bookings = myBookings();
        RecyclerView rv = view(bookings, R.id.recyclerView);
        rows(rv);
        // rows lays out the children first, so that child 0 exists. Its click area opens that
        // booking's detail page.
        rv.getChildAt(0).findViewById(R.id.rl_click).performClick();
        HouseKeepingOrderDetailsFragment order = topIs(activity, HouseKeepingOrderDetailsFragment.class);
        until("the booking", () -> text(order, R.id.tv_statu).length() > 0);
        // Each pair is the state shown before the tap and the action the button confirms. Two
        // rounds move the booking from the first state through the second to the finished state.
        for (String[] step : new String[][]{{"待服务", "确认上门"}, {"服务中", "确认验收"}}) {
            assertEquals(step[0], text(order, R.id.tv_order_result));
            click(order, R.id.btn_update_order);
            // The dialog's question is built around the action name, so it is checked against that
            // name for each step.
            assertEquals("确定" + step[1] + "吗？", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
            confirm();
            until(step[1] + "成功", () -> (step[1] + "成功").equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals("服务完成", text(order, R.id.tv_order_result));
        click(order, R.id.btn_update_order);
        // Once the service is finished, the same button opens the rating page instead of a dialog.
        HouseKeepingCommentFragment rating = topIs(activity, HouseKeepingCommentFragment.class);
        click(rating, R.id.rb_level_mid);
        type(rating, R.id.et_comment_content, "师傅很专业");
        // Submitting the rating from the toolbar returns to the booking page. There the state
        // shows the booking as rated and the button is hidden.
        click(rating, R.id.toolbar_menu);
        topIs(activity, HouseKeepingOrderDetailsFragment.class);
        assertEquals("订单已评价", text(order, R.id.tv_order_result));
        assertEquals(View.GONE, view(order, R.id.btn_update_order).getVisibility());

        // back to the categories: the service now shows the new comment first
        backTo(HouseKeepingMenuFragment.class);
        // Section 1, item 0, service 0 is the first appliance-cleaning service, which is the
        // service this booking was for. Its latest comment and payment count now include this
        // booking.
        HouseKeepingDetailsFragment detail = openService(1, 0, 0);
        assertEquals("张三|中评|师傅很专业", texts(view(detail, R.id.ll_comment_more)).replace("|查看全部评论", ""));
        assertEquals("1人付款", text(detail, R.id.tv_payment));
    }

    @Test
    public void myBookingsButtonsFollowTheStates() {
        HouseKeepingOrderListFragment bookings = myBookings();
        RecyclerView rv = view(bookings, R.id.recyclerView);
        // Each step pairs the state with the label of the row's button; the third label leads to
        // rating.
        String[][] steps = {{"待服务", "确认上门"}, {"服务中", "确认验收"}, {"服务完成", "去 评 价"}};
        for (int i = 0; i < steps.length; i++) {
            // rows re-lays out the list on every pass, so child 0 reflects the state reached in
            // the previous round.
            assertEquals("挂机空调清洗|2024-03-08 09:00|" + steps[i][0] + "|" + steps[i][1], rows(rv).get(0));
            rv.getChildAt(0).findViewById(R.id.btn_update_order).performClick();
            idle();
            // Only the first two taps open a confirm dialog and end with a success toast. The
            // third opens the rating page, which is checked after the loop.
            if (i < 2) {
                confirm();
                String done = steps[i][1] + "成功";
                until(done, () -> done.equals(ShadowToast.getTextOfLatestToast()));
            }
        }
        // a finished service is rated, not updated
        topIs(activity, HouseKeepingCommentFragment.class);
    }

    @Test
    public void contactDialsTheMerchantOnlyWhenItHasANumber() {
        HouseKeepingOrderListFragment bookings = myBookings();
        RecyclerView rv = view(bookings, R.id.recyclerView);
        rows(rv);
        // the closed repair booking: its merchant has no number, though the booking has a phone
        assertEquals("水管维修|2024-02-20 10:00|服务关闭", rows(rv).get(1));
        rv.getChildAt(1).findViewById(R.id.rl_click).performClick();
        HouseKeepingOrderDetailsFragment repair = topIs(activity, HouseKeepingOrderDetailsFragment.class);
        until("the booking", () -> text(repair, R.id.tv_statu).length() > 0);
        click(repair, R.id.btn_contact);
        // With no merchant number, tapping contact starts no activity at all, even though the
        // booking itself has a phone.
        assertNull(shadowOf(activity).getNextStartedActivity());
        backTo(HouseKeepingOrderListFragment.class);

        // The list is laid out again after coming back, so that child 0 belongs to the current
        // layout.
        rows(rv);
        rv.getChildAt(0).findViewById(R.id.rl_click).performClick();
        HouseKeepingOrderDetailsFragment cleaning = topIs(activity, HouseKeepingOrderDetailsFragment.class);
        until("the booking", () -> text(cleaning, R.id.tv_statu).length() > 0);
        click(cleaning, R.id.btn_contact);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // The cleaning booking's merchant has a number, so contact opens the dialler with it
        // rather than calling it directly.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88886666", dial.getDataString());
    }

    // ---- helpers ----

    private static String text(android.support.v4.app.Fragment fragment, int id) {
        // The cast fails with ClassCastException if the id does not belong to a TextView.
        return ((TextView) view(fragment, id)).getText().toString();
    }

    /** In the categories' right pane: the sub-category at (section, item). */
    private HouseKeepingListFragment openServices(RecyclerView right, int section, int item) {
        rows(right);
        // Each right-pane row holds its own nested grid of sub-categories, and item indexes that
        // grid.
        RecyclerView grid = right.getChildAt(section).findViewById(R.id.recyclerView);
        grid.getChildAt(item).performClick();
        idle();
        HouseKeepingListFragment list = topIs(activity, HouseKeepingListFragment.class);
        RecyclerView services = view(list, R.id.recyclerView);
        // The wait ends only when the first row contains the currency sign, which means a real
        // service row rather than a loading placeholder.
        until("the services", () -> !rows(services).isEmpty() && rows(services).get(0).contains("¥"));
        return list;
    }

    /** From the categories page: a sub-category's service, opened. */
    private HouseKeepingDetailsFragment openService(int section, int item, int service) {
        HouseKeepingMenuFragment menu = topIs(activity, HouseKeepingMenuFragment.class);
        RecyclerView right = view(menu, R.id.rv_sub_menu);
        // The sub-category pane's adapter may not be set yet when the page is first shown.
        until("the categories", () -> right.getAdapter() != null);
        RecyclerView services = view(openServices(right, section, item), R.id.recyclerView);
        rows(services);
        services.getChildAt(service).performClick();
        HouseKeepingDetailsFragment detail = topIs(activity, HouseKeepingDetailsFragment.class);
        // The company name is filled only once the detail has loaded, so its presence marks the
        // page as ready.
        until("the detail", () -> text(detail, R.id.tv_company).length() > 0);
        return detail;
    }

    /** Presses back until a page of this class is on top. */
    private void backTo(Class<?> page) {
        // Each back press is followed by idle, so the fragment pop has run before the top page is
        // checked again. The loop ends only when a page of the given class is on top.
        while (!page.isInstance(top(activity))) {
            activity.onBackPressed();
            idle();
        }
    }

    private HouseKeepingOrderListFragment myBookings() {
        // topIs asserts that the categories page is on top, because the bookings are reached from
        // its toolbar menu.
        click(topIs(activity, HouseKeepingMenuFragment.class), R.id.toolbar_menu);
        HouseKeepingOrderListFragment bookings = topIs(activity, HouseKeepingOrderListFragment.class);
        RecyclerView rv = view(bookings, R.id.recyclerView);
        // More than one row is awaited, because the tests read at least rows 0 and 1.
        until("my bookings", () -> rv.getAdapter().getItemCount() > 1);
        return bookings;
    }

    /** In the booking time picker: the first day offered (tomorrow) and its first slot; returns the day. */
    private String pickFirstSlot() {
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The picker opens on the current month. When tomorrow is the first of a month, the month
        // pager is moved one page on. If that month is January, the year's right arrow is tapped
        // as well. For example, on 31 December tomorrow is 1 January, so both steps run; on 31
        // January only the pager moves.
        if (tomorrow.get(Calendar.DAY_OF_MONTH) == 1) {
            ViewPager months = picker.findViewById(cn.galdetix.selector.R.id.vp_month);
            months.setCurrentItem(months.getCurrentItem() + 1);
            if (tomorrow.get(Calendar.MONTH) == Calendar.JANUARY) picker.findViewById(cn.galdetix.selector.R.id.iv_year_right).performClick();
        }
        GridView days = picker.findViewById(cn.galdetix.selector.R.id.gv_date);
        // Days are offered asynchronously. first returns -1 until one of them is allowed.
        until("the days offered", () -> first(days) >= 0);
        int d = first(days);
        // performItemClick is given no view; it passes the index as both the position and the id.
        days.performItemClick(null, d, d);
        GridView slots = picker.findViewById(cn.galdetix.selector.R.id.gv_time);
        int s = first(slots);
        slots.performItemClick(null, s, s);
        picker.findViewById(cn.galdetix.selector.R.id.tv_comfirm).performClick();
        idle();
        // The returned date is tomorrow, formatted as yyyy-MM-dd in the China locale. It matches
        // only when the first allowed day is tomorrow.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow.getTime());
    }

    private static int first(GridView grid) {
        // Scans the adapter in order and returns the index of the first DateModel whose allow flag
        // is set, or -1 when none is. For example, with flags false, true, true the result is 1.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DateModel) grid.getAdapter().getItem(i)).allow) return i;
        }
        return -1;
    }

    /**
     * The location picker answers with the address the user chose, as its row tap does (its place
     * search is the realty area's stand-in route, not in this branch: the list stays empty here).
     */
    /** Searches the map's places and taps the one found. */
    private void pickAddress(String search) {
        LocationFragment location = topIs(activity, LocationFragment.class);
        ListView places = view(location, R.id.lv_location_place);
        type(location, R.id.et_location_search, search);
        // The search is typed first, and the place list is then awaited until it holds exactly one
        // match.
        until("the place", () -> places.getAdapter() != null && places.getAdapter().getCount() == 1);
        places.performItemClick(null, 0, 0);
        idle();
        // Tapping the place returns its address to the booking form, which must be back on top.
        topIs(activity, HouseKeepingOrderFragment.class);
    }
}
