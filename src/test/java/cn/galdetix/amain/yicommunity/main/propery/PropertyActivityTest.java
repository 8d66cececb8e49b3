/*
 * Exercises PropertyActivity's forms under Robolectric. open with 2, 0 or 3 lands on the
 * complaint, repair or release-pass list, which is loaded from StandInServer. Each test fills the
 * add form, trips its validation messages, then confirms. The new record is then found both in the
 * reloaded list and in the server's stored list. Attachments come from BoxingActivity or
 * CameraActivity, answered in place. One test recreates the activity in landscape to check that
 * the repair form survives the rebuild.
 */
package cn.galdetix.amain.yicommunity.main.propery;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.propery.view.ArticlesReleaseAddFragment;
import cn.galdetix.amain.yicommunity.main.propery.view.ArticlesReleaseDetailFragment;
import cn.galdetix.amain.yicommunity.main.propery.view.ArticlesReleaseListFragment;
import cn.galdetix.amain.yicommunity.main.propery.view.ComplainAddFragment;
import cn.galdetix.amain.yicommunity.main.propery.view.ComplainDetailFragment;
import cn.galdetix.amain.yicommunity.main.propery.view.ComplainListFragment;
import cn.galdetix.amain.yicommunity.main.propery.view.RepairAddFragment;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.cjt2325.cameralibrary.CameraActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PropertyActivityTest {

    @Before
    public void setUp() {
        logIn();
    }

    @Test
    public void aFiledComplaintIsPostedWithItsImageAndListedWithItsStatus() {
        PropertyActivity activity = open(2);
        ComplainListFragment list = topIs(activity, ComplainListFragment.class);
        RecyclerView rv = view(list, R.id.recyclerView);
        until("the complaint list", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("[楼道灯长期不亮|2024-03-02 09:15:00|3幢2单元楼道灯坏了一个月。]", rows(rv).toString());

        click(list, R.id.toolbar_menu);
        ComplainAddFragment add = topIs(activity, ComplainAddFragment.class);
        assertEquals("和园小区", ((android.widget.TextView) view(add, R.id.tv_community)).getText().toString());
        // contact, phone (prefilled with the account) and description, but a blank title
        type(add, R.id.et_title, "  ");
        type(add, R.id.et_contact, "张三");
        type(add, R.id.et_des, "电梯按钮失灵");
        click(add, R.id.btn_submit);
        assertEquals("请输入标题", snackbar(activity));
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());

        type(add, R.id.et_title, "电梯故障");
        putPicture("lift.jpg");
        RecyclerView images = view(add, R.id.recyclerView);
        rows(images);
        // The image cell opens BoxingActivity, which answer settles by picking the one picture put
        // on the device above.
        images.getChildAt(0).findViewById(R.id.iv_img).performClick();
        answer(activity, BoxingActivity.class, picker -> pickImages(picker, 1));
        // The count rises from the lone add-image cell to two with the picked picture.
        assertEquals(2, images.getAdapter().getItemCount());
        click(add, R.id.btn_submit);
        confirm();

        // the form closes and the list reloads with the new complaint, waiting for acceptance
        topIs(activity, ComplainListFragment.class);
        until("the new complaint", () -> rv.getAdapter().getItemCount() == 2);
        // The new complaint is listed first, although the server stores it after the existing one.
        assertTrue(rows(rv).get(0).startsWith("电梯故障|"));
        JsonObject filed = StandInServer.state().list("complaints").get(1).getAsJsonObject();
        // The phone was never typed, so 13800000001 can only come from the form's prefill.
        assertEquals("13800000001", filed.get("contactTelephone").getAsString());
        assertEquals(1, filed.getAsJsonArray("attachments").size());

        rv.getChildAt(0).performClick();
        ComplainDetailFragment detail = topIs(activity, ComplainDetailFragment.class);
        until("the detail", () -> ((android.widget.TextView) view(detail, R.id.tv_title)).length() > 0);
        assertEquals("待受理", ((android.widget.TextView) view(detail, R.id.tv_status)).getText().toString());
        // The pictures section shows because the complaint has one attachment.
        assertEquals(android.view.View.VISIBLE, view(detail, R.id.ll_pics).getVisibility());
    }

    @Test
    public void aPrivateRepairNeedsItsCategoryAndIsFiledForTheChosenHouse() {
        PropertyActivity activity = open(0);
        ComplainListFragment list = topIs(activity, ComplainListFragment.class);
        RecyclerView rv = view(list, R.id.recyclerView);
        until("the repair list", () -> rv.getAdapter().getItemCount() == 1);
        assertTrue(rows(rv).get(0).startsWith("厨房水管漏水|"));

        click(list, R.id.toolbar_menu);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((LinearLayout) menu.getContentView()).getChildAt(1).performClick(); // 私人报修
        RepairAddFragment add = topIs(activity, RepairAddFragment.class);
        type(add, R.id.et_title, "卧室插座没电");
        click(add, R.id.rl_house_name);
        // Picks the first house, whose full name is then shown on the form and filed as
        // addressName.
        choose(0);
        assertEquals("和园小区1幢1单元101", ((android.widget.TextView) view(add, R.id.tv_house_name)).getText().toString());
        type(add, R.id.et_contact, "张三");
        type(add, R.id.et_des, "插座无电");
        click(add, R.id.bt_submit);
        // Title, house, contact and description are all set, so the missing category is the only
        // reason for refusal.
        assertEquals("请选择报修分类", snackbar(activity));

        // 水电 -> 电路, which has no sub-category
        RecyclerView types = view(add, R.id.rv_type);
        // Level 0 opens the category row and takes entry 0 (水电). Level 1 opens the sub-category
        // row that pick added and takes entry 1 (电路). Level 2 opens the next row, which has
        // nothing to offer, so only a toast appears.
        for (int level = 0, pick = 0; level < 3; level++, pick = 1) {
            // Captured before the click, so the assertion shows that each pick adds exactly one
            // row.
            final int rowsBefore = types.getAdapter().getItemCount();
            rows(types);
            types.getChildAt(level).performClick();
            if (level == 2) {
                until("no sub-category", () -> "没有该分类！".equals(ShadowToast.getTextOfLatestToast()));
            } else {
                choose(pick);
                assertEquals(rowsBefore + 1, types.getAdapter().getItemCount());
            }
        }
        assertEquals("[*分类|水电, 子分类|电路, 子分类|无]", rows(types).toString());
        click(add, R.id.bt_submit);
        confirm();

        topIs(activity, ComplainListFragment.class);
        until("the new repair", () -> rv.getAdapter().getItemCount() == 2);
        // Index 1 is the new repair, stored after the existing 厨房水管漏水.
        JsonObject filed = StandInServer.state().list("repairs").get(1).getAsJsonObject();
        assertEquals("电路", filed.get("repairTypeName").getAsString());
        assertEquals("和园小区1幢1单元101", filed.get("addressName").getAsString());
        assertEquals(1, filed.get("state").getAsInt());
    }

    @Test
    public void aPrivateRepairFormIsStillAPrivateOneAfterARotation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertyActivity.class).putExtra("from_to", 0);
        ActivityController<PropertyActivity> controller = Robolectric.buildActivity(PropertyActivity.class, intent).setup();
        idle();
        ComplainListFragment list = topIs(controller.get(), ComplainListFragment.class);
        until("the repair list", () -> ((RecyclerView) view(list, R.id.recyclerView)).getAdapter().getItemCount() == 1);
        click(list, R.id.toolbar_menu);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((LinearLayout) menu.getContentView()).getChildAt(1).performClick(); // 私人报修
        topIs(controller.get(), RepairAddFragment.class);

        // The added qualifier plus recreate rebuilds the activity and its fragments from saved
        // state, as a rotation does.
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        idle();
        RepairAddFragment add = topIs(controller.get(), RepairAddFragment.class);
        // The house row, which the private form shows, is still there after the rebuild.
        assertEquals(android.view.View.VISIBLE, view(add, R.id.rl_house_name).getVisibility());
        // the list below is built anew too, and loads again once its refresh starts
        ComplainListFragment again = (ComplainListFragment) controller.get().getSupportFragmentManager().findFragmentByTag(ComplainListFragment.class.getName());
        until("the repair list again", () -> {
            // Each poll moves the main looper's clock on by 50 ms, so a delayed refresh start gets
            // to run; running only what is already due would not advance time.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return ((RecyclerView) view(again, R.id.recyclerView)).getAdapter().getItemCount() > 0;
        });
    }

    @Test
    public void aReleasePassNeedsAnElevenDigitPhoneAndAPhotoAndIsListedAsPending() {
        // Granted up front, so no permission request stands between the photo cell and
        // CameraActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PropertyActivity activity = open(3);
        ArticlesReleaseListFragment list = topIs(activity, ArticlesReleaseListFragment.class);
        RecyclerView rv = view(list, R.id.recyclerView);
        until("the release list", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("[同意放行|搬出旧沙发一张|张三  13800000001|2024-03-01 15:00:00]", rows(rv).toString());
        rv.getChildAt(0).findViewById(R.id.rl_click).performClick();
        ArticlesReleaseDetailFragment detail = topIs(activity, ArticlesReleaseDetailFragment.class);
        until("the detail", () -> ((android.widget.TextView) view(detail, R.id.tv_approver)).length() > 0);
        assertEquals("和园小区1幢1单元101", ((android.widget.TextView) view(detail, R.id.tv_home_addr)).getText().toString());
        // Returns to the list before adding a new pass.
        activity.onBackPressed();
        idle();

        click(topIs(activity, ArticlesReleaseListFragment.class), R.id.toolbar_menu);
        ArticlesReleaseAddFragment add = topIs(activity, ArticlesReleaseAddFragment.class);
        type(add, R.id.et_name, "张三");
        // Ten digits are refused; the phone must have exactly eleven.
        type(add, R.id.et_phone, "1380000000");
        type(add, R.id.et_explain, "搬出旧冰箱");
        click(add, R.id.bt_submit);
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_phone, "13800000001");
        click(add, R.id.rl_house_name);
        // With the phone fixed and a house chosen, the only thing missing is the photo.
        choose(0);
        click(add, R.id.bt_submit);
        assertEquals("请输入携带物品照片", ShadowToast.getTextOfLatestToast());

        RecyclerView photos = view(add, R.id.recyclerView);
        rows(photos);
        photos.getChildAt(0).findViewById(R.id.iv_item_articles_release_add).performClick();
        // Clicking the first Button found in the camera's window returns one photo to the form.
        answer(activity, CameraActivity.class, camera -> find(camera.getWindow().getDecorView(), android.widget.Button.class).performClick());
        assertEquals(2, photos.getAdapter().getItemCount());
        click(add, R.id.bt_submit);
        confirm();

        topIs(activity, ArticlesReleaseListFragment.class);
        until("the new pass", () -> rv.getAdapter().getItemCount() == 2);
        // Only the prefix is compared because the row ends with the filing time.
        assertEquals("待处理|搬出旧冰箱|张三  13800000001", rows(rv).get(0).substring(0, "待处理|搬出旧冰箱|张三  13800000001".length()));
        // The stored pass, at index 1 after the existing one, carries the photo taken above.
        assertFalse(StandInServer.state().list("releases").get(1).getAsJsonObject().getAsJsonArray("pics").size() == 0);
    }
}
