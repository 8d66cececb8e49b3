/*
 * Hosts one moments list under a toolbar whose setup depends on the type argument: the tab page
 * gets a popup menu that, after a login-and-community check, starts either the publish page or a
 * new instance of this fragment for the user's own moments, while the mine page gets a back icon
 * and no menu. The type is read from the arguments in onCreate and passed unchanged to the child
 * list, which is added only on first creation.
 */
package cn.galdetix.amain.yicommunity.main.sociality.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseActivity;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.ToolbarMenuManager;
import cn.galdetix.amain.yicommunity.dialog.NormalDialog;
import cn.galdetix.amain.yicommunity.main.publish.view.PublishNeighbourFragment;

/**
 * 邻里页：标题栏加一个 SocialityListFragment（动态列表）。作为首页的“邻里”标签（type 102）时，
 * 标题栏菜单可发布动态、查看我的动态（type + 3，即 105）；我的动态是一个可返回的页面，没有菜单。
 */
public class SocialityFragment extends BaseFragment {
    private int type;

    /**
     * The type travels in the arguments bundle, so it is still there when the system recreates the
     * fragment.
     */
    public static SocialityFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        SocialityFragment fragment = new SocialityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sociality, container, false);
        // Only the mine page is wrapped by attachToSwipeBack; the tab page returns the plain
        // inflated view.
        return isMine() ? attachToSwipeBack(view) : view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        View menu = view.findViewById(R.id.toolbar_menu);
        if (isMine()) {
            initStateBar(view.findViewById(R.id.toolbar), R.drawable.ic_arrow_left_white_24dp, "pop");
            toolbarTitle.setText(R.string.sociality_mine);
            menu.setVisibility(View.GONE);
        } else {
            toolbarTitle.setText(R.string.neighbour);
            menu.setOnClickListener(v -> new ToolbarMenuManager().showPopUpWindow(_mActivity, v,
                    new String[]{getString(R.string.sociality_publish), getString(R.string.sociality_mine)}, (item, position) -> {
                        // When the check returns true, neither menu entry opens anything.
                        if (NormalDialog.getInstance().checkLoginAndCommunity(_mActivity)) {
                            return;
                        }
                        ((BaseActivity) _mActivity).start(position == 0 ? PublishNeighbourFragment.newInstance()
                                : SocialityFragment.newInstance(type + 3));
                    }));
        }
        // On recreation the child restored with the saved state is reused; loading it again would
        // add a second list to fl_sociality.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_sociality, SocialityListFragment.newInstance(type));
        }
    }

    /**
     * 类型 103～105 是自己发布的动态。
     */
    private boolean isMine() {
        return type >= 103 && type <= 105;
    }

    /**
     * 列表回到顶部并刷新（首页再次点击本标签时）。
     */
    public void go2TopAndRefresh() {
        // The child may not be attached yet, so a null lookup just skips the refresh.
        SocialityListFragment list = findChildFragment(SocialityListFragment.class);
        if (list != null) {
            list.go2TopAndRefresh();
        }
    }
}
