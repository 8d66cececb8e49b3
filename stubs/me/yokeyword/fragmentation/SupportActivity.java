/*
 * Stand-in for the Fragmentation library 1.x (me.yokeyword.fragmentation, not served by any
 * registry): an AppCompatActivity hosting a stack of SupportFragments. Back goes to the top
 * fragment's onBackPressedSupport() first, then pops the stack, then finishes.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, SupportFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, SupportFragment.tagOf(fragment)).commitAllowingStateLoss();
    }

    /** Starts {@code fragment} over the top fragment of this activity. */
    public void start(SupportFragment fragment) {
        SupportFragment top = SupportFragment.top(getSupportFragmentManager());
        if (top != null) {
            top.start(fragment);
        }
    }

    public void startWithPop(SupportFragment fragment) {
        SupportFragment top = SupportFragment.top(getSupportFragmentManager());
        if (top != null) {
            top.startWithPop(fragment);
        }
    }

    @Override
    public void onBackPressed() {
        SupportFragment top = SupportFragment.top(getSupportFragmentManager());
        if (top == null || !top.dispatchBackPressed()) {
            onBackPressedSupport();
        }
    }

    /** Pops the activity's fragment stack, or finishes when nothing is left to pop. */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            SupportFragment.popNow(fm);
        } else {
            finish();
        }
    }
}
