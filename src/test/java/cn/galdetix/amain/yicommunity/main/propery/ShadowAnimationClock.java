package cn.galdetix.amain.yicommunity.main.propery;

import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's paused main looper does not move the clock while it runs queued tasks, so a
 * Scroller that reposts itself until its time is up (the pull-to-refresh header's autoRefresh)
 * would spin for ever. Here each reading of the animation clock is one 16 ms frame later.
 */
@Implements(AnimationUtils.class)
public class ShadowAnimationClock {
    private static long frames;

    @Implementation
    protected static long currentAnimationTimeMillis() {
        return SystemClock.uptimeMillis() + 16 * ++frames;
    }
}
