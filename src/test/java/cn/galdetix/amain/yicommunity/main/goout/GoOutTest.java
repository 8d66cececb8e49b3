/*
 * Robolectric tests that drive the go-out request screens inside MainActivity, from the list
 * through the add form and photo picker to the detail page and its door buttons. Each test logs
 * in, opens the grid entry and then checks the screen against the server's state, read through
 * StandInServer.state() in the "goOutApplies" and "doorOpenRecords" lists. The approval test also
 * writes into that state directly, so later screens fetch the changed record.
 */
package cn.galdetix.amain.yicommunity.main.goout;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.goout.view.GoOutAddFragment;
import cn.galdetix.amain.yicommunity.main.goout.view.GoOutDetailFragment;
import cn.galdetix.amain.yicommunity.main.goout.view.GoOutListFragment;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GoOutTest {
    @Before
    public void setUp() {
        logIn();
    }

    /** Taps the first photo tile and picks n pictures in the picker it opens. */
    private static void pickPhotos(MainActivity host, RecyclerView photos, int n) {
        // The returned rows are discarded; the call comes before getChildAt(0), which reads the
        // first photo tile.
        rows(photos);
        photos.getChildAt(0).findViewById(R.id.iv_img).performClick();
        // The click starts BoxingActivity, and answer handles that activity by ticking n images in
        // it.
        answer(host, BoxingActivity.class, picker -> pickImages(picker, n));
    }

    @Test
    public void aRequestWithAPhotoIsListedAndOnceApprovedItsDetailOpensADoor() {
        MainActivity host = main();
        grid(host, "外出申请");
        GoOutListFragment list = topIs(host, GoOutListFragment.class);
        RecyclerView rv = view(list, R.id.recyclerView);
        // The server holds two requests to begin with. Each row reads as apply time, status and
        // the delete label, joined by "|".
        until("the requests", () -> rv.getAdapter().getItemCount() == 2);
        assertEquals("[2024-03-01 08:00:00|已通过|删除, 2024-02-01 08:00:00|已失效|删除]", rows(rv).toString());

        click(list, R.id.toolbar_menu);
        GoOutAddFragment add = topIs(host, GoOutAddFragment.class);
        // The add screen opens its house list dialog by itself; choosing index 0 fills in both the
        // house and the phone number.
        until("the house list", () -> dialog().getListView() != null);
        choose(0);
        assertEquals("和园小区1幢1单元101", ((TextView) view(add, R.id.tv_house_info)).getText().toString());
        assertEquals("13800000001", ((TextView) view(add, R.id.et_phone)).getText().toString());
        type(add, R.id.et_des, "   ");
        click(add, R.id.btn_submit);
        assertEquals("请输入外出原因", snackbar(host));

        type(add, R.id.et_des, " 去医院复查 ");
        // The picture is put in place before the picker opens, so the picker has something to
        // offer.
        putPicture("report.jpg");
        RecyclerView photos = view(add, R.id.recyclerView);
        pickPhotos(host, photos, 1);
        click(add, R.id.btn_submit);
        confirm();

        topIs(host, GoOutListFragment.class);
        // The new request brings the count to three and is shown first, with 待审核 as the status
        // field. On the server it is the last entry of the list.
        until("the new request", () -> rv.getAdapter().getItemCount() == 3);
        assertEquals("待审核", texts(rv.getChildAt(0)).split("\\|")[1]);
        JsonArray applies = StandInServer.state().list("goOutApplies");
        JsonObject request = applies.get(applies.size() - 1).getAsJsonObject();
        assertEquals("去医院复查", request.get("des").getAsString());
        assertEquals(1, request.getAsJsonArray("attachments").size());

        // the property approves it
        request.addProperty("status", 1);
        // Status 1 and an approveTime copied from applyTime are written before the row is tapped,
        // so the detail fetch already sees an approved request.
        request.add("approveTime", request.get("applyTime"));
        rv.getChildAt(0).findViewById(R.id.rl_click).performClick();
        GoOutDetailFragment detail = topIs(host, GoOutDetailFragment.class);
        RecyclerView doors = view(detail, R.id.rv_doors);
        // The detail lists three doors. The third is offline, so it cannot be opened.
        until("the doors", () -> doors.getAdapter() != null && doors.getAdapter().getItemCount() == 3);
        assertEquals("已通过", ((TextView) view(detail, R.id.tv_status)).getText().toString());
        assertEquals(View.VISIBLE, view(detail, R.id.ll_pics).getVisibility());
        assertEquals("[1幢1单元门|可开, 北大门|可开, 地下车库门|离线]", rows(doors).toString());

        doors.getChildAt(0).findViewById(R.id.ll_open).performClick();
        // The main looper is advanced by one second before the list is back on top and the success
        // snackbar can be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        topIs(host, GoOutListFragment.class);
        assertEquals("开门成功！", snackbar(host));
        // The first record names the door that was tapped, the first row of the detail.
        JsonObject opening = StandInServer.state().list("doorOpenRecords").get(0).getAsJsonObject();
        assertEquals("1幢1单元门", opening.get("deviceName").getAsString());

        // the door is open for this request now
        rv.getChildAt(0).findViewById(R.id.rl_click).performClick();
        GoOutDetailFragment again = topIs(host, GoOutDetailFragment.class);
        RecyclerView doorsAgain = view(again, R.id.rv_doors);
        until("the doors", () -> doorsAgain.getAdapter() != null && doorsAgain.getAdapter().getItemCount() == 3);
        // The reopened detail marks that door as already opened for this request, where it showed
        // 可开 before.
        assertEquals("1幢1单元门|已开", rows(doorsAgain).get(0));
    }

    @Test
    public void threePickedPhotosCanStillBeChanged() {
        MainActivity host = main();
        grid(host, "外出申请");
        GoOutListFragment list = topIs(host, GoOutListFragment.class);
        RecyclerView rv = view(list, R.id.recyclerView);
        until("the requests", () -> rv.getAdapter().getItemCount() == 2);
        click(list, R.id.toolbar_menu);
        GoOutAddFragment add = topIs(host, GoOutAddFragment.class);
        until("the house list", () -> dialog().getListView() != null);
        choose(0);
        type(add, R.id.et_des, "探亲");
        putPicture("a.jpg");
        putPicture("b.jpg");
        putPicture("c.jpg");
        RecyclerView photos = view(add, R.id.recyclerView);
        // Three pictures are offered and all three are ticked, which fills the selection.
        pickPhotos(host, photos, 3);

        // the full selection reopens the picker, where one photo is unticked
        pickPhotos(host, photos, 1);
        click(add, R.id.btn_submit);
        confirm();

        topIs(host, GoOutListFragment.class);
        until("the new request", () -> rv.getAdapter().getItemCount() == 3);
        JsonArray applies = StandInServer.state().list("goOutApplies");
        // Two attachments remain: three were picked, and one was unticked when the picker was
        // reopened.
        assertEquals(2, applies.get(applies.size() - 1).getAsJsonObject().getAsJsonArray("attachments").size());
    }

    @Test
    public void aDeletionIsConfirmedAndRemovesTheRequest() {
        MainActivity host = main();
        grid(host, "外出申请");
        RecyclerView rv = view(topIs(host, GoOutListFragment.class), R.id.recyclerView);
        until("the requests", () -> rv.getAdapter().getItemCount() == 2);
        // The rows are read before the second child is fetched, as in pickPhotos.
        rows(rv);
        // The second row, the expired February request, is deleted.
        rv.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        assertEquals("确定删除吗？", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        until("the removal", () -> rv.getAdapter().getItemCount() == 1);
        // Only the approved March request is left, both in the list and in the server's list.
        assertEquals("2024-03-01 08:00:00|已通过|删除", rows(rv).get(0));
        assertEquals(1, StandInServer.state().list("goOutApplies").size());
    }
}
