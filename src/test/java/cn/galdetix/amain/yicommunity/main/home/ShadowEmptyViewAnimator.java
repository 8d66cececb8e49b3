package cn.galdetix.amain.yicommunity.main.home;

import android.view.ViewGroup;
import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewAnimator;

/**
 * Registered for all tests in robolectric.properties. The home feed's notice flipper starts flipping
 * by itself (autoStart) even while it holds no notice, which Android allows (showing no child) but
 * Robolectric's ShadowViewAnimator does not (it takes the next child modulo the child count).
 */
@Implements(ViewAnimator.class)
public class ShadowEmptyViewAnimator extends ShadowViewAnimator {
    @Override
    @Implementation
    protected void showNext() {
        if (((ViewGroup) realView).getChildCount() > 0) super.showNext();
    }
}
