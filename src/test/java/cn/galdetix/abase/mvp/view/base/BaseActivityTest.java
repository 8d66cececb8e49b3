/*
 * Checks how BaseActivity ties activities to the default EventBus. An activity that declares a
 * @Subscribe method is registered during setup and receives posted events. One without any such
 * method is never registered, and destroying an activity unregisters it.
 */
package cn.galdetix.abase.mvp.view.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class HostActivity extends BaseActivity {
        /**
         * Collects each String event delivered to this activity, in order.
         */
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            events.add(event);
        }
    }

    /** No @Subscribe method: must start without registering (EventBus would throw). */
    public static class PlainActivity extends BaseActivity {
    }

    @Test
    public void registersOnlyActivitiesWithSubscribers() {
        ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class).setup();
        ActivityController<PlainActivity> plain = Robolectric.buildActivity(PlainActivity.class).setup();
        assertFalse(EventBus.getDefault().isRegistered(plain.get()));

        // Under EventBus's default posting thread mode, delivery happens inside post(), so the
        // list can be checked right away.
        EventBus.getDefault().post("camera");
        assertEquals(Collections.singletonList("camera"), host.get().events);

        // Both activities run through pause, stop and destroy before the unregistered check.
        host.pause().stop().destroy();
        plain.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(host.get()));
    }
}
