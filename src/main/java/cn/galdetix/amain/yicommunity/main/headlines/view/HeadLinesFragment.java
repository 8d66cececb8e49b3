/*
 * Lists the community's headlines in a pull-to-refresh list that pages through the presenter, and
 * opens a tapped headline as a web page. A refresh, or a tap on the empty or error view, leads to
 * page 0; reaching the list's end asks for pageNum + 1. pageNum is set as each request goes out
 * and read again when the reply or error comes back. That makes it the one piece of state that
 * decides whether a reply replaces the list or is appended, and whether a failure shows the error
 * view or a load-more failure.
 */
package cn.galdetix.amain.yicommunity.main.headlines.view;

import android.content.Intent;
import android.os.Bundle;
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
import cn.galdetix.amain.yicommunity.main.headlines.bean.HeadLinesBean;
import cn.galdetix.amain.yicommunity.main.headlines.bean.HeadLinesContentBean;
import cn.galdetix.amain.yicommunity.main.headlines.bean.RequestHeadLinesBean;
import cn.galdetix.amain.yicommunity.main.headlines.contract.HeadLinesContract;
import cn.galdetix.amain.yicommunity.main.headlines.model.HeadlinesService;
import cn.galdetix.amain.yicommunity.main.headlines.presenter.HeadLinesPresenter;
import cn.galdetix.amain.yicommunity.main.headlines.presenter.HeadLinesRVAdapter;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListBean;
import cn.galdetix.amain.yicommunity.web.WebActivity;
import cn.galdetix.statemanager.StateManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 社区头条: the community's headlines, 20 a page from page 0; a headline opens its web page.
 */
public class HeadLinesFragment extends BaseFragment<HeadLinesContract.Presenter> implements HeadLinesContract.View {
    private RecyclerView recyclerView;
    private PtrFrameLayout ptrFrameLayout;
    private HeadLinesRVAdapter adapter;
    private StateManager mStateManager;
    /**
     * The page most recently asked for. It is set before each request and lowered again when a
     * later page fails, so the next load-more retries the same page.
     */
    private int pageNum;

    public static HeadLinesFragment newInstance() {
        return new HeadLinesFragment();
    }

    @Override
    protected HeadLinesContract.Presenter createPresenter() {
        return new HeadLinesPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        initStateBar(view.findViewById(R.id.toolbar), R.drawable.ic_arrow_left_white_24dp, "pop");
        ((TextView) view.findViewById(R.id.toolbar_title)).setText("社区头条");
        recyclerView = view.findViewById(R.id.recyclerView);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new HeadLinesRVAdapter();
        // Load-more asks for the page after the last one asked for; after pages 0 and 1, for
        // example, it asks for 2.
        adapter.setOnLoadMoreListener(() -> requestHeadLines(pageNum + 1), recyclerView);
        // The detail page is the headline service's detail address with the headline's fid
        // appended, opened in WebActivity under the headline's title.
        adapter.setOnItemChildClickListener((a, v, position) -> {
            HeadLinesBean.DataBean bean = adapter.getData().get(position);
            Intent intent = new Intent(_mActivity, WebActivity.class);
            intent.putExtra("title", bean.getTitle());
            intent.putExtra("link", HeadlinesService.requestHeadlineDetail + bean.getFid());
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
        // The empty and error views retry by triggering the pull-to-refresh layout rather than
        // calling requestHeadLines directly, so the indicator shows while page 0 reloads.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    @Override
    public void onRefresh() {
        requestHeadLines(0);
    }

    /**
     * Builds a 20-item page request for the current community with the user's token and the
     * GetList action. The page number is stored first, so the reply handler knows whether to
     * replace or append.
     */
    private void requestHeadLines(int page) {
        pageNum = page;
        RequestHeadLinesBean request = new RequestHeadLinesBean();
        request.setToken(UserHelper.token);
        RequestListBean.PageInfoBean pageInfo = new RequestListBean.PageInfoBean();
        pageInfo.setPageNum(page);
        pageInfo.setPageSize(20);
        request.setPageInfo(pageInfo);
        RequestHeadLinesBean.BusinessParamsBean params = new RequestHeadLinesBean.BusinessParamsBean();
        params.setAction("GetList");
        params.setCommunityCode(UserHelper.communityCode);
        request.setBusinessParams(params);
        mPresenter.requestHeadLines(request);
    }

    /**
     * Page 0 replaces the list (empty: the empty view), later pages add to it; an empty page means
     * no more.
     */
    @Override
    public void responseHeadLines(HeadLinesBean bean) {
        ptrFrameLayout.refreshComplete();
        if (bean.getData() != null && !bean.getData().isEmpty()) {
            if (pageNum == 0) {
                mStateManager.showContent();
                adapter.setNewData(bean.getData());
                // A first page that doesn't fill the screen turns load-more off, so that a list
                // of, say, 5 headlines doesn't go on to ask for page 1.
                adapter.disableLoadMoreIfNotFullPage(recyclerView);
            } else {
                adapter.addData(bean.getData());
                adapter.setEnableLoadMore(true);
                adapter.loadMoreComplete();
            }
        } else {
            if (pageNum == 0) {
                mStateManager.showEmpty();
            }
            // A missing or empty page of any number ends load-more; on page 0 the empty view is
            // shown as well.
            adapter.loadMoreEnd();
        }
    }

    /**
     * Left empty: a tapped headline opens its web page instead of going through the presenter.
     */
    @Override
    public void responseHeadLinesContent(HeadLinesContentBean bean) {
    }

    /**
     * Page 0 shows the error view; a later page can be asked for again from the list's end.
     */
    @Override
    public void error(String msg) {
        super.error(msg);
        ptrFrameLayout.refreshComplete();
        if (pageNum == 0) {
            mStateManager.showError();
        } else {
            adapter.loadMoreFail();
            // Stepping back makes the retry ask for the same page. If page 2 fails, pageNum goes
            // from 2 to 1, and the next load-more asks for 1 + 1 = 2 again.
            pageNum--;
        }
    }
}
