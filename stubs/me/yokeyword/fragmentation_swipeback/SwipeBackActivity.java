/*
 * Stand-in for fragmentation_swipeback 1.x (not served by any registry): no swipe gesture here,
 * only the members the app uses.
 */
package me.yokeyword.fragmentation_swipeback;

import me.yokeyword.fragmentation.SupportActivity;

public class SwipeBackActivity extends SupportActivity {

    /** Whether the activity itself may be swiped away before its fragments. */
    public boolean swipeBackPriority() {
        return true;
    }
}
