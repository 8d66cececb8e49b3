package cn.galdetix.abase.mvp.view.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerViewAdapterTest {

    static class NameAdapter extends BaseRecyclerViewAdapter<String, BaseViewHolder> {
        NameAdapter() {
            super(android.R.layout.simple_list_item_1);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(android.R.id.text1, item);
        }
    }

    /** A paged list: empty view, first page, load-more on reaching the end, last page. */
    @Test
    public void pagesThroughLoadMoreAndShowsEmptyView() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        NameAdapter adapter = new NameAdapter();
        List<Integer> requested = new ArrayList<>();
        adapter.setOnLoadMoreListener(() -> requested.add(adapter.getData().size()), list);
        list.setAdapter(adapter);
        View empty = new TextView(activity);
        adapter.setEmptyView(empty);
        idle();
        assertSame(list.getChildAt(0), empty.getParent());
        assertEquals(0, requested.size());

        adapter.setNewData(new ArrayList<>(Arrays.asList("a", "b")));
        idle();
        // both rows and the footer fit on screen: the footer was bound and asked for page 2
        assertEquals(Arrays.asList(2), requested);
        assertEquals("b", ((TextView) list.getChildAt(1)).getText().toString());

        // the last page: appended, and the footer asks no more
        adapter.addData(Arrays.asList("c"));
        adapter.loadMoreEnd();
        idle();
        assertEquals("c", ((TextView) list.getChildAt(2)).getText().toString());
        assertEquals(Arrays.asList(2), requested);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
