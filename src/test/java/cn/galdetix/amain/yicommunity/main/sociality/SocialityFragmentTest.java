/*
 * Robolectric tests that drive the neighbour tab of MainActivity from start to finish. setUp logs
 * in, builds the main screen and switches to the tab; each test then waits on the post list, taps
 * rows, dialogs and the toolbar popup, and checks both the rows drawn and, where it matters, the
 * records StandInServer keeps. posts() reads whichever SocialityFragment is on top, so the same
 * helper serves the tab and the "my posts" page that menu(1) opens. Every wait is an until() poll,
 * and rows() lays a list out again before its children are read, because a like, comment or delete
 * rebinds the rows.
 */
package cn.galdetix.amain.yicommunity.main.sociality;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.publish.view.PublishNeighbourFragment;
import cn.galdetix.amain.yicommunity.main.sociality.view.SocialityFragment;
import cn.galdetix.amain.yicommunity.main.sociality.view.SocialityListFragment;
import cn.galdetix.amain.yicommunity.main.sociality.view.SocialityListRVAdapter;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.cjt2325.cameralibrary.CameraActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * The neighbour tab (MainFragment's tab 1) and the pages it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialityFragmentTest {
    /**
     * The activity built in setUp; posts() and menu() look up their pages on it, so every helper
     * works on this one screen.
     */
    private MainActivity host;

    @Before
    public void setUp() {
        // The user is logged in before the main screen is built, and only then is the tab picked
        // through its radio button.
        logIn();
        host = main();
        tab(host, R.id.rbt_sociality, SocialityFragment.class);
    }

    /** The list of the page on top (my posts, else the tab), once it shows n posts. */
    private RecyclerView posts(int n) {
        // The "my posts" page is itself a SocialityFragment pushed on top; when it is there its
        // list is read, otherwise the list of the fragment shown in the tab.
        SocialityFragment page = top(host) instanceof SocialityFragment ? (SocialityFragment) top(host) : shown(host, SocialityFragment.class);
        // The child list fragment and its view both appear later, so the poll needs both before
        // the RecyclerView can be looked up; the lookup is repeated because the first may still be
        // null.
        until("the list", () -> page.findChildFragment(SocialityListFragment.class) != null
                && page.findChildFragment(SocialityListFragment.class).getView() != null);
        RecyclerView list = view(page.findChildFragment(SocialityListFragment.class), R.id.recyclerView);
        // Polls until the adapter holds exactly n posts, so a list that is still loading or
        // refreshing keeps the test waiting; n must be the count the server will end up returning.
        until(n + " posts", () -> ((SocialityListRVAdapter) list.getAdapter()).getData().size() == n);
        // Lays the list out for the data just counted, so getChildAt returns rows for it.
        rows(list);
        return list;
    }

    /** The list laid out afresh, its row i. */
    private static View row(RecyclerView list, int i) {
        // A like or comment rebinds the row, so the list is laid out again before each read; the
        // until() polls call this so each poll sees the newest row.
        rows(list);
        return list.getChildAt(i);
    }

    /**
     * Reads every text under the view found by id; as the assertions below show, the pieces come
     * joined with "|".
     */
    private static String text(View row, int id) {
        return texts(row.findViewById(id));
    }

    private void menu(int item) {
        click(shown(host, SocialityFragment.class), R.id.toolbar_menu);
        ((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(item).performClick();
        // Lets the fragment change that the item starts finish before the caller looks for the new
        // page.
        idle();
    }

    @Test
    public void theCommunitysPostsAreListedWithTheirPicturesVideoLikesAndComments() {
        // The seeded community has three posts: one with two pictures, one with a video and one
        // with neither.
        RecyclerView list = posts(3);
        View pictures = list.getChildAt(0);
        assertEquals("李四", text(pictures, R.id.tv_name_item_moments_list));
        assertEquals("周六上午小区广场有跳蚤市场，闲置的玩具和书都可以带来交换。", text(pictures, R.id.tv_content_item_moments_list));
        assertEquals(2, ((RecyclerView) pictures.findViewById(R.id.rv_pics_item_moments_list)).getAdapter().getItemCount());
        // The liked-by line starts with two spaces, where the like icon's image span sits,
        // followed by the likers' names.
        assertEquals("  李四", text(pictures, R.id.ll_likes_item_moments_list));
        // "赞" is the label while the user has not liked the post; it turns to "取消" once they have.
        assertEquals("赞", text(pictures, R.id.tv_likes_count_item_moments_list));
        assertEquals("李四：八点开始", text(pictures, R.id.ll_comment_item_moments_list));

        View video = list.getChildAt(1);
        assertEquals(View.VISIBLE, video.findViewById(R.id.rl_videoplayer).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.rv_pics_item_moments_list).getVisibility());
        // A reply is written "replier 回复 author：text", after the plain "name：text" comments.
        assertEquals("李四：真好看|张三 回复 李四：谢谢", text(video, R.id.ll_comment_item_moments_list));
        // the video opens full screen (the player is a device: it shows the cover and its buttons)
        video.findViewById(R.id.rl_videoplayer).performClick();
        // The view under this id is cast to the video player, and the URL it plays must be the
        // post's video.
        View fullscreen = host.findViewById(33797);
        assertTrue(((fm.jiecao.jcvideoplayer_lib.JCVideoPlayer) fullscreen).url.endsWith("/v1.mp4"));
        fullscreen.findViewById(R.id.back).performClick();
        // After back, no view answers to the same id any more.
        assertEquals(null, host.findViewById(33797));
        // The third post has no video and no pictures, so its whole media frame is hidden.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.fl_video_pics_layout).getVisibility());

        // a picture opens the preview of all the post's pictures
        rows(pictures.findViewById(R.id.rv_pics_item_moments_list));
        ((RecyclerView) pictures.findViewById(R.id.rv_pics_item_moments_list)).getChildAt(1).findViewById(R.id.iv_images_neighbour).performClick();
        // The picture tap starts the preview activity rather than opening a page in the fragment,
        // so the intent is taken from the application's started activities.
        android.content.Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(2, preview.getBundleExtra("pics").getStringArrayList("picsList").size());
        // Position 1 is the index of the tapped picture among the post's two.
        assertEquals(1, preview.getIntExtra("position", -1));
    }

    @Test
    public void likingThenCommentingAndReplyingChangeTheRow() {
        RecyclerView list = posts(3);
        // The like goes to the server, so the label only flips when the answer has been handled;
        // hence the poll below.
        list.getChildAt(0).findViewById(R.id.tv_likes_count_item_moments_list).performClick();
        until("the like", () -> text(row(list, 0), R.id.tv_likes_count_item_moments_list).equals("取消"));
        // The user's name is added after the existing liker, separated by "、".
        assertEquals("  李四、张三", text(list.getChildAt(0), R.id.ll_likes_item_moments_list));

        list.getChildAt(0).findViewById(R.id.tv_comment_count_item_moments_list).performClick();
        // The comment dialog's EditText is found anywhere in its window rather than by id.
        find(dialog().getWindow().getDecorView(), EditText.class).setText("我也去");
        confirm();
        // The new comment is added last, after the post's existing one.
        until("the comment", () -> text(row(list, 0), R.id.ll_comment_item_moments_list).equals("李四：八点开始|张三：我也去"));
        // The comment count goes from 1 to 2.
        assertEquals("2", text(list.getChildAt(0), R.id.tv_comment_count_item_moments_list));

        // a tap on someone else's comment replies to it
        RecyclerView comments = list.getChildAt(0).findViewById(R.id.ll_comment_item_moments_list);
        // Tapping another user's comment opens a reply dialog whose title names that comment's
        // author.
        comments.getChildAt(0).performClick();
        assertEquals("回复李四", ((TextView) dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        find(dialog().getWindow().getDecorView(), EditText.class).setText("好的");
        confirm();
        until("the reply", () -> text(row(list, 0), R.id.ll_comment_item_moments_list).endsWith("|张三 回复 李四：好的"));

        // the like is undone
        list.getChildAt(0).findViewById(R.id.tv_likes_count_item_moments_list).performClick();
        // A second tap undoes the like: the label goes back to "赞" and the liked-by line to the
        // single original liker.
        until("no like", () -> text(row(list, 0), R.id.tv_likes_count_item_moments_list).equals("赞"));
        assertEquals("  李四", text(list.getChildAt(0), R.id.ll_likes_item_moments_list));
    }

    @Test
    public void onesOwnCommentIsDeletedAfterConfirming() {
        RecyclerView list = posts(3);
        RecyclerView comments = list.getChildAt(1).findViewById(R.id.ll_comment_item_moments_list);
        // The second comment on the video post is the logged-in user's own; a long press asks
        // before it is deleted.
        comments.getChildAt(1).performLongClick();
        assertEquals("确定删除这条评论吗？", texts(dialog().findViewById(android.R.id.message)));
        confirm();
        // Only the other user's comment is left.
        until("the comment gone", () -> text(row(list, 1), R.id.ll_comment_item_moments_list).equals("李四：真好看"));
    }

    @Test
    public void onesOwnPostIsDeletedFromMyPostsAfterConfirming() {
        // Waits for the tab's list first, so the menu is used on a settled page.
        posts(3);
        menu(1);
        // The user's own posts page lists exactly one post.
        RecyclerView mine = posts(1);
        View row = mine.getChildAt(0);
        assertEquals("东门的樱花开了，录了一段。", text(row, R.id.tv_content_item_moments_list));
        row.findViewById(R.id.tv_remove_item_moments_list).performClick();
        confirm();
        until("my post gone", () -> ((SocialityListRVAdapter) mine.getAdapter()).getData().isEmpty());
        // The record is gone from the server too, not only from the page.
        assertTrue(StandInServer.state().find("moments", "fid", "MO2") == null);

        host.onBackPressed();
        idle();
        // Back on the tab, the list refreshes to the two posts that remain.
        posts(2);
    }

    @Test
    public void aPostWithTwoPicturesIsPublishedAndListedFirstButAnEmptyOneIsRefused() {
        posts(3);
        menu(0);
        PublishNeighbourFragment publish = topIs(host, PublishNeighbourFragment.class);
        click(publish, R.id.toolbar_menu);
        // With neither text nor picture the post is refused and the page stays.
        assertEquals("请输入内容或添加图片", snackbar(host));

        type(publish, R.id.et_content_publish, "新买的绿植，分享一下");
        putPicture("plant1.jpg");
        putPicture("plant2.jpg");
        RecyclerView images = view(publish, R.id.recyclerView);
        rows(images);
        images.getChildAt(0).findViewById(R.id.iv_img_item_image_add).performClick();
        // The add cell opens a choice dialog that appears later, so the poll waits for it to show
        // before the album entry is tapped.
        until("the album choice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album_publish).performClick();
        idle();
        // The picker activity is answered by picking two images.
        answer(host, BoxingActivity.class, picker -> pickImages(picker, 2));
        // Three cells: the two picked pictures and the add cell.
        assertEquals(3, images.getAdapter().getItemCount());
        click(publish, R.id.toolbar_menu);

        // After publishing, the tab lists four posts with the new one first.
        RecyclerView list = posts(4);
        View first = list.getChildAt(0);
        assertEquals("新买的绿植，分享一下", text(first, R.id.tv_content_item_moments_list));
        assertEquals("张三", text(first, R.id.tv_name_item_moments_list));
        assertEquals(2, ((RecyclerView) first.findViewById(R.id.rv_pics_item_moments_list)).getAdapter().getItemCount());
        // The new post is the record at index 4 of the stored moments, with both pictures.
        JsonObject stored = StandInServer.state().list("moments").get(4).getAsJsonObject();
        assertEquals(2, stored.getAsJsonArray("pics").size());

        // the new post's id is its own: it alone is liked, and deleting it leaves the seed's posts
        first.findViewById(R.id.tv_likes_count_item_moments_list).performClick();
        until("the like", () -> text(row(list, 0), R.id.tv_likes_count_item_moments_list).equals("取消"));
        // The user's own posts page now lists two posts: the seeded one and the new one, which is
        // first and shows as liked.
        menu(1);
        RecyclerView mine = posts(2);
        assertEquals("取消", text(mine.getChildAt(0), R.id.tv_likes_count_item_moments_list));
        mine.getChildAt(0).findViewById(R.id.tv_remove_item_moments_list).performClick();
        confirm();
        until("the new post gone", () -> ((SocialityListRVAdapter) mine.getAdapter()).getData().size() == 1);
        host.onBackPressed();
        idle();
        RecyclerView posts = posts(3);
        // All three seeded posts still read "赞", so the like went to the new post's id and to no
        // other.
        for (int i = 0; i < 3; i++) assertEquals("赞", text(row(posts, i), R.id.tv_likes_count_item_moments_list));
    }

    @Test
    public void aRecordedVideoIsPublishedWithItsFirstFrame() {
        // The camera permission is granted before the camera screen is asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        posts(3);
        menu(0);
        PublishNeighbourFragment publish = topIs(host, PublishNeighbourFragment.class);
        RecyclerView images = view(publish, R.id.recyclerView);
        rows(images);
        images.getChildAt(0).findViewById(R.id.iv_img_item_image_add).performClick();
        until("the album choice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_video_publish).performClick();
        idle();
        // The camera activity is answered by clicking the second child of its content root.
        answer(host, CameraActivity.class, camera -> ((ViewGroup) ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick());
        // With a video chosen, the picture grid is hidden and the video frame is shown in its
        // place.
        assertEquals(View.GONE, images.getVisibility());
        assertEquals(View.VISIBLE, view(publish, R.id.fl_video_publish).getVisibility());
        click(publish, R.id.toolbar_menu);

        View first = posts(4).getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_videoplayer).getVisibility());
        // The new post's stored media record is its first entry in "pics".
        JsonObject pic = StandInServer.state().list("moments").get(4).getAsJsonObject().getAsJsonArray("pics").get(0).getAsJsonObject();
        // The stored record has type 2 and a width of 640, and its url is the .mp4 while its src
        // is a .jpg.
        assertEquals(2, pic.get("type").getAsInt());
        assertEquals(640, pic.get("width").getAsInt());
        assertTrue(pic.get("url").getAsString().endsWith(".mp4") && pic.get("src").getAsString().endsWith(".jpg"));
    }
}
