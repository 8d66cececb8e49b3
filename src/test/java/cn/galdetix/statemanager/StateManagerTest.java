/*
 * Builds a pull-to-refresh layout around a RecyclerView the way the list screens do. It then
 * checks that StateManager puts its StateLayout in the list's place. Both the parent of the list
 * and the refresh layout's content view must become the state layout. The showEmpty, showError and
 * showContent calls each make one child visible and hide the others. The empty text and error text
 * land in the inflated views, and the error view's click listener is wired.
 */
package cn.galdetix.statemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.galdetix.acommon.view.PtrHTFrameLayout;

@RunWith(RobolectricTestRunner.class)
public class StateManagerTest {

    /** A list inside the pull-to-refresh layout, as the list screens build it. */
    @Test
    public void switchesListStatesInsidePullToRefresh() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Adding the child and then calling onFinishInflate repeats what XML inflation does, so
        // the layout picks up the RecyclerView as its content view.
        PtrHTFrameLayout ptr = new PtrHTFrameLayout(activity) {
            {
                addView(new RecyclerView(activity));
                onFinishInflate();
            }
        };
        activity.setContentView(ptr);
        RecyclerView list = (RecyclerView) ptr.getContentView();
        list.setLayoutManager(new LinearLayoutManager(activity));
        int[] clicks = new int[1];

        // build() swaps the list out of its parent, so the list must already be inside the refresh
        // layout.
        StateManager manager = StateManager.builder(activity)
                .setContent(list)
                .setEmptyView(android.R.layout.simple_list_item_1)
                .setErrorView(android.R.layout.simple_list_item_1)
                .setEmptyText("暂无消息通知！")
                .setErrorOnClickListener(v -> clicks[0]++)
                .build();
        StateLayout state = manager.getStateLayout();
        // The state layout took the list's place, also as the content the refresh header pulls.
        assertSame(state, ptr.getContentView());
        assertSame(state, list.getParent());
        // Child 0 is the content, and the empty and error views follow at indexes 1 and 2.
        View empty = state.getChildAt(1);
        View error = state.getChildAt(2);
        assertEquals(View.VISIBLE, list.getVisibility());
        // An empty list at its top must report that it cannot scroll up through the wrapper, or a
        // pull would not start.
        assertFalse(state.canScrollVertically(-1));

        manager.showEmpty();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无消息通知！", ((TextView) empty).getText().toString());

        // Text set on the layout after build still reaches the error view when it is shown.
        manager.getStateLayout().setErrorText("网络异常");
        manager.showError();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("网络异常", ((TextView) error).getText().toString());
        // performClick returns true only when a listener handled the click, and the counter
        // confirms it was this one.
        assertTrue(error.performClick());
        assertEquals(1, clicks[0]);

        manager.showContent();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }
}
