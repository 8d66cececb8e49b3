package cn.galdetix.amain.yicommunity.main.propery;

import static cn.galdetix.amain.yicommunity.main.propery.PropertyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.propery.view.ComplainListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class PropertyActivityTest {

    @Before
    public void setUp() {
        logIn();
    }

    @Test
    public void complaintListShowsTheServersRecords() {
        PropertyActivity activity = open(2);
        ComplainListFragment list = topIs(activity, ComplainListFragment.class);
        RecyclerView rv = view(list, R.id.recyclerView);
        until("the complaint list", () -> rv.getAdapter().getItemCount() > 0);
        assertEquals("[楼道灯长期不亮|2024-03-02 09:15:00|3幢2单元楼道灯坏了一个月。]", rows(rv).toString());
    }
}
