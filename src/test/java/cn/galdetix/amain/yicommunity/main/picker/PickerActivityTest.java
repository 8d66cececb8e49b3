/*
 * Checks where PickerActivity sends a chosen community. Opened plainly, the pick is stored in
 * UserHelper, posted as EventCommunity, and the activity finishes. Opened with from_to 102 and a
 * city, the pick is posted only as EventRealtyCommunity and UserHelper keeps no community. The
 * test subscribes to the default EventBus itself so it can capture both events, and it makes
 * RxJava's io scheduler immediate so that loading runs on the test thread.
 */
package cn.galdetix.amain.yicommunity.main.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.event.EventCommunity;
import cn.galdetix.amain.yicommunity.event.EventRealtyCommunity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PickerActivityTest {
    /**
     * The last event of each type received; each stays null until one is posted.
     */
    private EventCommunity community;
    private EventRealtyCommunity realtyCommunity;

    @Before
    public void setUp() {
        StandInServer.start();
        // Work on Schedulers.io() runs synchronously; tearDown resets the hooks so later tests get
        // the real scheduler.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // The default bus outlives this instance, so unregister in tearDown is needed to keep
        // stale subscribers from later tests.
        EventBus.getDefault().register(this);
        UserHelper.setCommunity(null, null, 0, null, null, null);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        RxJavaHooks.reset();
    }

    @Subscribe
    public void onEvent(EventCommunity event) {
        community = event;
    }

    @Subscribe
    public void onEvent(EventRealtyCommunity event) {
        realtyCommunity = event;
    }

    @Test
    public void pickingACommunitySetsItAndTellsSubscribers() {
        // From the login gate: no city yet, so every community is listed.
        PickerActivity activity = pickFirst(new Intent(RuntimeEnvironment.getApplication(), PickerActivity.class));
        assertEquals("C1001", UserHelper.communityCode);
        assertEquals("和园小区", UserHelper.communityName);
        assertEquals(3, UserHelper.communitySponsor);
        assertEquals("hik_vision", UserHelper.doorDeviceManufacturer);
        assertEquals("杭州市", UserHelper.city);
        assertEquals("C1001", community.bean.getCode());
        assertTrue(activity.isFinishing());

        // From the realty sale form: the choice goes back to the form only.
        UserHelper.setCommunity(null, null, 0, null, null, null);
        // Cleared so that assertNull below shows the second pick posted no EventCommunity.
        community = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickerActivity.class)
                .putExtra("from_to", 102).putExtra("city", "宁波市");
        pickFirst(intent);
        assertEquals("C1002", realtyCommunity.bean.getCode());
        assertEquals("", UserHelper.communityCode);
        assertNull(community);
    }

    private static PickerActivity pickFirst(Intent intent) {
        PickerActivity activity = Robolectric.buildActivity(PickerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_picker);
        // A RecyclerView creates no children until it is measured and laid out; without this,
        // getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        return activity;
    }
}
