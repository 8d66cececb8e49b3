/*
 * Checks that tapping the home feed's notice row opens NoticeListFragment, and that the fragment
 * lists the community's single notice with its title, time and text.
 */
package cn.galdetix.amain.yicommunity.main.propery;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.propery.view.NoticeListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeListTest {
    @Test
    public void theCommunitysNoticesAreListed() {
        logIn();
        MainActivity host = main();
        // the home feed's notice row
        feedRow(host, 1, "公告|停水通知"::equals).performClick();
        idle();
        RecyclerView rv = view(topIs(host, NoticeListFragment.class), R.id.recyclerView);
        // The notices load asynchronously, so the test waits for one row before reading them.
        until("the notices", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("[停水通知|2024-03-03 08:00:00|3月5日8:00-12:00检修停水。]", rows(rv).toString());
    }
}
