/*
 * Shows the notices of the user's community as a pull-to-refresh list. onRefresh writes the
 * community code into Params and asks the presenter for notices. The presenter answers with
 * responseNotices or error, and both end the refresh indicator and switch the state manager to
 * content, empty or error. A tap on the empty or error view retries through
 * ptrFrameLayout.autoRefresh rather than calling the presenter directly.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.entity.bean.NoticeBean;
import cn.galdetix.amain.yicommunity.main.propery.contract.NoticeListContract;
import cn.galdetix.amain.yicommunity.main.propery.presenter.NoticeListPresenter;
import cn.galdetix.statemanager.StateManager;

import com.chad.library.adapter.base.BaseViewHolder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 社区公告: the property's notices of the chosen community, each with its date and text.
 */
public class NoticeListFragment extends BaseFragment<NoticeListContract.Presenter> implements NoticeListContract.View {
    private PtrFrameLayout ptrFrameLayout;
    private StateManager mStateManager;
    /**
     * Built when the field is initialised, so it already exists when onCreateView attaches it;
     * each row binds the item's title, creation time and content.
     */
    private final BaseRecyclerViewAdapter<NoticeBean.DataBean.NoticeListBean, BaseViewHolder> adapter =
            new BaseRecyclerViewAdapter<NoticeBean.DataBean.NoticeListBean, BaseViewHolder>(R.layout.item_notice_list) {
                @Override
                protected void convert(BaseViewHolder helper, NoticeBean.DataBean.NoticeListBean item) {
                    helper.setText(R.id.tv_title, item.getTitle())
                            .setText(R.id.tv_time, item.getCreateTime())
                            .setText(R.id.tv_content, item.getContent());
                }
            };

    public static NoticeListFragment newInstance() {
        return new NoticeListFragment();
    }

    @Override
    protected NoticeListContract.Presenter createPresenter() {
        return new NoticeListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        initStateBar(view.findViewById(R.id.toolbar), R.drawable.ic_arrow_left_white_24dp, "pop");
        ((TextView) view.findViewById(R.id.toolbar_title)).setText("社区公告");
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        // The lambdas read the ptrFrameLayout field when clicked, not when built, so the field
        // only has to be set before the first tap.
        mStateManager = StateManager.builder(getActivity())
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
        // The swipe-back wrapper is returned instead of the inflated layout itself.
        return attachToSwipeBack(view);
    }

    @Override
    public void onRefresh() {
        Params params = Params.getInstance();
        // cmnt_c is a static field of Params, so this code is seen by every holder of Params, not
        // just by the instance passed on.
        Params.cmnt_c = UserHelper.communityCode;
        mPresenter.requestNotices(params);
    }

    @Override
    public void responseNotices(List<NoticeBean.DataBean.NoticeListBean> dataBeans) {
        // Stopped first, so the indicator ends whether the list comes back full, empty or null.
        ptrFrameLayout.refreshComplete();
        // The new data replaces the old rows even when it is null or empty; the empty view then
        // covers the list.
        adapter.setNewData(dataBeans);
        if (dataBeans == null || dataBeans.isEmpty()) {
            mStateManager.showEmpty();
        } else {
            mStateManager.showContent();
        }
    }

    @Override
    public void error(String msg) {
        super.error(msg);
        // The adapter keeps its previous rows here; only the view state switches to the error
        // layout.
        ptrFrameLayout.refreshComplete();
        mStateManager.showError();
    }
}
