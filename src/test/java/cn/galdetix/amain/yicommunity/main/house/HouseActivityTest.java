/*
 * Robolectric tests for HouseActivity. A helper builds the activity from intent extras, and the
 * from_to extra decides whether it shows a house's member list or the form for joining a house.
 * The join test walks the form's validation, a refusal for a house the user already belongs to,
 * and a successful application. It then checks the application recorded in the server's
 * "houseApplies" list.
 */
package cn.galdetix.amain.yicommunity.main.house;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.house.view.AddHouseFragment;
import cn.galdetix.amain.yicommunity.main.house.view.MemberPermissionFragment;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HouseActivityTest {
    @Before
    public void setUp() {
        logIn();
    }

    /** HouseActivity as the steward grid's house row opens it. */
    private static HouseActivity open(int fromTo, String fid, String title, String address) {
        // A from_to of 0 opens the member list of the house given by fid. A from_to of 1 opens the
        // join form, where fid is empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseActivity.class)
                .putExtra("from_to", fromTo).putExtra("fid", fid).putExtra("title", title).putExtra("address", address);
        // setup() takes the activity through create, start and resume, and idle() then runs the
        // work it posted.
        HouseActivity activity = Robolectric.buildActivity(HouseActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void aHousesMembersAreListedWithTheirRights() {
        HouseActivity activity = open(0, "H1001", "和园小区", "1幢1单元101");
        RecyclerView rv = view(topIs(activity, MemberPermissionFragment.class), R.id.recyclerView);
        // There are four rows: a header holding the title and address, then the three members with
        // their role, phone and rights.
        until("the members", () -> rv.getAdapter().getItemCount() == 4);
        assertEquals("[和园小区\n1幢1单元101, 张三|业主|13800000001|开门、缴费、外出申请, 王丽|家属|13900000002|开门、外出申请, 赵敏|租客|13700000003|暂无权限]",
                rows(rv).toString());
    }

    @Test
    public void applyingToJoinAHouseNeedsTheHouseAndIsKeptForApproval() {
        HouseActivity activity = open(1, "", "添加房屋", "添加房屋");
        AddHouseFragment add = topIs(activity, AddHouseFragment.class);
        assertEquals("和园小区", ((TextView) view(add, R.id.tv_community)).getText().toString());
        type(add, R.id.et_name, "张三");
        click(add, R.id.btn_submit);
        // Submitting without a house is refused before any request is sent.
        assertEquals("请选择房屋", snackbar(activity));

        click(add, R.id.rl_house);
        // The house dialog fills only after the two houses arrive, so the test waits for its
        // count.
        until("the houses", () -> dialog().getListView().getCount() == 2);
        choose(0);
        click(add, R.id.rl_identity);
        choose(0);
        click(add, R.id.btn_submit);
        // The answer comes back asynchronously. House 0 is one the user already belongs to, so the
        // server answers that the user is already a member.
        until("the answer", () -> snackbar(activity) != null && snackbar(activity).contains("成员"));
        assertEquals("您已是该房屋的成员", snackbar(activity));

        click(add, R.id.rl_house);
        choose(1);
        click(add, R.id.rl_identity);
        // Identity index 2 is the tenant role, which is stored as 租客 below.
        choose(2);
        click(add, R.id.btn_submit);
        // A successful application finishes the activity and shows a toast instead of a snackbar.
        until("the application", () -> activity.isFinishing());
        assertEquals("申请已提交，请等待物业审核", ShadowToast.getTextOfLatestToast());
        JsonObject application = StandInServer.state().list("houseApplies").get(0).getAsJsonObject();
        assertEquals("H1002", application.get("houseFid").getAsString());
        assertEquals("租客", application.get("identity").getAsString());
        // The phone number was never typed; it is the logged-in user's number, the same one the
        // go-out form fills in.
        assertEquals("13800000001", application.get("phone").getAsString());
        // A new application is stored with status 0, in line with the toast's wait for the
        // property's review.
        assertTrue(application.get("status").getAsInt() == 0);
    }
}
