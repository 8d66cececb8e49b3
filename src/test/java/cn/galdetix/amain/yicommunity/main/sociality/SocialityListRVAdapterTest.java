/*
 * Tests for how SocialityListRVAdapter draws one post. row() builds a fresh activity holding a
 * RecyclerView with an adapter of the given list type, feeds it a single post that Gson parses
 * from loose JSON, lays it out and returns the row. The tests then read that row's views: which
 * parts show for each list type, when the "更多" link appears for long text, and where each liker's
 * clickable span starts and ends.
 */
package cn.galdetix.amain.yicommunity.main.sociality;

import static cn.galdetix.amain.yicommunity.Screens.idle;
import static cn.galdetix.amain.yicommunity.Screens.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.entity.bean.SocialityListBean;
import cn.galdetix.amain.yicommunity.main.sociality.view.CenterAlignImageSpan;
import cn.galdetix.amain.yicommunity.main.sociality.view.SocialityListRVAdapter;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules a post's row follows: its layout and parts by post type, "更多" past 20 lines, the
 * names of those who liked it.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialityListRVAdapterTest {

    /** The row of one post (JSON of a MomentsListBean) as a list of this type shows it. */
    private static View row(int type, String post) {
        // A new activity on each call, so rows built in one test never share a window.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        SocialityListRVAdapter adapter = new SocialityListRVAdapter(type, null);
        // Gson's fromJson(String) reads leniently, which is why the posts can use single quotes
        // and unquoted keys.
        adapter.setNewData(Arrays.asList(new Gson().fromJson(post, SocialityListBean.DataBean.MomentsListBean.class)));
        list.setAdapter(adapter);
        // The 4000-pixel height lets the whole row be laid out, even the text of a 21-line post.
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 4000));
        rows(list);
        // Runs the work the row posted to the main looper during the first layout; the second
        // layout then measures what that work changed.
        idle();
        rows(list);
        return list.getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theRowFollowsThePostType() {
        String post = "{content:'一起拼车', startPlace:'西湖', endPlace:'灵隐', setOutTime:'2024-03-09 08:00', price:'30', pics:[], commentCount:0, likesCount:0}";
        // Type 101 puts "start——end" and the departure time on their own lines above the text.
        View route = row(101, post);
        assertEquals("西湖——灵隐\n2024-03-09 08:00\n一起拼车", text(route, R.id.tv_content_item_moments_list));
        assertEquals(View.GONE, route.findViewById(R.id.tv_money_item_moments_list).getVisibility());
        assertEquals(View.GONE, route.findViewById(R.id.tv_remove_item_moments_list).getVisibility());
        // The type 101 row has no like label at all.
        assertNull(route.findViewById(R.id.tv_likes_count_item_moments_list));

        View myPriced = row(103, post);
        // Type 103 shows the price with "元" and the text alone.
        assertEquals("30元", text(myPriced, R.id.tv_money_item_moments_list));
        assertEquals("一起拼车", text(myPriced, R.id.tv_content_item_moments_list));
        assertEquals(View.VISIBLE, myPriced.findViewById(R.id.tv_remove_item_moments_list).getVisibility());

        // Type 105 shows remove and the like label, and hides the media frame because the post has
        // no pictures.
        View myNeighbour = row(105, post);
        assertEquals(View.VISIBLE, myNeighbour.findViewById(R.id.tv_remove_item_moments_list).getVisibility());
        assertEquals("赞", text(myNeighbour, R.id.tv_likes_count_item_moments_list));
        assertEquals(View.GONE, myNeighbour.findViewById(R.id.fl_video_pics_layout).getVisibility());
    }

    @Test
    public void moreShowsOnlyPastTwentyLines() {
        StringBuilder lines = new StringBuilder("1");
        // "\\n" in the Java source becomes a JSON escape, so the parsed content has real line
        // breaks: 21 lines, "1" to "21".
        for (int i = 2; i <= 21; i++) lines.append("\\n").append(i);
        View longPost = row(102, "{content:'" + lines + "', pics:[], commentCount:0, likesCount:0}");
        assertEquals(View.VISIBLE, longPost.findViewById(R.id.tv_have_more).getVisibility());
        assertEquals("更多", text(longPost, R.id.tv_have_more));
        // The text is capped at 20 lines while "更多" shows.
        assertEquals(20, ((TextView) longPost.findViewById(R.id.tv_content_item_moments_list)).getMaxLines());

        // Dropping the last line leaves exactly 20 lines, and then "更多" stays hidden.
        View shortPost = row(102, "{content:'" + lines.substring(0, lines.lastIndexOf("\\n")) + "', pics:[], commentCount:0, likesCount:0}");
        assertEquals(View.GONE, shortPost.findViewById(R.id.tv_have_more).getVisibility());
    }

    @Test
    public void eachLikerNameIsItsOwnSpanAfterTheIcon() {
        // The second name ends in a line break, which the row leaves out.
        View row = row(102, "{content:'x', pics:[], commentCount:0, likesCount:3,"
                + " likesList:[{nickName:'A'}, {nickName:'Bob\\n'}, {nickName:'陈小'}]}");
        ViewGroup likes = row.findViewById(R.id.ll_likes_item_moments_list);
        Spanned names = (Spanned) ((TextView) likes.getChildAt(0)).getText();
        // The text is two spaces for the icon, then the names joined by "、"; "Bob\n" shows as
        // "Bob".
        assertEquals("  A、Bob、陈小", names.toString());
        assertEquals(1, names.getSpans(0, 1, CenterAlignImageSpan.class).length);
        ClickableSpan[] spans = names.getSpans(0, names.length(), ClickableSpan.class);
        int[] bounds = new int[spans.length * 2];
        for (int i = 0; i < spans.length; i++) {
            bounds[2 * i] = names.getSpanStart(spans[i]);
            bounds[2 * i + 1] = names.getSpanEnd(spans[i]);
        }
        // Each name is its own clickable span that covers neither the separators nor the icon: "A"
        // is 2–3, "Bob" 4–7 and "陈小" 8–10.
        assertArrayEquals(new int[]{2, 3, 4, 7, 8, 10}, bounds);
        assertEquals(View.VISIBLE, row.findViewById(R.id.v_triangle_like).getVisibility());
    }
}
