/*
 * Hosts the app's five bottom tabs as child fragments in one container and switches between them
 * by show and hide rather than replacement. prePosition indexes mFragments to mark the visible
 * tab. The RadioGroup listener shows the newly checked tab and hides mFragments[prePosition], and
 * only afterwards does onClick move prePosition to the new index. A tap on the tab already shown
 * calls that tab's go2TopAndRefresh instead. The index is saved with the instance state, and after
 * a restore home is reselected after a short delay; EventBus events drive an unread marker on the
 * mine tab, and a quick double back press moves the app behind the launcher.
 */
package cn.galdetix.amain.yicommunity.main.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.AppUpdateUtils;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.event.EventHomeUnread;
import cn.galdetix.amain.yicommunity.main.convenience.ConvenienceServicesFragment;
import cn.galdetix.amain.yicommunity.main.guide.GuideHelper;
import cn.galdetix.amain.yicommunity.main.home.view.HomeFragment;
import cn.galdetix.amain.yicommunity.main.mine.view.MineFragment;
import cn.galdetix.amain.yicommunity.main.sociality.view.SocialityFragment;
import cn.galdetix.amain.yicommunity.main.steward.view.StewardFragment;
import cn.galdetix.amain.yicommunity.widget.TipRadioButton;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Window in milliseconds within which a second back press sends the app to the home screen.
     */
    private static final long WAIT_TIME = 2000L;
    private static final String TAG = MainFragment.class.getSimpleName();
    private RadioButton rbtHome;
    private TipRadioButton rbtMine;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long TOUCH_TIME = 0;
    /**
     * Index into mFragments of the tab currently shown: 0 steward, 1 sociality, 2 home, 3
     * convenience, 4 mine.
     */
    private int prePosition = 2;//默认为首页

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ysq_main, container, false);
        RadioGroup rgbContainer;
        RadioButton rbtSteward;
        RadioButton rbtSociality;
        RadioButton rbtConvenience;
        ImageView ivHome;
        rgbContainer = (RadioGroup) view.findViewById(R.id.rgp_container);
        rbtSteward = (RadioButton) view.findViewById(R.id.rbt_steward);
        rbtSociality = (RadioButton) view.findViewById(R.id.rbt_sociality);
        rbtHome = (RadioButton) view.findViewById(R.id.rbt_home);
        rbtConvenience = (RadioButton) view.findViewById(R.id.rbt_convenience);
        rbtMine = (TipRadioButton) view.findViewById(R.id.rbt_mine);
        ivHome = (ImageView) view.findViewById(R.id.iv_home);

        rbtSteward.setText(R.string.steward);
        rbtSociality.setText(R.string.neighbour);
        rbtConvenience.setText(R.string.convenience);
        rbtMine.setText(R.string.mine);

        rbtSteward.setOnClickListener(this);
        rbtSociality.setOnClickListener(this);
        // Home is entered through the ImageView, whose onClick checks rbtHome; the ImageView's
        // selected state is cleared on every checked change and set again only for home.
        ivHome.setOnClickListener(this);
        rbtConvenience.setOnClickListener(this);
        rbtMine.setOnClickListener(this);

        rgbContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ivHome.setSelected(false);
                if (rbtSteward.getId() == checkedId) {
                    // prePosition still holds the previous tab here, because a RadioButton's
                    // checked change fires before its OnClickListener, and onClick is where
                    // prePosition moves. For example, going from home to steward shows
                    // mFragments[0], hides mFragments[2], and then onClick sets prePosition to 0.
                    showHideFragment(mFragments[0], mFragments[prePosition]);
                } else if (rbtSociality.getId() == checkedId) {
                    showHideFragment(mFragments[1], mFragments[prePosition]);
                } else if (rbtHome.getId() == checkedId) {
                    ivHome.setSelected(true);
                    showHideFragment(mFragments[2], mFragments[prePosition]);
                } else if (rbtConvenience.getId() == checkedId) {
                    showHideFragment(mFragments[3], mFragments[prePosition]);
                } else if (rbtMine.getId() == checkedId) {
                    showHideFragment(mFragments[4], mFragments[prePosition]);
                }
                Log.i(TAG, "onCheckedChanged: prePosition = " + prePosition);
            }
        });
        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so unread events arrive only while
        // the view exists.
        EventBus.getDefault().register(this);
        // On a fresh start all five tabs are created and loaded into one container, with index 2
        // (home) shown first. After a restore the fragment manager already holds them, so they are
        // looked up by class.
        if (savedInstanceState == null) {
            mFragments[0] = StewardFragment.newInstance();
            mFragments[1] = SocialityFragment.newInstance(102);
            mFragments[2] = HomeFragment.newInstance();
            mFragments[3] = ConvenienceServicesFragment.newInstance();
            mFragments[4] = MineFragment.newInstance();

            loadMultipleRootFragment(R.id.fl_container_main_fragment, 2, mFragments[0], mFragments[1], mFragments[2], mFragments[3], mFragments[4]);
            rbtHome.setChecked(true);
        } else {
            mFragments[0] = findChildFragment(StewardFragment.class);
            mFragments[1] = findChildFragment(SocialityFragment.class);
            mFragments[2] = findChildFragment(HomeFragment.class);
            mFragments[3] = findChildFragment(ConvenienceServicesFragment.class);
            mFragments[4] = findChildFragment(MineFragment.class);
            // Reads the tab saved in onSaveInstanceState, so the delayed runnable below knows
            // which restored tab to hide.
            prePosition = savedInstanceState.getInt("prePosition");
        }
        initData();
        //恢复状态后延时切回首页并刷新
        if (savedInstanceState != null) {
            // After 500 ms the restored tab is hidden and home is shown. prePosition is set to 2
            // before rbtHome is checked, so the listener that fires treats home as the current
            // tab.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showHideFragment(mFragments[2], mFragments[prePosition]);
                    prePosition = 2;
                    rbtHome.setChecked(true);
                    ((HomeFragment) mFragments[2]).go2TopAndRefresh();
                }
            }, 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GuideHelper.showHomeGuide(this._mActivity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadEvent(EventHomeUnread event) {
        // Delivered on the main thread per the subscription, so the mine tab's tip can be updated
        // directly.
        rbtMine.setTipOn(event.isUnread());
    }

    private void initData() {
        AppUpdateUtils.updateApp(this, false);
    }

    /**
     * Slots follow the tab order used by the listener and onClick; onViewCreated fills them before
     * rbtHome is first checked, so the listener never indexes an empty slot.
     */
    private SupportFragment[] mFragments = new SupportFragment[5];

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("prePosition", prePosition);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the home tab is told that this fragment's visibility changed; when another tab is
        // current, nothing is forwarded.
        if (prePosition == 2) {
            mFragments[prePosition].onHiddenChanged(hidden);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // For example, a first press at 10,000 ms stores TOUCH_TIME and shows the toast; a second
        // press at 11,500 ms is 1,500 ms later, under 2,000, so the home intent is sent. The
        // activity is not finished, and true is always returned, so back never pops this fragment.
        if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } else {
            TOUCH_TIME = System.currentTimeMillis();
            ToastUtils.showToast(App.mContext, "再按一次退出");
        }
        return true;
    }

    public void scanOpenDoor(Params params) {
        // Looks up home by a tag equal to HomeFragment's class name; the instanceof test also
        // covers a null result, in which case the scan request is dropped.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).scanOpenDoor(params);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Log.i(TAG, "onClick: prePosition = " + prePosition);
        if (id == R.id.rbt_steward) {
            //已选中时再次点击，回到顶部并刷新
            if (prePosition == 0 && mFragments[0].isResumed()) {
                ((StewardFragment) mFragments[0]).go2TopAndRefresh();
            }
            prePosition = 0;

        } else if (id == R.id.rbt_sociality) {
            //已选中时再次点击，回到顶部并刷新
            if (prePosition == 1 && mFragments[1].isResumed()) {
                ((SocialityFragment) mFragments[1]).go2TopAndRefresh();
            }
            prePosition = 1;

        } else if (id == R.id.iv_home) {
            //已选中时再次点击，回到顶部并刷新
            if (prePosition == 2 && mFragments[2].isResumed()) {
                ((HomeFragment) mFragments[2]).go2TopAndRefresh();
            }
            // Checking rbtHome fires the listener while prePosition still names the old tab, which
            // is why prePosition is assigned after it.
            rbtHome.setChecked(true);
            prePosition = 2;

        } else if (id == R.id.rbt_convenience) {
            //已选中时再次点击，回到顶部并刷新
            if (prePosition == 3 && mFragments[3].isResumed()) {
                ((ConvenienceServicesFragment) mFragments[3]).go2TopAndRefresh();
            }
            prePosition = 3;

        } else if (id == R.id.rbt_mine) {
            // The mine tab has no refresh on a repeated tap; it only records its index.
            prePosition = 4;
        }
    }

}
