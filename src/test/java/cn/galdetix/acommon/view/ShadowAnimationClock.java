package cn.galdetix.acommon.view;

import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's paused main looper does not move the clock while it runs queued tasks, so a
 * Scroller that reposts itself until its time is up (PtrHTFrameLayout's autoRefresh, which every
 * list screen starts) would spin for ever. Here each reading of the animation clock is one 16 ms
 * frame later. Registered for all tests in robolectric.properties.
 */
@Implements(AnimationUtils.class)
public class ShadowAnimationClock {
    private static long frames;

    @Implementation
    protected static long currentAnimationTimeMillis() {
        return SystemClock.uptimeMillis() + 16 * ++frames;
    }
}
