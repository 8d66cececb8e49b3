/*
 * Drives PropertyActivity's care and questionnaire screens under Robolectric against
 * StandInServer, checking both what the screens show and what the server has stored afterwards.
 * Each test opens the activity with a from_to code, clicks rows to move from a list into a detail
 * fragment, and asserts on whichever fragment topIs finds on top. Sign-up, voting and answering
 * all finish the same way: submit, confirm, close the result dialog, then read
 * StandInServer.state() to check the stored change. Rows are compared as the text rows returns for
 * them, with each row's cells separated by |.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.communityofcare.view.CommunityDetailsFragment;
import cn.galdetix.amain.yicommunity.main.communityofcare.view.CommunityOfCareListFragment;
import cn.galdetix.amain.yicommunity.main.communityofcare.view.CommunitySignUpFragment;
import cn.galdetix.amain.yicommunity.main.communityofcare.view.CommunitySignUpResultFragment;
import cn.galdetix.amain.yicommunity.main.communityofcare.view.QuestionnaireDetailFragment;
import cn.galdetix.amain.yicommunity.main.communityofcare.view.QuestionnaireListFragment;
import cn.galdetix.amain.yicommunity.main.communityofcare.view.QuestionnaireSubmitFragment;
import cn.galdetix.amain.yicommunity.main.communityofcare.view.VotingDetailFragment;
import cn.galdetix.amain.yicommunity.main.propery.PropertyActivity;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * Community care (from_to 4) and questionnaires (from_to 5), as the home grid opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityOfCareTest {

    @Before
    public void setUp() {
        // Runs before each test, so each one starts from a logged-in session.
        logIn();
    }

    /**
     * Called again each time the care list comes back into view, because topIs then finds a new
     * fragment with a new RecyclerView, and the old reference must not be clicked.
     */
    private static RecyclerView careList(PropertyActivity activity) {
        RecyclerView rv = view(topIs(activity, CommunityOfCareListFragment.class), R.id.recyclerView);
        // Five is the size of the seeded care list; the row indexes the tests click (0, 1, 2 and
        // 4) rely on this order.
        until("the care list", () -> rv.getAdapter().getItemCount() == 5);
        rows(rv);
        return rv;
    }

    /** Picks a row of the year or month drop-down that the field opened. */
    private static void pickFromDropDown(int row) {
        // Robolectric keeps the latest shown PopupWindow, so this reaches only the drop-down
        // opened by the click just before it; call it straight after that click.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = content.findViewById(R.id.recycle_view);
        rows(list);
        // row is zero-based: row 4 of the month list yields "5月", as the test asserts next.
        list.getChildAt(row).performClick();
        idle();
    }

    @Test
    public void aSignUpWithAllFieldsAndPhotosJoinsTheSignUpResult() {
        // Three pictures are put in place before the screen opens; the picker later hands over one
        // for the ID photo and two for the honours list.
        putPicture("id.jpg");
        putPicture("honour1.jpg");
        putPicture("honour2.jpg");
        PropertyActivity activity = open(4);
        RecyclerView rv = careList(activity);
        // Row 0 of the seeded list is the sign-up notice; its text is type|title|time.
        assertEquals("报名|业主委员会委员报名|2024-03-01 09:00", rows(rv).get(0));
        rv.getChildAt(0).performClick();
        CommunityDetailsFragment notice = topIs(activity, CommunityDetailsFragment.class);
        until("the notice", () -> ((TextView) view(notice, R.id.tv_title)).length() > 0);
        click(notice, R.id.btn_sign_up);

        CommunitySignUpFragment form = topIs(activity, CommunitySignUpFragment.class);
        type(form, R.id.et_name, "张三");
        // The girl button is stored as sex 0, as the server check below shows.
        click(form, R.id.rbt_girl);
        click(form, R.id.tv_year);
        pickFromDropDown(0);
        click(form, R.id.tv_month);
        pickFromDropDown(4);
        assertEquals("5月", ((TextView) view(form, R.id.tv_month)).getText().toString());
        type(form, R.id.et_native_place, "浙江杭州");
        // Seventeen characters: the form refuses it with the 18-digit message before it looks at
        // any photo.
        type(form, R.id.et_id_card, "33010619800101123");
        type(form, R.id.et_education, "本科");
        type(form, R.id.et_work_experience, "社区志愿者十年");
        click(form, R.id.btn_sign_up);
        assertEquals("请输入18位身份证号！", snackbar(activity));
        // With eighteen characters ending in X the ID check passes, so the next refusal is the
        // missing one-inch photo; the checks run in this order.
        type(form, R.id.et_id_card, "33010619800101123X");
        click(form, R.id.btn_sign_up);
        assertEquals("需要上传一寸证件照！", snackbar(activity));

        click(form, R.id.iv_photo);
        answer(activity, BoxingActivity.class, picker -> pickImages(picker, 1));
        RecyclerView honours = view(form, R.id.id_recyclerView);
        rows(honours);
        honours.getChildAt(0).performClick();
        answer(activity, BoxingActivity.class, picker -> pickImages(picker, 2));
        // Two honour photos were picked, yet the adapter reports three items.
        assertEquals(3, honours.getAdapter().getItemCount());
        click(form, R.id.btn_sign_up);
        confirm();
        closeResult("报名成功");

        // back on the list; the sign-up carries the one ID photo and both honour photos
        rv = careList(activity);
        // Index 1 because the seed already holds one sign-up at index 0 (李四, listed first in the
        // result below); the new one comes after it.
        JsonObject signUp = StandInServer.state().list("careSignups").get(1).getAsJsonObject();
        assertEquals("张三", signUp.get("name").getAsString());
        assertEquals(0, signUp.get("sex").getAsInt());
        assertEquals("33010619800101123X", signUp.get("idcard").getAsString());
        // accessory has two entries, the count of honour photos picked.
        assertEquals(2, signUp.getAsJsonArray("accessory").size());

        rv.getChildAt(1).performClick();
        CommunitySignUpResultFragment result = topIs(activity, CommunitySignUpResultFragment.class);
        RecyclerView people = view(result, R.id.recycler_view);
        until("the sign-up result", () -> people.getAdapter().getItemCount() == 2);
        assertEquals("[李四, 张三]", rows(people).toString());
        activity.onBackPressed();
        idle();
        careList(activity).getChildAt(0).performClick();
        CommunityDetailsFragment again = topIs(activity, CommunityDetailsFragment.class);
        // Once signed up, the notice's button reads "已经报名" and is disabled, so a second sign-up
        // from this screen is not possible.
        until("the signed-up state", () -> "已经报名".equals(((TextView) view(again, R.id.btn_sign_up)).getText().toString()));
        assertFalse(view(again, R.id.btn_sign_up).isEnabled());
    }

    @Test
    public void aVoteIsCountedOnceAndDecidesTheElection() {
        PropertyActivity activity = open(4);
        careList(activity).getChildAt(2).performClick();
        VotingDetailFragment vote = topIs(activity, VotingDetailFragment.class);
        RecyclerView candidates = view(vote, R.id.recyclerView);
        // Four adapter items: row 0 is the list's title row (the result header later), so row n is
        // entry n-1 of the server's candidates array.
        until("the candidates", () -> candidates.getAdapter().getItemCount() == 4);
        // The pull-to-refresh has to finish loading before the bottom bar and vote button reflect
        // the loaded state.
        settled(view(vote, R.id.ptrFrameLayout));
        assertEquals(View.VISIBLE, view(vote, R.id.rl_bottom).getVisibility());
        // The vote button stays disabled until a candidate is chosen.
        assertFalse(view(vote, R.id.tv_voting).isEnabled());
        rows(candidates);
        candidates.getChildAt(3).findViewById(R.id.cv_vote_item).performClick(); // 刘洋, 1 vote so far
        // Choosing adds one to the shown count at once: 刘洋 goes from 1 vote to "2票" before
        // anything is sent.
        assertTrue(rows(candidates).get(3).contains("2票"));
        assertTrue(view(vote, R.id.tv_voting).isEnabled());
        click(vote, R.id.tv_voting);
        confirm();
        closeResult("投票成功");

        // reloaded from the server: the result, and no more choosing
        until("the result", () -> "- 投票结果 -".equals(((TextView) candidates.getChildAt(0).findViewById(R.id.tv_list_title)).getText().toString()));
        // After voting the bottom bar is hidden, and the click below changes no count: row 2 keeps
        // 1 vote and row 3 keeps 2.
        assertEquals(View.GONE, view(vote, R.id.rl_bottom).getVisibility());
        candidates.getChildAt(2).findViewById(R.id.cv_vote_item).performClick();
        List<String> counted = rows(candidates);
        assertTrue(counted.get(2).contains("1票") && counted.get(3).contains("2票"));
        // voters has four entries once this vote is counted.
        assertEquals(4, StandInServer.state().list("careItems").get(2).getAsJsonObject().getAsJsonArray("voters").size());

        activity.onBackPressed();
        idle();
        careList(activity).getChildAt(4).performClick();
        CommunitySignUpResultFragment election = topIs(activity, CommunitySignUpResultFragment.class);
        RecyclerView elected = view(election, R.id.recycler_view);
        until("the election result", () -> elected.getAdapter().getItemCount() == 2);
        // The election result for row 4 lists 王芳 and then 刘洋, whose count reached 2 with this
        // vote.
        assertEquals("[王芳, 刘洋]", rows(elected).toString());
    }

    @Test
    public void aChoiceMadeBeforeARefreshIsNotCounted() {
        PropertyActivity activity = open(4);
        careList(activity).getChildAt(2).performClick();
        VotingDetailFragment vote = topIs(activity, VotingDetailFragment.class);
        RecyclerView candidates = view(vote, R.id.recyclerView);
        PtrFrameLayout ptr = view(vote, R.id.ptrFrameLayout);
        until("the candidates", () -> candidates.getAdapter().getItemCount() == 4);
        settled(ptr);
        rows(candidates);
        candidates.getChildAt(3).findViewById(R.id.cv_vote_item).performClick(); // 刘洋

        // a refresh shows nobody chosen; the user then chooses another candidate
        ptr.autoRefresh();
        settled(ptr);
        assertFalse(rows(candidates).get(3).contains("2票"));
        // Row 2 is candidates[1] on the server.
        candidates.getChildAt(2).findViewById(R.id.cv_vote_item).performClick();
        click(vote, R.id.tv_voting);
        confirm();
        closeResult("投票成功");

        JsonArray counts = StandInServer.state().list("careItems").get(2).getAsJsonObject().getAsJsonArray("candidates");
        // candidates[1] goes from 1 to 2 and candidates[2] (刘洋) stays at 1, so only the choice
        // made after the refresh was counted.
        assertEquals(2, counts.get(1).getAsJsonObject().get("count").getAsInt());
        assertEquals(1, counts.get(2).getAsJsonObject().get("count").getAsInt());
    }

    @Test
    public void answeringAQuestionnaireChangesItsResults() {
        PropertyActivity activity = open(5);
        QuestionnaireListFragment list = topIs(activity, QuestionnaireListFragment.class);
        RecyclerView rv = view(list, R.id.recyclerView);
        until("the questionnaires", () -> rv.getAdapter().getItemCount() == 3);
        // Each row reads status|title|date range: one running, one not started, one ended.
        assertEquals("[进行中|物业服务满意度调查|2024.03.01~2099.12.31, 未开始|绿化改造意见征集|2099.01.01~2099.02.01, 已结束|健身器材需求调查|2024.01.01~2024.01.31]",
                rows(rv).toString());
        rv.getChildAt(1).performClick();
        idle();
        assertEquals("调查活动未开始！", snackbar(activity));
        // A questionnaire that has not started only shows a snackbar; the list stays on top.
        assertTrue(top(activity) instanceof QuestionnaireListFragment);

        // an ended questionnaire nobody answered: 0 votes, 0%
        rv.getChildAt(2).performClick();
        QuestionnaireDetailFragment ended = topIs(activity, QuestionnaireDetailFragment.class);
        LinearLayout endedTopics = view(ended, R.id.lly_container);
        until("the results", () -> endedTopics.getChildCount() > 0);
        // Child 1 of the container holds the first question's options; an ended questionnaire that
        // nobody answered shows "0%", without the ".0" the answered results below carry.
        assertEquals("需要 (0票)|0%", texts(((LinearLayout) endedTopics.getChildAt(1)).getChildAt(0)));
        activity.onBackPressed();
        idle();

        rv.getChildAt(0).performClick();
        QuestionnaireSubmitFragment answer = topIs(activity, QuestionnaireSubmitFragment.class);
        LinearLayout topics = view(answer, R.id.lly_container);
        // Four children: child 1 is the RadioGroup of the first question's options.
        until("the questions", () -> topics.getChildCount() == 4);
        assertFalse(view(answer, R.id.tv_submit).isEnabled());
        ((RadioGroup) topics.getChildAt(1)).getChildAt(0).performClick(); // 保洁: 满意; 安保 left open
        // Answering one question is enough to enable submit, although the second question is still
        // open.
        assertTrue(view(answer, R.id.tv_submit).isEnabled());
        click(answer, R.id.tv_submit);
        confirm();
        closeResult("感谢您的参与");

        QuestionnaireDetailFragment results = topIs(activity, QuestionnaireDetailFragment.class);
        LinearLayout shown = view(results, R.id.lly_container);
        until("the new results", () -> shown.getChildCount() > 0);
        // "80.0%" for 4 votes and "40.0%" for 2 both fit five respondents (4/5 and 2/5).
        assertEquals("满意 (4票)|80.0%", texts(((LinearLayout) shown.getChildAt(1)).getChildAt(0)));
        assertEquals("满意 (2票)|40.0%", texts(((LinearLayout) shown.getChildAt(3)).getChildAt(0)));
    }
}
