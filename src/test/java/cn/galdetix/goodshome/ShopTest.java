/*
 * Robolectric tests of the mall reached through ARouter. setUp logs in, restarts ARouter for this
 * test's application and registers the test with EventBus to count RefreshCartEvent. open() taps a
 * home-grid entry, takes the intent that tap started and builds GoodsHomeActivity from it through
 * an ActivityController, so later tests can recreate the screen. Tests then tap through the
 * fragments, wait on row counts with until(), and compare the row texts that rows() returns
 * against StandInServer's data. One test holds StandInServer's state lock to control when the
 * server's answers land.
 */
package cn.galdetix.goodshome;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.acommon.event.RefreshCartEvent;
import cn.galdetix.amain.R;
import cn.galdetix.classify.view.MenuFragment;
import cn.galdetix.delivery.view.AddDeliveryFragment;
import cn.galdetix.delivery.view.DeliveryFragment;
import cn.galdetix.goodsdetail.view.GoodsCommentFragment;
import cn.galdetix.goodsdetail.view.ProductFragment;
import cn.galdetix.goodshome.view.HomeFragment;
import cn.galdetix.goodshome.view.StoreFragment;
import cn.galdetix.order.view.MineOrderFragment;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

/**
 * The mall, opened from the home grid through ARouter's "/goodshome/main", then its screens as a
 * user taps through them against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Counts RefreshCartEvent deliveries; the until() polls in the cart test read it.
     */
    private int cartRefreshes;
    /**
     * Replaced by each recreate(), so the helpers always look at the live activity.
     */
    private GoodsHomeActivity shop;
    /**
     * Kept so a test can rebuild the activity as a rotation would.
     */
    private ActivityController<GoodsHomeActivity> shopScreen;

    @Before
    public void setUp() {
        // Logged in first; the add-to-cart answers depend on it.
        logIn();
        // ARouter keeps its start (and the application it was given) for the whole JVM: in debug
        // mode a start that an earlier test left can be ended, and this test's application given
        ARouter.openDebug();
        try {
            // destroy() throws InitException when ARouter was never started in this JVM; that case
            // is ignored.
            ARouter.getInstance().destroy();
        } catch (InitException notStarted) {
            // the first start
        }
        // Started anew with this test's application.
        ARouter.init(RuntimeEnvironment.getApplication());
        // The default EventBus is shared by the whole JVM, so the test registers here and
        // unregisters in tearDown; otherwise later tests' events would still reach this instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered so no later test's events reach this instance.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRefreshCart(RefreshCartEvent event) {
        cartRefreshes++;
    }

    /** Opens the mall from the home grid: a type-2 entry (a shop type) by its name, or SHCS's 社区超市. */
    private HomeFragment open(String shopName) {
        // The grid tap only records the activity it starts; that intent, with the route's extras,
        // is used to build the mall screen.
        grid(main(), shopName);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shopScreen = Robolectric.buildActivity(GoodsHomeActivity.class, intent).setup();
        shop = shopScreen.get();
        return topIs(shop, HomeFragment.class);
    }

    private static String title(Fragment page) {
        return ((TextView) view(page, R.id.toolbar_title)).getText().toString();
    }

    private static RecyclerView listed(Fragment page, int id, int rows) {
        RecyclerView rv = view(page, id);
        // Polls until an adapter is set and holds exactly the given count, so the caller reads a
        // complete list.
        until(rows + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    private static void tapRow(RecyclerView rv, int row) {
        // Lays the list out so getChildAt(row) returns a bound row, then runs the looper after the
        // click so the next page is in place.
        rows(rv);
        rv.getChildAt(row).performClick();
        idle();
    }

    @Test
    public void theShopOpensThroughTheRouteAndShowsTheStoreItemsOfItsType() {
        HomeFragment home = open("智能设备商城");
        assertEquals("智能设备商城", title(home));
        assertEquals("[指纹密码锁|¥1299.00, 人脸识别锁|¥1999.00, 智能吸顶灯|¥399.00, 室内摄像头|¥199.00]",
                rows(listed(home, R.id.recyclerView, 4)).toString());

        // the SHCS code and the steward grid open it without a bundle: every shop's items
        home = open("社区超市");
        // Without a bundle the title is the plain "商城" and the items of all five shops are listed.
        assertEquals("商城", title(home));
        listed(home, R.id.recyclerView, 5);
    }

    @Test
    public void aShopsCategoryListsItsProducts() {
        click(open("智能设备商城"), R.id.tv_shops_goods_home);
        StoreFragment shops = topIs(shop, StoreFragment.class);
        RecyclerView rv = listed(shops, R.id.recyclerView, 2);
        // Each shop row shows its name and description, separated by "|".
        assertEquals("[智能家居旗舰店|门锁、灯具和智能开关, 安防器材店|摄像头和报警器]", rows(rv).toString());
        tapRow(rv, 0);

        MenuFragment menu = topIs(shop, MenuFragment.class);
        assertEquals("智能家居旗舰店", title(menu));
        RecyclerView categories = listed(menu, R.id.rv_menu_goods, 2);
        assertEquals("[智能门锁, 智能照明]", rows(categories).toString());
        // A shop's page starts with its first category's products.
        assertEquals("[指纹密码锁|¥1299.00, 人脸识别锁|¥1999.00]", rows(listed(menu, R.id.rv_products_goods, 2)).toString());
        // Tapping the second category replaces them with its single product.
        tapRow(categories, 1);
        assertEquals("[智能吸顶灯|¥399.00]", rows(listed(menu, R.id.rv_products_goods, 1)).toString());
    }

    /**
     * A category's answer that lands after another category was tapped is not shown under it (the
     * stand-in's state lock holds the server's answers back meanwhile).
     */
    @Test
    public void aCategorysProductsShowOnlyWhileItIsSelected() throws InterruptedException {
        click(open("智能设备商城"), R.id.tv_classify_goods_home);
        MenuFragment menu = topIs(shop, MenuFragment.class);
        // The classify entry lists three categories, not a single shop's two.
        RecyclerView categories = listed(menu, R.id.rv_menu_goods, 3);
        RecyclerView products = listed(menu, R.id.rv_products_goods, 2);
        synchronized (StandInServer.state()) {
            // While the test holds the lock the server cannot answer this tap's request.
            tapRow(categories, 2); // 摄像头, its answer held till the tap has settled
        }
        // Loops while the main looper is idle; it stops once the held answer has been queued, and
        // fails after 20 seconds. Nothing runs the looper meanwhile, so the answer has landed but
        // is not yet handled.
        for (long end = System.currentTimeMillis() + 20000; shadowOf(Looper.getMainLooper()).isIdle(); Thread.sleep(5)) {
            assertTrue("摄像头's answer", System.currentTimeMillis() < end); // lands, not yet handled
        }
        synchronized (StandInServer.state()) {
            // tapRow idles the looper, so 摄像头's queued answer is handled now, after 智能照明 was
            // selected, while 智能照明's own answer is held by the lock.
            tapRow(categories, 1); // 智能照明, its answer held while 摄像头's is handled
            // The late answer must not put the camera product under the newly selected category.
            assertFalse(rows(products).toString(), rows(products).contains("室内摄像头|¥199.00"));
        }
        // Once the lock is released, 智能照明's answer fills the list with its one product.
        assertEquals("[智能吸顶灯|¥399.00]", rows(listed(menu, R.id.rv_products_goods, 1)).toString());
    }

    /** The phone turned on a product: the screen, built anew as Android builds it, shows the same product. */
    @Test
    public void aProductStaysWhenThePhoneIsTurned() {
        tapRow(listed(open("智能设备商城"), R.id.recyclerView, 4), 0);
        until("the product", () -> ((TextView) view(topIs(shop, ProductFragment.class), R.id.tv_name_goods_detail)).length() > 0);
        // recreate() rebuilds the activity as a rotation would, so the fragment is made anew and
        // loads its product again.
        shop = shopScreen.recreate().get();
        TextView name = view(topIs(shop, ProductFragment.class), R.id.tv_name_goods_detail);
        until("the product again", () -> name.length() > 0);
        assertEquals("指纹密码锁", name.getText().toString());
    }

    /** The phone turned on the shops, then on a shop's categories: each page, built anew, shows the same. */
    @Test
    public void theShopsAndAShopsCategoriesStayWhenThePhoneIsTurned() {
        click(open("智能设备商城"), R.id.tv_shops_goods_home);
        listed(topIs(shop, StoreFragment.class), R.id.recyclerView, 2);
        // The shops page is rebuilt and lists the same two shops.
        shop = shopScreen.recreate().get();
        RecyclerView shops = listed(topIs(shop, StoreFragment.class), R.id.recyclerView, 2);
        assertEquals("[智能家居旗舰店|门锁、灯具和智能开关, 安防器材店|摄像头和报警器]", rows(shops).toString());
        tapRow(shops, 0);
        listed(topIs(shop, MenuFragment.class), R.id.rv_menu_goods, 2);
        // The shop's categories page is rebuilt and keeps its shop's title and its two categories.
        shop = shopScreen.recreate().get();
        MenuFragment menu = topIs(shop, MenuFragment.class);
        assertEquals("智能家居旗舰店", title(menu));
        assertEquals("[智能门锁, 智能照明]", rows(listed(menu, R.id.rv_menu_goods, 2)).toString());
    }

    @Test
    public void aProductShowsItsDetailAndCommentsAndGoesIntoTheCart() {
        tapRow(listed(open("智能设备商城"), R.id.recyclerView, 4), 0);
        ProductFragment product = topIs(shop, ProductFragment.class);
        TextView comments = view(product, R.id.tv_comments_goods_detail);
        until("the product", () -> comments.length() > 0);
        // All of the page's texts joined with "|", including the comment count of 2.
        assertEquals("商品详情|指纹密码锁|¥1299.00|智能家居旗舰店|商品评价（2）|指纹、密码、刷卡三种开锁方式，低电量提醒。|加入购物车",
                texts(product.getView()));

        comments.performClick();
        GoodsCommentFragment list = topIs(shop, GoodsCommentFragment.class);
        assertEquals("[张三|★★★★★|安装师傅很专业，指纹识别很快。|2024-04-02 10:00:00, 李四|★★★★☆|好用，就是电池耗得有点快。|2024-04-05 18:30:00]",
                rows(listed(list, R.id.recyclerView, 2)).toString());
        // pop() returns to the product page before the cart button is tapped.
        list.pop();

        product = topIs(shop, ProductFragment.class);
        click(product, R.id.bt_add_cart_goods_detail);
        // Each add fires exactly one RefreshCartEvent, and the snackbar shows the running count:
        // 1, then 2.
        until("the cart's refresh", () -> cartRefreshes == 1);
        assertEquals("已加入购物车，共1件", snackbar(shop));
        click(product, R.id.bt_add_cart_goods_detail);
        until("the cart's refresh", () -> cartRefreshes == 2);
        assertEquals("已加入购物车，共2件", snackbar(shop));
    }

    /** The address list once it shows n rows and its refresh has ended. */
    private RecyclerView addresses(int n) {
        DeliveryFragment page = topIs(shop, DeliveryFragment.class);
        // Waits for the row count, then for the refresh layout to settle, so the list is finished
        // before it is read or tapped.
        RecyclerView rv = listed(page, R.id.recyclerView, n);
        settled(view(page, R.id.ptrFrameLayout));
        return rv;
    }

    /**
     * Returns the same page, so a refused save can be filled in again and retried there.
     */
    private AddDeliveryFragment save(AddDeliveryFragment page, String name, String mobile, String address) {
        type(page, R.id.et_name_add_delivery, name);
        type(page, R.id.et_mobile_add_delivery, mobile);
        type(page, R.id.et_address_add_delivery, address);
        click(page, R.id.bt_save_add_delivery);
        return page;
    }

    @Test
    public void addressesAreAddedEditedAndDeleted() {
        click(open("智能设备商城"), R.id.tv_deliveries_goods_home);
        addresses(0);
        click(topIs(shop, DeliveryFragment.class), R.id.toolbar_menu);
        AddDeliveryFragment add = save(topIs(shop, AddDeliveryFragment.class), "", "13800000001", "和园小区1幢1单元101");
        // An empty name is refused with a snackbar and the page stays, so the same page is filled
        // in again.
        assertEquals("请填写收货人", snackbar(shop));
        save(add, "张三", "13800000001", "和园小区1幢1单元101");
        addresses(1);
        click(topIs(shop, DeliveryFragment.class), R.id.toolbar_menu);
        save(topIs(shop, AddDeliveryFragment.class), "李四", "13800000002", "月湖小区3幢");
        RecyclerView rv = addresses(2);

        // Called only to lay the list out, so getChildAt(0) is bound; the returned texts are not
        // used.
        rows(rv).get(0);
        rv.getChildAt(0).findViewById(R.id.tv_edit_item_delivery).performClick();
        add = topIs(shop, AddDeliveryFragment.class);
        // The edit page opens filled with the row's name, mobile and address.
        assertEquals("编辑地址|张三|13800000001|和园小区1幢1单元101|保存", texts(add.getView()));
        save(add, "张三", "13800000001", "和园小区2幢");
        // Saving pops back and the list reloads later, so the poll rereads the first row until it
        // shows the new address.
        until("the edited address", () -> rows(addresses(2)).get(0).contains("和园小区2幢"));

        rv = addresses(2);
        // Row 1 is the second address; it is deleted after the dialog is confirmed.
        rv.getChildAt(1).findViewById(R.id.tv_delete_item_delivery).performClick();
        confirm();
        rv = addresses(1);
        assertEquals("删除成功", snackbar(shop));
        // The remaining row reads name and mobile, address, edit and delete, joined by "|".
        assertEquals("[张三  13800000001|和园小区2幢|编辑|删除]", rows(rv).toString());
    }

    @Test
    public void myOrdersShowTheirCategories() {
        click(open("智能设备商城"), R.id.tv_orders_goods_home);
        MineOrderFragment orders = topIs(shop, MineOrderFragment.class);
        TabLayout tabs = view(orders, R.id.tl_mine_order);
        // The tabs are added later, so the poll waits for at least one before they are read.
        until("the categories", () -> tabs.getTabCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals("[全部, 待付款, 待发货, 待收货, 待评价]", names.toString());
    }

    /**
     * The mvp request layer's BaseSubscriber through the mall's requests: an answer that isn't
     * successful shows its message and skips onSuccess; a failed request shows the failure's text.
     */
    @Test
    public void unsuccessfulAnswersAndFailedRequestsReachTheScreenAndNotOnSuccess() {
        tapRow(listed(open("智能设备商城"), R.id.recyclerView, 4), 0);
        ProductFragment product = topIs(shop, ProductFragment.class);
        // Without a logged-in user the server's answer is unsuccessful; its message "请先登录" reaches
        // the snackbar, and onSuccess, which would fire the cart event, is skipped.
        UserHelper.clear();
        click(product, R.id.bt_add_cart_goods_detail);
        until("the answer", () -> "请先登录".equals(snackbar(shop)));
        assertEquals(0, cartRefreshes);

        // The server address points at port 1 on the loopback address; the request fails there,
        // and the failure's text "无法找到网络" is shown instead.
        System.setProperty("amain.server", "http://127.0.0.1:1");
        click(product, R.id.bt_add_cart_goods_detail);
        until("the failure", () -> "无法找到网络".equals(snackbar(shop)));
        assertEquals(0, cartRefreshes);
    }
}
