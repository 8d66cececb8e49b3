/*
 * Stand-in for fragmentation_swipeback 1.x (not served by any registry): no swipe gesture here,
 * so the view is used as it is.
 */
package me.yokeyword.fragmentation_swipeback;

import android.view.View;

import me.yokeyword.fragmentation.SupportFragment;

public class SwipeBackFragment extends SupportFragment {

    protected View attachToSwipeBack(View view) {
        return view;
    }
}
