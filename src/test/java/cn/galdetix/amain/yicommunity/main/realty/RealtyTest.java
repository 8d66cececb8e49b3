/*
 * Drives the realty screens end to end under Robolectric by tapping views and checking the text
 * they render. Each test logs in, opens the realty home page on a MessageActivity host, and walks
 * through listings, details, the sale form, entrusts, the drop-down filters or the city picker.
 * The private helpers all work on the one host set in setUp. openFunction taps a home-page entry,
 * find searches the shown view tree, tapTab, tapRow and confirmMenu drive a DropDownMenu, and
 * pickInDialog and pickNamed drive the selector dialogs. untilLater advances the main looper's
 * clock between checks, for work the pages post with a delay. Saved data is checked both on screen
 * and in the lists held by StandInServer.state().
 */
package cn.galdetix.amain.yicommunity.main.realty;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.galdetix.albs.location.LocationFragment;
import cn.galdetix.albs.location.MapViewFragment;
import cn.galdetix.albs.picker.CityPickerFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.message.MessageActivity;
import cn.galdetix.amain.yicommunity.main.picker.PickerActivity;
import cn.galdetix.amain.yicommunity.main.realty.view.FreshHouseDetailsFragment;
import cn.galdetix.amain.yicommunity.main.realty.view.FreshHouseMoreFragment;
import cn.galdetix.amain.yicommunity.main.realty.view.FreshHousePlanDetailsFragment;
import cn.galdetix.amain.yicommunity.main.realty.view.FreshHousePlanListFragment;
import cn.galdetix.amain.yicommunity.main.realty.view.HouseListFragment;
import cn.galdetix.amain.yicommunity.main.realty.view.QuickEntrustListFragment;
import cn.galdetix.amain.yicommunity.main.realty.view.QuickEntrustSelectionFragment;
import cn.galdetix.amain.yicommunity.main.realty.view.RealtyServicesFragment;
import cn.galdetix.amain.yicommunity.main.realty.view.RentHouseDetailsFragment;
import cn.galdetix.amain.yicommunity.main.realty.view.SaleHouseFragment;
import cn.galdetix.amain.yicommunity.main.realty.view.SaleHouseListFragment;
import cn.galdetix.amain.yicommunity.main.realty.view.UsedHouseDetailsFragment;
import cn.galdetix.dropdownmenu.DropDownMenu;
import cn.galdetix.selector.ItemModel;
import cn.galdetix.selector.list.OneListSelectorDialog;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * Realty from its home page (RealtyServicesFragment, started on the message centre's host):
 * listings, details, selling, entrusts, the city picker.
 */
@RunWith(RobolectricTestRunner.class)
public class RealtyTest {
    /**
     * The activity whose fragment stack every test inspects. It is rebuilt in setUp for each test,
     * and the helpers that look up the top fragment or the decor view read it.
     */
    private MessageActivity host;

    @Before
    public void setUp() {
        logIn();
        // The realty home page goes onto a message-centre host. Every other screen in these tests
        // is reached from it, and topIs checks which fragment is on top after each step.
        host = onMessageCentre(RealtyServicesFragment.newInstance());
    }

    /** Lets the page's delayed work (map moves, list refreshes) run. */
    private static void later(long millis) {
        // idleFor moves the paused main looper's clock forward by millis and runs every task due
        // by then. Work posted with a longer delay stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits (up to 20 s) until the condition holds, letting the main thread's clock run meanwhile. */
    private static void untilLater(String what, java.util.function.BooleanSupplier condition) {
        // The 20000 ms deadline is wall-clock time, separate from the looper's clock. Each round
        // moves the looper by 50 ms but sleeps only about 5 ms of real time, so simulated time
        // runs far ahead of the real time waited.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            later(50);
            // The condition is checked only after the clock has moved. A condition that is already
            // true still costs one 50 ms step.
            if (condition.getAsBoolean()) return;
            try {
                // A short real sleep lets work on other threads progress before the next check.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        // Reached only when the deadline passes without the condition ever holding. The message
        // names what was awaited.
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Taps a function of the realty home page. */
    private void openFunction(int id) {
        // The home page must be the top fragment, and its functions are views inside its
        // RecyclerView.
        RecyclerView rv = view(topIs(host, RealtyServicesFragment.class), R.id.recyclerView);
        // rows is called only for its effect on the list before find walks its children; the
        // returned texts are ignored.
        rows(rv);
        // find returns null when no shown view has the id, so a missing function fails here with a
        // NullPointerException.
        find(rv, id).performClick();
        idle();
    }

    /**
     * A depth-first, pre-order search that returns the first view with the id whose isShown is
     * true, meaning it and all its ancestors are visible. Hidden copies with the same id, such as
     * the lists behind a closed menu tab, are skipped. Returns null when none matches.
     */
    private static View find(View root, int id) {
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The picture Glide has put into a facility cell, or null. */
    private static Bitmap icon(RecyclerView grid, int cell) {
        // getChildAt takes the index among the attached children, not the adapter position, so
        // only cells that are laid out can be read. A drawable that is not a BitmapDrawable, such
        // as a placeholder, gives null.
        Drawable d = ((ImageView) grid.getChildAt(cell).findViewById(R.id.iv_photo_item_allocations)).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** The rows of a list (without its load-more footer). */
    private static int count(RecyclerView list) {
        // getData counts only the adapter's data rows. This differs from getItemCount, which would
        // also count a load-more footer. Any adapter that is not a BaseQuickAdapter makes the cast
        // throw.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** In the open list dialog (OneListSelectorDialog): picks a row in each given column, then confirms. */
    private static void pickInDialog(int... rows) {
        // Waits until the latest dialog is a showing OneListSelectorDialog, so a dialog from an
        // earlier pick is not reused.
        until("the list dialog", () -> ShadowDialog.getLatestDialog() instanceof OneListSelectorDialog && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // rows[i] is clicked in column i. For example, pickInDialog(2, 2, 0) picks row 2, row 2
        // and row 0 of the three lists. More than three rows would overrun this array.
        int[] columns = {R.id.lv_one_listview, R.id.lv_two_listview, R.id.lv_three_listview};
        for (int i = 0; i < rows.length; i++) {
            ((ListView) dialog.findViewById(columns[i])).performItemClick(null, rows[i], rows[i]);
        }
        // Confirming applies the picks to the form row that opened the dialog, and idle lets that
        // update run.
        dialog.findViewById(R.id.tv_comfirm).performClick();
        idle();
    }

    /** In a list of ItemModel rows (the address dialogs): waits for the row with this name and taps it. */
    private static void pickNamed(ListView list, String name) {
        // The rows of each level arrive from the server after the previous pick, so the name may
        // not be listed yet.
        until(name + " in the list", () -> indexOf(list, name) >= 0);
        // The index is looked up again because the lambda's value is not kept.
        int i = indexOf(list, name);
        list.performItemClick(null, i, i);
        idle();
    }

    /**
     * Returns the first row whose ItemModel name matches. Rows that are not ItemModel are skipped.
     * Gives -1 when there is no adapter or no match.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ItemModel && name.equals(((ItemModel) item).name)) return i;
        }
        return -1;
    }

    /** 我的委托, from the entry in 快速委托's toolbar, once its list's first refresh has ended. */
    private RecyclerView myEntrusts() {
        openFunction(R.id.ll_fast_delegate);
        QuickEntrustSelectionFragment form = topIs(host, QuickEntrustSelectionFragment.class);
        // The toolbar's menu entry must carry this label before it is tapped.
        assertEquals("我的委托", text(form, R.id.toolbar_menu));
        click(form, R.id.toolbar_menu);
        QuickEntrustListFragment list = topIs(host, QuickEntrustListFragment.class);
        // The list is returned only after its pull-to-refresh frame has settled, so callers read
        // rows from a finished refresh.
        settled(view(list, R.id.ptrFrameLayout));
        return view(list, R.id.recyclerView);
    }

    /**
     * All texts under the host's decor view, used for contains checks on empty-state and no-data
     * messages.
     */
    private String screen() {
        return texts(host.getWindow().getDecorView());
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) view(fragment, id)).getText().toString();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new java.util.ArrayList<>();
        // Each row text joins its cells with "|", and the first cell is the title. For example,
        // "和园小区 精装三房|西溪街道…" gives "和园小区 精装三房". The pipe is escaped because split takes a regex.
        // subList(0, count) drops any footer row.
        for (String row : rows(list).subList(0, count(list))) titles.add(row.split("\\|")[0]);
        return titles;
    }

    @Test
    public void aPriceFilterNarrowsTheSecondHandList() {
        openFunction(R.id.ll_second_hand_house);
        HouseListFragment list = topIs(host, HouseListFragment.class);
        assertEquals("二手房", text(list, R.id.toolbar_title));
        RecyclerView rv = view(list, R.id.recyclerView);
        until("the listings of 杭州市", () -> count(rv) == 4);
        // The first refresh of the list must end before the price menu is used.
        settled(view(list, R.id.ptrFrameLayout));
        assertEquals("[湖滨一室, 江景四房, 西溪诚园 两房, 和园小区 精装三房]", titles(rv).toString());

        // 价格: 300-500万, then confirm
        DropDownMenu menu = view(list, R.id.dropDownMenu);
        // Tab 1 is the price menu, and row 4 of its child list is the 300-500万 choice.
        tapTab(menu, 1);
        tapRow(menu, R.id.recyclerview_child, 4);
        confirmMenu(menu);
        until("the filtered list", () -> count(rv) == 1);
        // Only the 320万 listing falls inside 300-500万.
        assertEquals("和园小区 精装三房|西溪街道 和园小区|3室2厅1卫 89㎡|320万|满五唯一|近地铁", rows(rv).get(0));

        rv.getChildAt(0).performClick();
        UsedHouseDetailsFragment detail = topIs(host, UsedHouseDetailsFragment.class);
        until("the details", () -> text(detail, R.id.tv_title_name).length() > 0);
        assertEquals("320万", text(detail, R.id.tv_price));
        // The unit price matches 3,200,000 / 89 ≈ 35955.06, shown as 35955.
        assertEquals("35955元/㎡", text(detail, R.id.tv_unit_price));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the icons' colours
    public void aRentalShowsItsFacilitiesAndItsPlaceOnTheMap() {
        openFunction(R.id.ll_renting_house);
        HouseListFragment list = topIs(host, HouseListFragment.class);
        RecyclerView rv = view(list, R.id.recyclerView);
        until("the rentals", () -> count(rv) == 3);
        // rows is called first so that the list's children exist before getChildAt(2).
        rows(rv);
        rv.getChildAt(2).performClick();
        RentHouseDetailsFragment detail = topIs(host, RentHouseDetailsFragment.class);
        until("the details", () -> text(detail, R.id.tv_title_name).length() > 0);
        assertEquals("租金(押一付三)", text(detail, R.id.tv_price_deposit));
        assertEquals("4500元/月", text(detail, R.id.tv_price));
        RecyclerView facilities = view(detail, R.id.rv_allocations);
        List<String> cells = rows(facilities);
        assertEquals(13, cells.size());
        assertEquals("床", cells.get(0));
        // the icons: green where the flat has the facility
        untilLater("the icons", () -> icon(facilities, 12) != null);
        StringBuilder has = new StringBuilder();
        for (int i = 0; i < cells.size(); i++) {
            Bitmap icon = icon(facilities, i);
            // The centre pixel must equal the opaque colour 0xFF4CAF50 exactly. The cells passing
            // this test are the facilities the flat has.
            if (icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2) == 0xFF4CAF50) has.append(cells.get(i)).append(' ');
        }
        assertEquals("床 洗衣机 热水 宽带 空调 冰箱 ", has.toString());

        // Lets the delayed map work run before the child map fragment is read.
        later(300);
        MapViewFragment map = detail.findChildFragment(MapViewFragment.class);
        assertNotNull(map);
        // District first, then latitude and longitude with six decimals.
        assertEquals("西湖区\n30.279600, 120.133700", text(map, R.id.tv_map_place));
    }

    @Test
    public void aListingPublishedWithTwoPicturesIsInMyListingsUntilDeleted() {
        putPicture("room1.jpg");
        putPicture("room2.jpg");
        openFunction(R.id.ll_selling_house);
        SaleHouseListFragment mine = topIs(host, SaleHouseListFragment.class);
        // The empty-state text shows that the user has no listings before this one is published.
        until("no listings yet", () -> screen().contains("亲，你还没发布过房源~~~"));
        click(mine, R.id.toolbar_menu);
        SaleHouseFragment form = topIs(host, SaleHouseFragment.class);

        // community: the community picker for the sale form
        click(form, R.id.ll_select_community_name);
        // The community picker is started as an activity. The test builds it from the recorded
        // intent itself and checks its from_to extra.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(102, intent.getIntExtra("from_to", 0));
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, intent).setup().get();
        RecyclerView communities = picker.findViewById(R.id.rv_picker);
        until("the communities", () -> communities.getAdapter().getItemCount() > 0);
        rows(communities);
        // Tapping the first community fills the sale form's community name.
        communities.getChildAt(0).performClick();
        idle();
        assertEquals("和园小区", text(form, R.id.tv_community_name));

        // region, level by level from the server
        click(form, R.id.ll_select_community);
        // The region dialog keeps one ListView whose rows change per level, so each name is picked
        // in the same list.
        ListView levels = ShadowDialog.getLatestDialog().findViewById(R.id.lv_all_city);
        for (String name : new String[]{"浙江省", "杭州市", "西湖区", "西溪街道"}) pickNamed(levels, name);
        assertEquals("浙江省 杭州市 西湖区 西溪街道", text(form, R.id.tv_community));

        // location: the places of the region, searched
        click(form, R.id.ll_select_location);
        LocationFragment location = topIs(host, LocationFragment.class);
        ListView places = view(location, R.id.lv_location_place);
        // The region's four places load first, and the search text "和园" narrows them to one.
        until("the places of 杭州市", () -> places.getAdapter().getCount() == 4);
        type(location, R.id.et_location_search, "和园");
        until("the search", () -> places.getAdapter().getCount() == 1);
        places.performItemClick(null, 0, 0);
        idle();
        // Choosing a place returns to the sale form.
        topIs(host, SaleHouseFragment.class);
        assertEquals("杭州市西湖区西溪街道文三路478号", text(form, R.id.tv_location));

        click(form, R.id.ll_select_storey);
        // Storey uses two columns.
        pickInDialog(1, 2);
        click(form, R.id.ll_select_room);
        // Picking rows 2, 2 and 0 of the three columns yields the asserted room text.
        pickInDialog(2, 2, 0);
        assertEquals("3室 2厅 1卫", text(form, R.id.tv_room));
        // Each of these rows opens a single-column dialog, and row 1 is picked in each.
        for (int row : new int[]{R.id.ll_select_orientation, R.id.ll_select_type, R.id.ll_select_house_fitment, R.id.ll_select_property, R.id.ll_select_time}) {
            click(form, row);
            pickInDialog(1);
        }
        type(form, R.id.et_area, "90");
        type(form, R.id.et_price, "300");
        type(form, R.id.et_name, "和园小区 南北三房");
        type(form, R.id.et_feature, "南北通透");
        type(form, R.id.et_mindset, "换房急售");
        type(form, R.id.et_circum, "近地铁");
        type(form, R.id.et_services, "随时看房");
        type(form, R.id.et_tags, "满五唯一,近地铁");

        // no seller yet: that row shakes and nothing is sent
        view(form, R.id.bt_realty_sale).performClick();
        assertNotNull(view(form, R.id.ll_select_seller).getAnimation());
        idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        type(form, R.id.et_seller_name, "张三");
        // The seller phone is already filled without typing.
        assertEquals("13800000001", text(form, R.id.et_seller_phone));
        RecyclerView images = view(form, R.id.recyclerView);
        rows(images);
        // Child 0 is the add tile, which opens the image picker.
        images.getChildAt(0).findViewById(R.id.iv_img_item_image_add).performClick();
        answer(host, BoxingActivity.class, boxing -> pickImages(boxing, 2));
        // Three items: the two chosen pictures plus the add tile.
        assertEquals(3, images.getAdapter().getItemCount());
        click(form, R.id.bt_realty_sale);
        confirm();

        topIs(host, SaleHouseListFragment.class);
        RecyclerView rv = view(mine, R.id.recyclerView);
        until("the new listing", () -> count(rv) == 1);
        assertEquals("和园小区 南北三房|¥300|3室2厅1卫   90㎡   简装|满五唯一|近地铁|删除", rows(rv).get(0));
        // The new listing is the seventh stored entry, index 6; the deletion at the end brings the
        // count back to six.
        JsonObject saved = StandInServer.state().list("realtyuseds").get(6).getAsJsonObject();
        assertEquals(2, saved.getAsJsonArray("housePictureList").size());
        // The server stores longitude before latitude, the reverse of the order shown on the map.
        assertEquals("120.1337,30.2796", saved.get("lng").getAsString() + "," + saved.get("lat").getAsString());
        assertEquals("和园小区", saved.get("communityName").getAsString());

        // editing: the listing's pictures are downloaded and sent again with the new price
        rv.getChildAt(0).findViewById(R.id.rl_click).performClick();
        SaleHouseFragment edit = topIs(host, SaleHouseFragment.class);
        RecyclerView editImages = view(edit, R.id.recyclerView);
        // When editing, the saved pictures are fetched again, giving two pictures plus the add
        // tile.
        untilLater("the downloaded pictures", () -> editImages.getAdapter().getItemCount() == 3);
        type(edit, R.id.et_price, "280");
        click(edit, R.id.bt_realty_sale);
        confirm();
        topIs(host, SaleHouseListFragment.class);
        until("the new price", () -> count(rv) == 1 && rows(rv).get(0).contains("¥280"));
        assertEquals(2, saved.getAsJsonArray("housePictureList").size());

        // Deleting asks for confirmation first.
        rv.getChildAt(0).findViewById(R.id.tv_delete_item_realty_sale).performClick();
        confirm();
        until("the listing removed", () -> count(rv) == 0);
        // Only the new listing is removed; the six earlier entries remain.
        assertEquals(6, StandInServer.state().list("realtyuseds").size());
    }

    /** The sale form's picture tile, bound while the form is first measured, has its size at once. */
    @Test
    public void theSaleFormsPictureTileIsSizedAtOnce() {
        openFunction(R.id.ll_selling_house);
        click(topIs(host, SaleHouseListFragment.class), R.id.toolbar_menu);
        RecyclerView images = view(topIs(host, SaleHouseFragment.class), R.id.recyclerView);
        // Waits for the single add tile and a measured list width.
        until("the picture tile", () -> images.getChildCount() == 1 && images.getWidth() > 0);
        // The tile is a fifth of the list's width with integer division, so a 1080 px list gives
        // 216 px.
        assertEquals(images.getWidth() / 5, images.getChildAt(0).findViewById(R.id.iv_img_item_image_add).getWidth());
    }

    @Test
    public void aBuyEntrustForAWholeCountyIsAddedEditedAndListed() {
        openFunction(R.id.ll_fast_delegate);
        QuickEntrustSelectionFragment tabs = topIs(host, QuickEntrustSelectionFragment.class);
        // Two tabs, buy at index 0 and rent at index 1.
        assertEquals(2, ((TabLayout) view(tabs, R.id.tabLayout)).getTabCount());
        Fragment buy = tabs.getChildFragmentManager().getFragments().get(0);

        click(buy, R.id.ll_select_community);
        android.app.Dialog areas = ShadowDialog.getLatestDialog();
        // Picking a county fills the town list.
        pickNamed(areas.findViewById(R.id.lv_county), "西湖区");
        ListView towns = areas.findViewById(R.id.lv_street);
        // The first town row stands for the whole county, followed by four towns, five rows in
        // all.
        until("the towns of 西湖区", () -> indexOf(towns, "全西湖区") == 0 && towns.getAdapter().getCount() == 5);
        // Confirming with the whole-county row gives 全西湖区.
        areas.findViewById(R.id.tv_comfirm).performClick();
        assertEquals("全西湖区", text(buy, R.id.tv_community));
        click(buy, R.id.ll_select_room);
        pickInDialog(3);
        click(buy, R.id.ll_select_area);
        pickInDialog(3);
        click(buy, R.id.ll_select_house_fitment);
        pickInDialog(3);
        click(buy, R.id.ll_select_house_price);
        pickInDialog(4);
        click(buy, R.id.bt_realty_entrust);
        // Submitting a new entrust returns to the home page.
        topIs(host, RealtyServicesFragment.class);

        // my entrusts: the county stands for all its towns
        RecyclerView rv = myEntrusts();
        until("the entrust", () -> count(rv) == 1);
        // The whole-county entrust is listed as its four towns, joined by full-width commas.
        assertEquals("北山街道，西溪街道，灵隐街道，文新街道|300-500万|三室    90-140平米    精装|删除", rows(rv).get(0));

        rv.getChildAt(0).findViewById(R.id.rl_click).performClick();
        QuickEntrustSelectionFragment one = topIs(host, QuickEntrustSelectionFragment.class);
        // Editing an entrust shows a single tab.
        assertEquals(1, ((TabLayout) view(one, R.id.tabLayout)).getTabCount());
        Fragment edit = one.getChildFragmentManager().getFragments().get(0);
        // The entrust's saved values load asynchronously, so the price must be shown before it is
        // changed.
        until("the entrust's values", () -> text(edit, R.id.tv_house_price).length() > 0);
        click(edit, R.id.ll_select_house_price);
        // Row 3 of the price dialog gives 200-300万, the row just before the 300-500万 picked when
        // the entrust was created.
        pickInDialog(3);
        click(edit, R.id.bt_realty_entrust);
        // After editing, the entrust list is shown rather than the home page.
        topIs(host, QuickEntrustListFragment.class);
        until("the new price", () -> count(rv) == 1 && rows(rv).get(0).contains("|200-300万|"));
    }

    /** A rent entrust for one town: only that town is sent, and it is deleted on the rent path (its flag). */
    @Test
    public void aRentEntrustForOneTownIsDeletedByItsFlag() {
        openFunction(R.id.ll_fast_delegate);
        QuickEntrustSelectionFragment tabs = topIs(host, QuickEntrustSelectionFragment.class);
        ((TabLayout) view(tabs, R.id.tabLayout)).getTabAt(1).select();
        // The tab change must be applied before the rent fragment is read.
        idle();
        // With the second tab selected, the rent form is the second child fragment.
        Fragment rent = tabs.getChildFragmentManager().getFragments().get(1);
        click(rent, R.id.ll_select_community);
        android.app.Dialog areas = ShadowDialog.getLatestDialog();
        pickNamed(areas.findViewById(R.id.lv_county), "西湖区");
        // Only 灵隐街道 is chosen, so a single town is stored.
        pickNamed(areas.findViewById(R.id.lv_street), "灵隐街道");
        areas.findViewById(R.id.tv_comfirm).performClick();
        click(rent, R.id.ll_select_room);
        pickInDialog(2);
        click(rent, R.id.ll_select_area);
        pickInDialog(2);
        click(rent, R.id.ll_select_rent_price);
        pickInDialog(2);
        click(rent, R.id.bt_realty_entrust);
        topIs(host, RealtyServicesFragment.class);

        RecyclerView rv = myEntrusts();
        until("the entrust", () -> count(rv) == 1);
        // A rent entrust has no fitment, which leaves trailing spaces after the area.
        assertEquals("灵隐街道|2000-4000元|二室    50-90平米    |删除", rows(rv).get(0));
        rv.getChildAt(0).findViewById(R.id.tv_delete_item_realty_entrust).performClick();
        confirm();
        until("the entrust deleted", () -> count(rv) == 0);
        // The deletion empties the server's stored entrusts.
        assertEquals(0, StandInServer.state().list("realtyEntrusts").size());
    }

    /** Left at once, before its rows are refreshed and its map moved: the page goes quietly. */
    @Test
    public void thePageLeftAtOnceGoesQuietly() {
        topIs(host, RealtyServicesFragment.class);
        // Leaves the page right after it opened, before its delayed work has run.
        host.onBackPressed();
        idle();
        // Runs the refreshes and map moves the page scheduled, after it has gone. Any exception
        // there fails the test.
        later(600);
        assertFalse(top(host) instanceof RealtyServicesFragment);
    }

    @Test
    public void theCityPickerReturnsTheTappedCity() {
        RealtyServicesFragment home = topIs(host, RealtyServicesFragment.class);
        // The toolbar entry shows the current city and opens the city picker.
        assertEquals("杭州市", text(home, R.id.toolbar_menu));
        click(home, R.id.toolbar_menu);
        CityPickerFragment picker = topIs(host, CityPickerFragment.class);
        // Locating fails in this environment, so the test waits for the failed state before
        // searching.
        until("the locate state", () -> text(picker, R.id.tv_locate_city).equals("定位失败，点击重试"));
        // Typing "nb" must put 宁波市 first in the city list.
        type(picker, R.id.et_search_city, "nb");
        ListView cities = view(picker, R.id.lv_all_city);
        assertEquals("宁波市", cities.getAdapter().getItem(0));
        cities.performItemClick(null, 0, 0);
        idle();
        topIs(host, RealtyServicesFragment.class);
        assertEquals("宁波市", text(home, R.id.toolbar_menu));
        // The map is moved to the new city after a delay, so the looper is advanced before its
        // place text is read.
        later(600);
        assertEquals("宁波市", text(home.findChildFragment(MapViewFragment.class), R.id.tv_map_place));
    }

    @Test
    public void aNewHouseOpensItsMorePageAndPlansThoughItsPriceIsNoNumber() {
        openFunction(R.id.ll_fresh_house);
        HouseListFragment list = topIs(host, HouseListFragment.class);
        RecyclerView rv = view(list, R.id.recyclerView);
        until("the new houses of 杭州市", () -> count(rv) == 3);
        assertEquals("[湖滨雅苑, 钱江悦府, 西溪云庐]", titles(rv).toString());
        rv.getChildAt(1).performClick();
        FreshHouseDetailsFragment detail = topIs(host, FreshHouseDetailsFragment.class);
        until("the details", () -> text(detail, R.id.tv_houses_name).length() > 0);
        // The price field holds text, not a number, and the unit is still appended to it.
        assertEquals("消费决定价格元/㎡", text(detail, R.id.tv_price));
        // The count in brackets is the number of floor plans.
        assertEquals("户型（3）", text(detail, R.id.tv_realty_plan));

        click(detail, R.id.ll_more);
        FreshHouseMoreFragment more = topIs(host, FreshHouseMoreFragment.class);
        // The plans are grouped by layout with counts, 2 + 1 = 3.
        assertEquals("3室2厅1卫(2)，4室2厅2卫(1)", text(more, R.id.tv_plan));
        host.onBackPressed();
        idle();

        click(topIs(host, FreshHouseDetailsFragment.class), R.id.tv_realty_plan);
        RecyclerView plans = view(topIs(host, FreshHousePlanListFragment.class), R.id.recyclerView);
        // All three plans are listed, and child 2 is the four-room one.
        assertEquals(3, rows(plans).size());
        plans.getChildAt(2).performClick();
        idle();
        assertEquals("4室2厅2卫", text(topIs(host, FreshHousePlanDetailsFragment.class), R.id.tv_room));
    }

    /** The district menu sends a whole county or a town by name; the price menu's choices are alternatives. */
    @Test
    public void theMenusSendTheirKeysAndTheListFollows() {
        openFunction(R.id.ll_second_hand_house);
        HouseListFragment list = topIs(host, HouseListFragment.class);
        RecyclerView rv = view(list, R.id.recyclerView);
        until("the listings of 杭州市", () -> count(rv) == 4);
        settled(view(list, R.id.ptrFrameLayout));
        DropDownMenu menu = view(list, R.id.dropDownMenu);

        // On the price tab, rows 1 and 5 are both selected, and the list shows houses matching
        // either.
        tapTab(menu, 1);
        tapRow(menu, R.id.recyclerview_child, 1);
        tapRow(menu, R.id.recyclerview_child, 5);
        confirmMenu(menu);
        until("below 100万 or from 500万", () -> titles(rv).toString().equals("[湖滨一室, 江景四房]"));

        // Tab 0 is the district menu, and group row 2 picks 西湖区 as a whole county. With the price
        // filter still active, no listing matches.
        tapTab(menu, 0);
        tapRow(menu, R.id.recyclerview_group, 2);
        confirmMenu(menu);
        until("西湖区 (none in those prices)", () -> screen().contains("暂无数据"));

        tapTab(menu, 0);
        // Group row 1 and then child row 1 picks 湖滨街道, which the tab label shows before
        // confirming.
        tapRow(menu, R.id.recyclerview_group, 1);
        tapRow(menu, R.id.recyclerview_child, 1);
        assertEquals("湖滨街道", ((TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(0)).getText().toString());
        confirmMenu(menu);
        // 湖滨一室 is in this town and still within the price choices.
        until("湖滨街道", () -> count(rv) == 1 && titles(rv).toString().equals("[湖滨一室]"));
    }

    /**
     * Tab i sits at child index 2i of the menu's first child; the odd children in between are
     * skipped.
     */
    private static void tapTab(DropDownMenu menu, int index) {
        ((ViewGroup) menu.getChildAt(0)).getChildAt(index * 2).performClick();
        idle();
    }

    private static void tapRow(DropDownMenu menu, int listId, int row) {
        // find returns only the shown list, since every tab's lists carry the same ids.
        RecyclerView list = (RecyclerView) find(menu, listId);
        rows(list);
        list.getChildAt(row).performClick();
        idle();
    }

    private static void confirmMenu(DropDownMenu menu) {
        // The confirm button is found among shown views only.
        find(menu, R.id.btn_confirm).performClick();
        idle();
    }

    @Test
    public void theSaleFormChecksItsFieldsInFormOrderThenAsksForAPicture() {
        openFunction(R.id.ll_selling_house);
        click(topIs(host, SaleHouseListFragment.class), R.id.toolbar_menu);
        SaleHouseFragment form = topIs(host, SaleHouseFragment.class);
        // Each pair is the input that holds a value and the row that animates when that value is
        // missing, listed in form order.
        int[][] fields = {{R.id.tv_community_name, R.id.ll_select_community_name}, {R.id.tv_community, R.id.ll_select_community},
                {R.id.tv_location, R.id.ll_select_location}, {R.id.tv_storey, R.id.ll_select_storey}, {R.id.tv_room, R.id.ll_select_room},
                {R.id.tv_orientation, R.id.ll_select_orientation}, {R.id.et_area, R.id.ll_select_area}, {R.id.tv_type, R.id.ll_select_type},
                {R.id.tv_house_fitment, R.id.ll_select_house_fitment}, {R.id.tv_property, R.id.ll_select_property},
                {R.id.tv_time, R.id.ll_select_time}, {R.id.et_price, R.id.ll_select_price}, {R.id.et_name, R.id.ll_select_name},
                {R.id.et_feature, R.id.tv_feature}, {R.id.et_mindset, R.id.tv_mindset}, {R.id.et_circum, R.id.tv_circum},
                {R.id.et_services, R.id.tv_services}, {R.id.et_seller_name, R.id.ll_select_seller}};
        // For each field, every animation is cleared and the form submitted. Exactly this field's
        // row must animate, so the check stops at the first empty field in this order. Typing "1"
        // into it then moves the check to the next field.
        for (int[] field : fields) {
            for (int[] other : fields) view(form, other[1]).clearAnimation();
            view(form, R.id.bt_realty_sale).performClick();
            for (int[] other : fields) assertEquals(other == field, view(form, other[1]).getAnimation() != null);
            type(form, field[0], "1");
        }
        // With every field filled, the missing picture is reported instead, and no confirmation
        // dialog opens.
        click(form, R.id.bt_realty_sale);
        assertEquals("请您为发布的房源提供图片！", snackbar(host));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
