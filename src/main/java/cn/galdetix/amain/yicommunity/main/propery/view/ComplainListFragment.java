/*
 * Shows a paged list of complaint or repair records for the current user's community, chosen by
 * the menu code given at creation. onCreateView inflates and binds the views. onViewCreated then
 * sets up the toolbar, adapter, item clicks, empty/error state views and pull-to-refresh, in that
 * order. onRefresh resets pageNum and load-more increments it, and both go through requestList.
 * requestList picks the endpoint from menuCode and hands the result to the base class's showList
 * or showListError. EventBus events trigger refreshes, with registration lasting from onCreateView
 * to onDestroyView.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.ToolbarMenuManager;
import cn.galdetix.amain.yicommunity.event.EventAddReturn;
import cn.galdetix.amain.yicommunity.event.EventCommunity;
import cn.galdetix.amain.yicommunity.main.propery.bean.ComplainBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.ComplainListBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.RequestBean;
import cn.galdetix.statemanager.StateManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：报修列表
 */

public class ComplainListFragment extends BaseFragment<BasePresenter> {
    private final String TAG = ComplainListFragment.class.getSimpleName();
    /**
     * Selects the complaint title, menu action and list endpoint; in the toolbar every other
     * value, null included, gets the repair wording and popup.
     */
    public static final String CODE_COMPLAIN="tousu";
    public static final String CODE_REPAIR_NEW="repairApply";
    public static final int REQUEST_CODE = 100;

    private TextView toolbarMenu;
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private PtrFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    private ComplainListRVAdapter adapter;
    private StateManager mStateManager;
    /**
     * Kept both here and in the arguments Bundle so that it can be read back in onCreateView.
     */
    private String menuCode;//报修code


    /**
     * menuCode is stored on the field and in the arguments. Only CODE_COMPLAIN and CODE_REPAIR_NEW lead to a
     * list request; any other value shows an error snackbar instead.
     */
    public static ComplainListFragment newInstance(String menuCode) {
        ComplainListFragment fragment=new ComplainListFragment();
        fragment.menuCode=menuCode;
        Bundle args = new Bundle();
        args.putString("menuCode", menuCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment rebuilt by the system does not pass through newInstance, so menuCode is
        // restored from the arguments here rather than relying on the field set there.
        if (getArguments() != null) menuCode = getArguments().getString("menuCode");
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        toolbarMenu = (TextView) view.findViewById(R.id.toolbar_menu);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        recyclerView=(RecyclerView) view.findViewById(R.id.recyclerView);
        ptrFrameLayout= (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        // Paired with the unregister in onDestroyView, so each new view registers once and no
        // events reach a destroyed view.
        EventBus.getDefault().register(this);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initData();
        initListener();
        initStateManager();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        // TextUtils.equals tolerates null, so a null menuCode falls into the repair branch instead
        // of throwing.
        if(TextUtils.equals(menuCode,CODE_COMPLAIN)) {
            toolbarTitle.setText("管理投诉");
            toolbarMenu.setText("我要投诉");
            toolbarMenu.setOnClickListener(v -> ((SupportActivity)_mActivity).start(ComplainAddFragment.newInstance()));
        }else {
            toolbarTitle.setText("物业报修");
            toolbarMenu.setText("我要报修");
            toolbarMenu.setOnClickListener(v -> {
                ToolbarMenuManager manager = new ToolbarMenuManager();
                // The popup has two entries: position 0 opens RepairAddFragment with false and
                // position 1 with true; any other position does nothing.
                manager.showPopUpWindow(getActivity(), toolbarMenu, new String[]{"公共报修", "私人报修"}, (view, position) -> {
                    if (position == 0) {
                        start(RepairAddFragment.newInstance(false));
                    } else if (position == 1) {
                        start(RepairAddFragment.newInstance(true));
                    }
                });
            });
        }

        // Tapping the title jumps the list back to its first item.
        toolbarTitle.setOnClickListener(v -> {
            recyclerView.scrollToPosition(0);
        });
    }

    public void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));
        adapter = new ComplainListRVAdapter();
        adapter.openLoadAnimation(4);
        adapter.isFirstOnly(true);
        adapter.setEnableLoadMore(true);
        // The page number is advanced before the request; onRefresh puts it back to BASE_PAGENUM.
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestList();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Adapter data are ComplainBean rows, and menuCode is forwarded so the detail screen
            // receives the same code as this list.
            ComplainBean bean = (ComplainBean) adapter.getData().get(position);
            if(TextUtils.equals(menuCode,CODE_COMPLAIN)){
            }
            start(ComplainDetailFragment.newInstance(bean.getFid(),menuCode));
        });
    }

    private void initStateManager() {
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
    }


    @Override
    public void onRefresh() {
        // Restarts paging so the next response replaces the list from its first page.
        pageNum = BASE_PAGENUM;
        requestList();
    }

    private void requestList() {
        // Without a presenter no request is sent and nothing ends a running refresh.
        if (mPresenter != null) {
            // The request carries memberType 1, the current user's id and community code, and
            // leaves start time, end time and state null.
            RequestBean request = new RequestBean(null);
            request.setServerPukType(1);
            request.businessParams.setMenuCode(menuCode);
            request.businessParams.setMemberType(1);
            request.businessParams.setMemberFid(UserHelper.getId());
            request.businessParams.setCommunityCode(UserHelper.communityCode);
            request.businessParams.setStartTime(null);
            request.businessParams.setEndTime(null);
            request.businessParams.setState(null);
            // Uses the shared page counter, so after a refresh and two load-more calls it sends
            // BASE_PAGENUM + 2 together with pageSize.
            request.setPageInfo(new BaseRequestBean.PageInfoBean(pageNum, pageSize));
            String url;
            switch (menuCode){
                case CODE_COMPLAIN://投诉
                    url = "https://m.portal.example/report/api/ygj/v2/report/complaintApi/getComplaintList";
                    break;
                case CODE_REPAIR_NEW://门户报修
                    url = "https://m.portal.example/report/api/ygj/v2/report/repairApplyApi/getRepairApplyList";
                    break;
                // An unknown code shows a snackbar, and refreshComplete stops the pull-to-refresh
                // indicator because no response will arrive to end it.
                default:
                    DialogHelper.errorSnackbar(getView(),"没有对应的 menuCode");
                    ptrFrameLayout.refreshComplete();
                    return;

            }

            // The cast gives the success lambda its callback type. On success the list goes to
            // showList together with the state manager and adapter, and on failure showListError
            // updates the same pair.
            mPresenter.getRequest(request,url, ComplainListBean.class, (BaseContract.SView<ComplainListBean>) data -> showList(data.getList(), mStateManager, recyclerView, adapter), e -> showListError(mStateManager,adapter));
        }
    }

    /**
     * A community change reloads the list through the pull-to-refresh layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCommunity event){
        ptrFrameLayout.autoRefresh();
    }

    /**
     * Returning from an add screen shows the loading state and reloads from the first page
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventAddReturn event){
        showLoading();
        onRefresh();
    }



}
