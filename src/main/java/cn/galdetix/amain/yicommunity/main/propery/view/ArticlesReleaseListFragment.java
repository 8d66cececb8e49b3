/*
 * Shows a paged list of release requests for the current community code. Each request goes through
 * ArticlesReleasePresenter with a page number. onRefresh resets to page 0, and it runs each time
 * the fragment becomes visible; the adapter's load-more moves to the next page. start and error
 * read the shared pageNum to decide whether a reply replaces or extends the list, and whether to
 * show the empty or error state or a load-more outcome. Tapping a row opens
 * ArticlesReleaseDetailFragment for that row's fid, and the toolbar menu opens
 * ArticlesReleaseAddFragment.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.propery.bean.ArticlesReleaseListBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.RequestPropertyBean;
import cn.galdetix.amain.yicommunity.main.propery.contract.ArticlesReleaseContract;
import cn.galdetix.amain.yicommunity.main.propery.presenter.ArticlesReleasePresenter;
import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListBean;
import cn.galdetix.statemanager.StateManager;

import com.bumptech.glide.Glide;

import in.srain.cube.views.ptr.PtrFrameLayout;

import me.yokeyword.fragmentation.SupportActivity;

public class ArticlesReleaseListFragment extends BaseFragment<ArticlesReleaseContract.Presenter> implements ArticlesReleaseContract.View {
    private static final String TAG = ArticlesReleaseListFragment.class.getSimpleName();

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbar_menu;
    private PtrFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;

    private ArticlesReleaseListRVAdapter adapter;

    private StateManager mStateManager;

    /**
     * Index of the last row whose child view was clicked.
     */
    private int selectedPosition;


    /**
     * Nothing is sent while no presenter exists. The page size comes from the pageSize field,
     * which is 20.
     */
    private void requestArticlesReleaseList(int pageNum) {
        if (mPresenter != null) {
            RequestPropertyBean request = new RequestPropertyBean();
            request.setToken(Constants.token());
            RequestPropertyBean.BusinessParamsBean businessParamsBean = new RequestPropertyBean.BusinessParamsBean();
            businessParamsBean.setAction("list");
            // The community code is read from UserHelper each time a request is built, so the list
            // follows the current community.
            businessParamsBean.setCmnt_c(UserHelper.communityCode);
            request.setBusinessParams(businessParamsBean);

            RequestListBean.PageInfoBean pageInfo = new RequestListBean.PageInfoBean();
            pageInfo.setPageNum(pageNum);
            pageInfo.setPageSize(pageSize);
            request.setPageInfo(pageInfo);
            mPresenter.requestArticlesReleaseList(request);
        }
    }

    private int updateOrderType = -1;
    String updateOrderTips = "";
    /**
     * Shared by request and response handling: 0 means the first page. Refresh resets it,
     * load-more increments it, and a failed later page decrements it.
     */
    private int pageNum = 0;
    private int pageSize = 20;

    public static ArticlesReleaseListFragment newInstance() {
        return new ArticlesReleaseListFragment();
    }

    @NonNull
    @Override
    protected ArticlesReleaseContract.Presenter createPresenter() {
        return new ArticlesReleasePresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview_iv_menu, container, false);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar_menu = view.findViewById(R.id.toolbar_menu);
        recyclerView = view.findViewById(R.id.recyclerView);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        // The view is wrapped by attachToSwipeBack so the fragment can be dismissed with a swipe
        // gesture.
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        // initData must run before initListener, because initListener attaches listeners to the
        // adapter that initData creates.
        initData();
        initStateManager();
        initListener();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("物品放行");
        // Tapping the title scrolls the list back to the first row.
        toolbarTitle.setOnClickListener(v -> recyclerView.scrollToPosition(0));
        toolbar_menu.setImageResource(R.drawable.ic_add_menu_white);
        toolbar_menu.setOnClickListener(v -> {
            ((SupportActivity) _mActivity).start(ArticlesReleaseAddFragment.newInstance());
        });
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.default_white));
        adapter = new ArticlesReleaseListRVAdapter();
        adapter.setEnableLoadMore(true);
        // pageNum is incremented before the request, so the response handling sees the same page;
        // for example, after page 0 has loaded, the next load-more asks for page 1.
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestArticlesReleaseList(pageNum);
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void initStateManager() {
        // The state views take the RecyclerView's place. Tapping the empty or error view starts a
        // pull-to-refresh through autoRefresh.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setEmptyText("暂无物品放行列表！")
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
    }

    private void initListener() {
        // The list adapter registers rl_click as a child-click target. For that view, the row's
        // fid is read from the adapter data at the tapped position.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            selectedPosition = position;
            int viewId = view.getId();
            if (viewId == R.id.rl_click) {
                ((SupportActivity) _mActivity).start(ArticlesReleaseDetailFragment.newInstance(((ArticlesReleaseListBean.DataBean) adapter.getData().get(position)).getFid()));
            } else if (viewId == R.id.btn_delete) {
            }
        });


        // Glide loading is paused while the list scrolls or flings and resumed when it comes to
        // rest.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(App.mContext).resumeRequests();
                } else {
                    Glide.with(App.mContext).pauseRequests();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from the first page.
        pageNum = 0;
        requestArticlesReleaseList(pageNum);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public void start(Object responseObj) {

        if (responseObj instanceof ArticlesReleaseListBean) {
            // When the presenter is gone, the reply is ignored, pull-to-refresh included.
            if (mPresenter != null) {
                ptrFrameLayout.refreshComplete();
                ArticlesReleaseListBean response = (ArticlesReleaseListBean) responseObj;
                // An empty reply on page 0 shows the empty view. On a later page the rows already
                // loaded stay. In both cases loadMoreEnd stops further load-more requests.
                if (response.getData() == null || response.getData().isEmpty()) {
                    if (pageNum == 0) {
                        mStateManager.showEmpty();
                    }
                    adapter.loadMoreEnd();
                    return;
                } else {
                    if (pageNum == 0) {
                        mStateManager.showContent();
                        adapter.setNewData(response.getData());
                        // If the first page does not fill the screen, the adapter library turns
                        // load-more off, so no second page is requested.
                        adapter.disableLoadMoreIfNotFullPage(recyclerView);
                    } else {
                        adapter.addData(response.getData());
                        // Load-more is re-enabled and the footer reset, so scrolling to the bottom
                        // again requests the next page.
                        adapter.setEnableLoadMore(true);
                        adapter.loadMoreComplete();
                    }
                }
            }
        } else if (responseObj instanceof BaseBean) {
        }
    }

    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
        dismissLoading();
        ptrFrameLayout.refreshComplete();
        // A failure on page 0 shows the error view. On a later page, the footer shows a failure
        // and pageNum steps back so a retry asks for the same page; for example, a failed page 2
        // sets pageNum to 1, and the next load-more asks for page 2 again.
        if (pageNum == 0) {
            mStateManager.showError();
        } else if (pageNum > 0) {
            adapter.loadMoreFail();
            pageNum--;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        onRefresh();
    }
}
