/*
 * Checks the merchant remarks page, shown for one merchant on a message-centre host. The test
 * waits for the single existing remark and checks that a blank remark is refused with a snackbar.
 * A typed remark must then appear first in the list. The test object registers on the default
 * EventBus around each test and counts EventRefreshRemarkList posts, so the last assertion expects
 * one post for the one accepted remark.
 */
package cn.galdetix.amain.yicommunity.main.services;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.event.EventRefreshRemarkList;
import cn.galdetix.amain.yicommunity.main.message.MessageActivity;
import cn.galdetix.amain.yicommunity.main.services.view.RemarkFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The merchant's remarks page, which the housekeeping merchant page opens on the message centre's host.
 */
@RunWith(RobolectricTestRunner.class)
public class RemarkFragmentTest {
    /**
     * JUnit builds a new instance per test, so the count starts at zero in each test.
     */
    private int announced;

    @Before
    public void setUp() {
        logIn();
        // Registering requires a @Subscribe method, and onRemarks is that method. tearDown removes
        // the instance from the shared default bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRemarks(EventRefreshRemarkList event) {
        announced++;
    }

    @Test
    public void aWrittenRemarkIsListedFirstAndAnnounced() {
        MessageActivity host = onMessageCentre(RemarkFragment.newInstance("MC1001", "洁家保洁"));
        RemarkFragment page = topIs(host, RemarkFragment.class);
        RecyclerView list = view(page, R.id.recyclerView);
        until("the remarks", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("[李四|2024-02-20|师傅很准时，打扫得很干净。]", rows(list).toString());

        // Two spaces count as no content.
        type(page, R.id.et_remark, "  ");
        click(page, R.id.bt_send_remark);
        assertEquals("请输入点评内容", snackbar(host));

        type(page, R.id.et_remark, "价格实惠");
        click(page, R.id.bt_send_remark);
        until("the new remark", () -> list.getAdapter().getItemCount() == 2);
        // The new remark comes first, with the logged-in name and 刚刚 as its time.
        assertEquals("张三|刚刚|价格实惠", rows(list).get(0));
        assertEquals(1, announced);
    }
}
