package cn.galdetix.abase.mvp.view.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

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
    private static final int CONTAINER = View.generateViewId();

    public static class HostActivity extends BaseActivity {
        final List<String> events = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER);
            setContentView(container);
            loadRootFragment(CONTAINER, new FirstFragment());
        }

        @Subscribe
        public void onEvent(String event) {
            events.add(event);
        }
    }

    /** No @Subscribe method: must start without registering (EventBus would throw). */
    public static class PlainActivity extends BaseActivity {
    }

    public static class FirstFragment extends BaseFragment {
        int requestCode;
        int resultCode;
        Bundle data;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(getContext());
        }

        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    public static class SecondFragment extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Toolbar toolbar = new Toolbar(getContext());
            initStateBar(toolbar, android.R.drawable.ic_menu_revert, "activity");
            return attachToSwipeBack(toolbar);
        }
    }

    @Test
    public void secondFragmentGoesBackWithItsResult() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        HostActivity activity = controller.get();
        FirstFragment first = (FirstFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FirstFragment.class.getName());

        SecondFragment second = new SecondFragment();
        first.startForResult(second, 7);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isResumed());
        assertTrue(first.isHidden());

        Bundle result = new Bundle();
        result.putString("house", "A-101");
        second.setFragmentResult(Activity.RESULT_OK, result);
        // the toolbar's back arrow set up by initStateBar
        Toolbar toolbar = (Toolbar) second.getView();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(second.isAdded());
        assertFalse(first.isHidden());
        assertEquals(7, first.requestCode);
        assertEquals(Activity.RESULT_OK, first.resultCode);
        assertEquals("A-101", first.data.getString("house"));
        assertFalse(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void registersOnlyActivitiesWithSubscribers() {
        ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class).setup();
        ActivityController<PlainActivity> plain = Robolectric.buildActivity(PlainActivity.class).setup();
        assertFalse(EventBus.getDefault().isRegistered(plain.get()));

        EventBus.getDefault().post("camera");
        assertEquals(Collections.singletonList("camera"), host.get().events);

        host.pause().stop().destroy();
        plain.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(host.get()));
    }
}
