/*
 * Stand-in for the Fragmentation library 1.x (me.yokeyword.fragmentation, not served by any
 * registry): a support Fragment whose stack operations are plain fragment transactions. start()
 * adds the new fragment to the caller's container and hides the caller, with a back-stack entry
 * tagged by class name; pop() pops that entry; a fragment started for a result hands the result
 * set with setFragmentResult to its starter's onFragmentResult when it is removed.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class SupportFragment extends Fragment implements ISupportFragment {
    protected FragmentActivity _mActivity;

    private SupportFragment resultTarget;
    private int requestCode;
    private int resultCode = RESULT_CANCELED;
    private Bundle resultData;
    private boolean supportVisible;

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    public void start(SupportFragment to) {
        start(to, STANDARD);
    }

    public void start(SupportFragment to, int launchMode) {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        if (launchMode == SINGLETASK && fm.findFragmentByTag(tagOf(to)) != null) {
            while (!to.getClass().isInstance(top(fm)) && popNow(fm)) {
                // pops everything above the existing instance
            }
            return;
        }
        fm.beginTransaction().hide(this).add(getId(), to, tagOf(to)).addToBackStack(tagOf(to))
                .commitAllowingStateLoss();
    }

    public void startForResult(SupportFragment to, int requestCode) {
        to.resultTarget = this;
        to.requestCode = requestCode;
        start(to);
    }

    /** Starts {@code to} in place of this fragment. */
    public void startWithPop(SupportFragment to) {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        if (fm.getBackStackEntryCount() > 0 && top(fm) == this && popNow(fm)) {
            SupportFragment below = top(fm);
            if (below != null) {
                below.start(to);
                return;
            }
        }
        int container = getId();
        FragmentTransaction ft = fm.beginTransaction();
        if (isAdded()) {
            ft.remove(this);
        }
        ft.add(container, to, tagOf(to)).commitAllowingStateLoss();
    }

    /** Pops the top entry of this fragment's stack; at the root of an activity, finishes it. */
    public void pop() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        if (fm.getBackStackEntryCount() > 0) {
            popNow(fm);
        } else if (_mActivity != null && fm == _mActivity.getSupportFragmentManager()) {
            _mActivity.finish();
        }
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** Replaces whatever is in the child container {@code containerId} with {@code fragment}. */
    public void loadRootFragment(int containerId, SupportFragment fragment) {
        getChildFragmentManager().beginTransaction().replace(containerId, fragment, tagOf(fragment))
                .commitAllowingStateLoss();
    }

    /** Adds all fragments to the child container; only the one at showPosition stays visible. */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            ft.add(containerId, fragments[i], tagOf(fragments[i]));
            if (i != showPosition) {
                ft.hide(fragments[i]);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** Shows one child fragment and hides another (both loaded by loadMultipleRootFragment). */
    public void showHideFragment(SupportFragment show, SupportFragment hide) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction().show(show);
        if (hide != null && hide != show) {
            ft.hide(hide);
        }
        ft.commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    public <T extends SupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return (T) getChildFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Fragment parent = getParentFragment();
        if (!isHidden() && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).supportVisible)) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchSupportVisible(!hidden);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SupportFragment target = resultTarget;
        resultTarget = null;
        if (target != null && isRemoving() && target.isAdded()) {
            target.onFragmentResult(requestCode, resultCode, resultData);
        }
    }

    private void dispatchSupportVisible(boolean visible) {
        if (supportVisible == visible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            onSupportVisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment && !child.isHidden() && child.isResumed()) {
                    ((SupportFragment) child).dispatchSupportVisible(visible);
                }
            }
        }
    }

    /** The back press goes to the visible child first, then to this fragment. */
    boolean dispatchBackPressed() {
        SupportFragment child = isAdded() ? top(getChildFragmentManager()) : null;
        return (child != null && child.dispatchBackPressed()) || onBackPressedSupport();
    }

    static String tagOf(Fragment fragment) {
        return fragment.getClass().getName();
    }

    /** The last added, visible SupportFragment of the manager (a ViewPager's current page). */
    static SupportFragment top(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint()) {
                return (SupportFragment) f;
            }
        }
        return null;
    }

    static boolean popNow(FragmentManager fm) {
        return fm.getBackStackEntryCount() > 0 && !fm.isStateSaved() && fm.popBackStackImmediate();
    }
}
