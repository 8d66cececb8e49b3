/*
 * Shows one housekeeping sub-category's items as a paged list that can switch between one-column
 * and two-column layouts. A linear adapter and a grid adapter are both kept filled with the same
 * items and share one GridLayoutManager, so the toolbar toggle only swaps the span count and the
 * adapter, without reloading. The pageNum field is shared state: a refresh resets it to 0, each
 * load-more increments it before requesting, and a failed load-more steps it back. Requests go
 * through the presenter, which answers via responseHouseKeepingList or error, where pageNum
 * decides between replacing the list, appending to it, or showing the empty or error view.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingListBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingMenuBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingListBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingListContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.presenter.HouseKeepingListPresenter;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListBean;
import cn.galdetix.statemanager.StateManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 家政服务-菜单内容页面。
 */

public class HouseKeepingListFragment extends BaseFragment<HouseKeepingListContract.Presenter> implements HouseKeepingListContract.View, BaseQuickAdapter.OnItemClickListener {
    public static final String TAG = HouseKeepingListFragment.class.getSimpleName();
    /**
     * The sub-category read from the arguments; its name becomes the title and its fid filters
     * every list request.
     */
    private HouseKeepingMenuBean.Classifys subMenu;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbar_menu;
    private RecyclerView mRvContent;
    private PtrFrameLayout mPtrFrameLayout;
    private GridLayoutManager mContentLayoutManager;
    private HouseKeepingGridRVAdapter mAdapterContentGrid;
    private HouseKeepingLinearRVAdapter mAdapterContentLinear;
    private static final int SPAN_COUNT_ONE = 1;
    private static final int SPAN_COUNT_TWO = 2;
    /**
     * Zero-based index of the last requested page; refresh, load-more and error handling all read
     * and write it.
     */
    private int pageNum = 0;
    private int pageSize = 20;
    private StateManager mStateManager;

    /**
     * Stores the sub-category as a serializable argument under "subMenu", which onCreate reads
     * back; a fragment created any other way has no such argument to read.
     */
    public static HouseKeepingListFragment newInstance(HouseKeepingMenuBean.Classifys bean) {
        HouseKeepingListFragment fragment = new HouseKeepingListFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("subMenu", bean);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subMenu = (HouseKeepingMenuBean.Classifys) getArguments().getSerializable("subMenu");
    }

    @Override
    protected
    @NonNull
    HouseKeepingListContract.Presenter createPresenter() {
        return new HouseKeepingListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview_iv_menu, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar_menu = (ImageView) view.findViewById(R.id.toolbar_menu);
        mRvContent = (RecyclerView) view.findViewById(R.id.recyclerView);
        mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initListener needs the adapters made in initData, and the refresh layout
        // is set up last, once the list has its adapter and state views.
        initToolbar();
        initStateManager();
        initData();
        initListener();
        initPtrFrameLayout(mPtrFrameLayout, mRvContent);

    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText(subMenu.getName());
        toolbar_menu.setImageResource(R.drawable.ic_housekeeping_menu_list_60px);
        // With one column it switches to two columns and the grid adapter, otherwise back to one
        // column and the linear adapter, changing the icon each time. The lambda reads
        // mContentLayoutManager, which initData creates before any tap can happen.
        toolbar_menu.setOnClickListener(v -> {
            if (mContentLayoutManager.getSpanCount() == 1) {
                mContentLayoutManager.setSpanCount(SPAN_COUNT_TWO);
                mRvContent.setAdapter(mAdapterContentGrid);
                toolbar_menu.setImageResource(R.drawable.ic_housekeeping_menu_grid_60px);
            } else {
                mContentLayoutManager.setSpanCount(SPAN_COUNT_ONE);
                mRvContent.setAdapter(mAdapterContentLinear);
                toolbar_menu.setImageResource(R.drawable.ic_housekeeping_menu_list_60px);
            }
        });
        toolbarTitle.setOnClickListener(v -> mRvContent.scrollToPosition(0));//点击标题滚动到顶部
    }

