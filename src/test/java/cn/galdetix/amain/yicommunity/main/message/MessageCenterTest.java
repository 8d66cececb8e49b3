/*
 * Robolectric tests of the message centre. It is reached by tapping the entry on the mine tab and
 * then building MessageActivity from the intent that tap started. Helpers read the type list's six
 * rows as "name ●" or "name ○", according to each row's unread mark. They also open a type by its
 * title and wait for a list to reach a given row count. Tests compare rows and dots, then press
 * back and wait for the reloaded type list to show the change. The NATIVE graphics mode lets
 * mineTabDotted draw the mine tab into a bitmap and read one pixel.
 */
package cn.galdetix.amain.yicommunity.main.message;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.message.view.MessageCenterFragment;
import cn.galdetix.amain.yicommunity.main.message.view.MessageListComplainReplyFragment;
import cn.galdetix.amain.yicommunity.main.message.view.MessageListMallFragment;
import cn.galdetix.amain.yicommunity.main.message.view.MessageTypeListFragment;
import cn.galdetix.amain.yicommunity.main.mine.view.MineFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The message centre for the seed's resident, opened from the mine tab: its type list and the lists
 * the types open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageCenterTest {
    private MainActivity main;
    private MessageActivity centre;

    @Before
    public void setUp() {
        logIn();
        main = main();
        click(tab(main, R.id.rbt_mine, MineFragment.class), R.id.tv_message_center);
        // The intent that the mine tab's entry started is replayed into a built activity, because
        // Robolectric only records it. The test then runs against that activity.
        centre = Robolectric.buildActivity(MessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
    }

    /** The type list's rows laid out. */
    private RecyclerView typeRows() {
        RecyclerView rv = view(topIs(centre, MessageTypeListFragment.class), R.id.recyclerView);
        // Waits for all six types, then lays the rows out so that getChildAt can read them.
        until("the types", () -> rv.getAdapter().getItemCount() == 6);
        rows(rv);
        return rv;
    }

    /** The types as the list shows them: "name ●" with unread messages, "name ○" without. */
    private String types() {
        RecyclerView rv = typeRows();
        List<String> types = new ArrayList<>();
        // Only laid-out children are read, so the string lists the types that rows has laid out.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            types.add(((TextView) row.findViewById(R.id.tv_title_item_message_center_fragment)).getText()
                    + (row.findViewById(R.id.v_mark_item_message_center_fragment).getVisibility() == View.VISIBLE ? " ●" : " ○"));
        }
        return types.toString();
    }

    /** Waits until the type list (reloaded when it shows again) reads so. */
    private void typesAre(String expected) {
        // The type list reloads when it shows again, so its state is polled until it matches, not
        // read once.
        until(expected, () -> types().equals(expected));
    }

    /** Taps the type of this name. */
    private void open(String name) {
        RecyclerView rv = typeRows();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_title_item_message_center_fragment)).getText().toString().equals(name)) {
                row.findViewById(R.id.ll_layout_item_message_center_fragment).performClick();
                idle();
                return;
            }
        }
        // Fails the test with the name as its message when no row has that title.
        throw new AssertionError(name);
    }

    private static RecyclerView listed(Fragment page, int rows) {
        RecyclerView rv = view(page, R.id.recyclerView);
        // The adapter can still be null just after a page opens, so that is checked before the
        // count.
        until(rows + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    /** The unread dots of the rows, e.g. "●○". */
    private static String dots(RecyclerView rv) {
        rows(rv);
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            dots.append(rv.getChildAt(i).findViewById(R.id.v_mark_item_message_center_fragment).getVisibility() == View.VISIBLE ? "●" : "○");
        }
        return dots.toString();
    }

    /** Whether the mine tab's button shows its red dot (drawn at its top right). */
    private boolean mineTabDotted() {
        View tab = main.findViewById(R.id.rbt_mine);
        // The tab is drawn into a bitmap of its own size. This needs a laid-out tab with a nonzero
        // width and height.
        Bitmap bitmap = Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888);
        tab.draw(new Canvas(bitmap));
        float density = tab.getResources().getDisplayMetrics().density;
        // The sample point is 16dp right of the tab's centre and 8dp from its top. For a 96px-wide
        // tab at density 1, that is pixel (64, 8). Strong red with little green counts as the dot.
        int dot = bitmap.getPixel((int) (tab.getWidth() / 2f + 16 * density), (int) (8 * density));
        return Color.red(dot) > 200 && Color.green(dot) < 60;
    }

    @Test
    public void theTypesMarkTheirUnreadMessagesAndReadingOneClearsItsDot() {
        typesAre("[物业账单 ●, 报修进度 ●, 商城消息 ●, 委托通知 ●, 家政通知 ●, 投诉回复 ●]");
        // the mine tab says there are unread messages
        View tab = main.findViewById(R.id.rbt_mine);
        // Gives the tab an exact 96×56 px layout, so that mineTabDotted has a nonzero size to
        // draw.
        tab.measure(View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY));
        tab.layout(0, 0, 96, 56);
        until("the mine tab's dot", this::mineTabDotted);

        open("物业账单");
        MessageCenterFragment page = topIs(centre, MessageCenterFragment.class);
        assertEquals("物业账单", ((TextView) view(page, R.id.toolbar_title)).getText().toString());
        RecyclerView rv = listed(page, 2);
        assertEquals("[5月物业费账单|2024-05-01 09:00:00|您5月的物业费账单已生成，请及时缴纳。|删除, "
                + "4月物业费账单|2024-04-01 09:00:00|您4月的物业费账单已生成，请及时缴纳。|删除]", rows(rv).toString());
        assertEquals("●○", dots(rv));

        // Opening a message marks it read, so the dots change from "●○" to "○○".
        rv.getChildAt(0).findViewById(R.id.ll_layout_item_message_center_fragment).performClick();
        until("the first one read", () -> dots(rv).equals("○○"));
        // Going back shows the type list again. It reloads, and the bill type loses its dot while
        // the others keep theirs.
        centre.onBackPressed();
        typesAre("[物业账单 ○, 报修进度 ●, 商城消息 ●, 委托通知 ●, 家政通知 ●, 投诉回复 ●]");
    }

    @Test
    public void theComplaintRepliesTypeListsTheRepliesToOnesComplaints() {
        open("投诉回复");
        RecyclerView rv = listed(topIs(centre, MessageListComplainReplyFragment.class), 1);
        assertEquals("[楼道灯长期不亮|2024-03-02 17:00:00|已安排电工更换3幢2单元的楼道灯，今晚恢复照明。|删除]", rows(rv).toString());
        // unread while the message that brought it is
        assertEquals("●", dots(rv));
    }

    @Test
    public void oneMessageIsDeletedThenTheWholeType() {
        open("商城消息");
        MessageListMallFragment page = topIs(centre, MessageListMallFragment.class);
        RecyclerView rv = listed(page, 2);
        // Deletes the first message. After the confirm dialog, the list shrinks to one row and a
        // success message shows.
        rv.getChildAt(0).findViewById(R.id.tv_delete_item_message_center).performClick();
        confirm();
        listed(page, 1);
        assertEquals("删除成功", snackbar(centre));
        assertEquals("[优惠券到账|2024-04-20 10:00:00|一张满100减10的优惠券已放入您的账户。|删除]", rows(rv).toString());

        // The delete-all button clears the rest of the type, and the page then shows its
        // empty-state text.
        click(page, R.id.iv_delete_all);
        confirm();
        TextView empty = view(page, R.id.tv_state_empty);
        until("the empty list", empty::isShown);
        assertEquals("暂无消息通知！", empty.getText().toString());
        centre.onBackPressed();
        typesAre("[物业账单 ●, 报修进度 ●, 商城消息 ○, 委托通知 ●, 家政通知 ●, 投诉回复 ●]");
        // Row 2 is the mall type. Only the start of its texts is compared, because its subtitle
        // now reads "no messages" and more text follows.
        assertEquals("商城消息|暂无消息", texts(typeRows().getChildAt(2)).substring(0, "商城消息|暂无消息".length()));
    }
}
