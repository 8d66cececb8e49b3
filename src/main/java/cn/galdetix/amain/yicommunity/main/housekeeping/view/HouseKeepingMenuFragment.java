/*
 * Builds a two-pane housekeeping category menu: a left list of categories and a right list built
 * from the same data. initData sets up the left adapter and sends a "query" request for the user's
 * community at once. The right adapter is only created when responseHouseKeepingMenu delivers the
 * data, so until then the right list has no adapter. Tapping a left row highlights it and scrolls
 * the right list to the same index, so the two lists are matched by position. The toolbar's "我的预约"
 * button opens the order list.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingMenuBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingMenuBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingMenuContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.presenter.HouseKeepingMenuPresenter;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 家政服务-分类菜单页面。
 */

public class HouseKeepingMenuFragment extends BaseFragment<HouseKeepingMenuContract.Presenter> implements HouseKeepingMenuContract.View {
    public static final String TAG = HouseKeepingMenuFragment.class.getSimpleName();
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private TextView toolbarMenu;
    private RecyclerView mRvMenu;
    private RecyclerView mRvSubMenu;
    private HouseKeepingMenuRVAdapter mAdapterMenu;
    private HouseKeepingSubMenuRVAdapter mAdapterSubMenu;

    public static HouseKeepingMenuFragment newInstance() {

        return new HouseKeepingMenuFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected
    @NonNull
    HouseKeepingMenuContract.Presenter createPresenter() {
        return new HouseKeepingMenuPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_housekeeping_menu, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbarMenu = (TextView) view.findViewById(R.id.toolbar_menu);
        mRvMenu = (RecyclerView) view.findViewById(R.id.rv_menu);
        mRvSubMenu = (RecyclerView) view.findViewById(R.id.rv_sub_menu);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initData();
        initListener();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("家政服务");
        toolbarMenu.setText("我的预约");
        // Opens the order list through the hosting activity's start; the cast requires the
        // activity to be a SupportActivity and throws otherwise.
        toolbarMenu.setOnClickListener(v -> ((SupportActivity) _mActivity).start(HouseKeepingOrderListFragment.newInstance()));
    }

    private void initData() {
        mRvMenu.setLayoutManager(new LinearLayoutManager(_mActivity));
        mAdapterMenu = new HouseKeepingMenuRVAdapter();
        mRvMenu.setAdapter(mAdapterMenu);

        mRvSubMenu.setLayoutManager(new LinearLayoutManager(_mActivity));

        // The menu request has no paging: it carries only the token, the "query" action and the
        // community code.
        RequestHouseKeepingMenuBean request = new RequestHouseKeepingMenuBean();
        request.setToken(Constants.token());
        RequestHouseKeepingMenuBean.BusinessParamsBean businessParamsBean = new RequestHouseKeepingMenuBean.BusinessParamsBean();
        businessParamsBean.setAction("query");
        businessParamsBean.setCommunityCode(UserHelper.communityCode);
        request.setBusinessParams(businessParamsBean);
        mPresenter.requestHouseKeepingMenu(request);
    }

    private void initListener() {
        mAdapterMenu.setOnItemChildClickListener((adapter, view, position) -> {
            // Only taps on the row's root layout count, since that is the one child the left
            // adapter registers for clicks.
            if (view.getId() == R.id.ll_root_layout) {
                mAdapterMenu.setSelectedPosition(position);
                // scrollToPosition alone may leave the target in the middle of the screen, so
                // scrollToPositionWithOffset with offset 0 then pins that section to the top of
                // the right list.
                mRvSubMenu.scrollToPosition(position);
                ((LinearLayoutManager) mRvSubMenu.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void start(Object response) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void responseHouseKeepingMenu(HouseKeepingMenuBean response) {
        // Both adapters receive the same data list, so left index i and right index i refer to the
        // same category. Each response creates a new right adapter, replacing any earlier one.
        mAdapterMenu.setNewData(response.getData());
        mAdapterSubMenu = new HouseKeepingSubMenuRVAdapter(response.getData(), this);
        mRvSubMenu.setAdapter(mAdapterSubMenu);
    }
}