    private void initStateManager() {
        // Wraps the list so it can be swapped for an empty or error view; tapping either view
        // retries by starting an automatic pull-to-refresh.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(mRvContent)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener(v -> {
                    mPtrFrameLayout.autoRefresh();
                })
                .setEmptyOnClickListener(v -> {
                    mPtrFrameLayout.autoRefresh();
                })
                .build();
    }

    private void initData() {
        mRvContent.setBackgroundColor(getResources().getColor(R.color.default_white));
        // Starts in one-column mode, matching the linear adapter set below and the list icon set
        // in initToolbar.
        mContentLayoutManager = new GridLayoutManager(_mActivity, SPAN_COUNT_ONE);
        mRvContent.setLayoutManager(mContentLayoutManager);

        mAdapterContentGrid = new HouseKeepingGridRVAdapter();
        mAdapterContentGrid.setEnableLoadMore(true);
        // Each adapter increments pageNum and requests the next page when scrolled to its end;
        // both change the same pageNum.
        mAdapterContentGrid.setOnLoadMoreListener(() -> {
            pageNum++;
            requestHouseKeepingList(pageNum);//加载下一页
        }, mRvContent);
        mAdapterContentLinear = new HouseKeepingLinearRVAdapter();
        mAdapterContentLinear.setEnableLoadMore(true);
        mAdapterContentLinear.setOnLoadMoreListener(() -> {
            pageNum++;
            requestHouseKeepingList(pageNum);//加载下一页
        }, mRvContent);

        mRvContent.setAdapter(mAdapterContentLinear);
        // Adds 6dp of right padding, converted to pixels for the screen density.
        mRvContent.setPadding(0, 0, DensityUtils.dp2px(_mActivity, 6), 0);
    }

    private void initListener() {
        mAdapterContentGrid.setOnItemClickListener(this);
        mAdapterContentLinear.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh always restarts from page 0, which responseHouseKeepingList treats as
        // replacing the list rather than appending to it.
        pageNum = 0;
        requestHouseKeepingList(pageNum);
    }

    /**
     * 分页请求列表数据。
     */
    private void requestHouseKeepingList(int pageNum) {
        // Builds a "queryList" request for the current community and this sub-category, with the
        // given page index and a page size of 20, and hands it to the presenter.
        RequestHouseKeepingListBean request = new RequestHouseKeepingListBean();
        request.setToken(Constants.token());
        RequestHouseKeepingListBean.BusinessParamsBean businessParamsBean = new RequestHouseKeepingListBean.BusinessParamsBean();
        businessParamsBean.setAction("queryList");
        businessParamsBean.setCommunityCode(UserHelper.communityCode);
        businessParamsBean.setClassifyFid(subMenu.getFid());
        request.setBusinessParams(businessParamsBean);
        RequestListBean.PageInfoBean pageInfo = new RequestListBean.PageInfoBean();
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(pageSize);
        request.setPageInfo(pageInfo);

        mPresenter.requestHouseKeepingList(request);
    }

    @Override
    public void start(Object response) {

    }

    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
        // Stops the refresh spinner in both cases. On page 0 the whole list shows the error view;
        // on later pages only load-more is marked failed and pageNum is stepped back, so the next
        // load-more asks for the same page again, e.g. a failed page 3 leaves pageNum at 2 and the
        // retry requests 3.
        mPtrFrameLayout.refreshComplete();
        if (pageNum == 0) {//下拉刷新报错
            mStateManager.showError();
        } else if (pageNum > 0) {//上拉加载产生错误
            mAdapterContentGrid.loadMoreFail();
            mAdapterContentLinear.loadMoreFail();
            pageNum--;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks the item up in the grid adapter even when the linear one was tapped; this works
        // because both adapters get the same items in the same order.
        start(HouseKeepingDetailsFragment.newInstance(mAdapterContentGrid.getData().get(position).getCommodityFid()));
    }

    @Override
    public void responseHouseKeepingList(HouseKeepingListBean response) {
        List<HouseKeepingListBean.DataBean> datas = response.getData();
        // Ends the refresh spinner before either branch; null data counts the same as an empty
        // list.
        mPtrFrameLayout.refreshComplete();
        if (datas != null && !datas.isEmpty()) {
            if (pageNum == 0) {//显示下拉刷新首页数据
                // On the first page, both adapters' data is replaced and load-more is turned off
                // when the items don't fill the screen. The linear adapter gets its own copy of
                // the list, so the two adapters don't share one backing list.
                mStateManager.showContent();
                mAdapterContentGrid.setNewData(datas);
                mAdapterContentGrid.disableLoadMoreIfNotFullPage(mRvContent);
                mAdapterContentLinear.setNewData(new ArrayList<>(datas));
                mAdapterContentLinear.disableLoadMoreIfNotFullPage(mRvContent);
            } else {//上拉加载下一页追加数据。
                // Later pages are appended to both adapters, and load-more is re-enabled and
                // marked complete so the next scroll to the end can fire again.
                mAdapterContentGrid.addData(datas);
                mAdapterContentGrid.setEnableLoadMore(true);
                mAdapterContentGrid.loadMoreComplete();

                mAdapterContentLinear.addData(datas);
                mAdapterContentLinear.setEnableLoadMore(true);
                mAdapterContentLinear.loadMoreComplete();
            }
        } else {
            // No data on page 0 shows the empty view. On any page, both adapters mark load-more as
            // ended, and pageNum stays at the page that came back empty.
            if (pageNum == 0) {//当前数据为空，显示空视图。
                mStateManager.showEmpty();
            }
            mAdapterContentGrid.loadMoreEnd();
            mAdapterContentLinear.loadMoreEnd();
        }
    }
}
