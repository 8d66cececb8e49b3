/*
 * Shows one vote's detail screen: a title, an HTML description, a list of candidates and, while
 * voting is open, a submit bar. The screen is configured by the arguments that newInstance packs
 * and onCreate reads back. A refresh calls requestDetail, which builds a query and posts it as
 * JSON. The reply reaches start, which fills the header, hands the flags to the adapter and loads
 * the rows. Tapping rows fills selectedPeople, and the submit button posts it. A success dialog
 * triggers a refresh when it is dismissed, so the screen reloads as a result view because voted is
 * now 1.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.RequestVoteBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.VoteDetailBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.model.CommunityOfCareService;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.RealtyServicesContract;
import cn.galdetix.amain.yicommunity.main.realty.presenter.RealtyServicesPresenter;
import cn.galdetix.amain.yicommunity.main.realty.utils.EncodedUtil;
import cn.galdetix.amain.yicommunity.utils.URLImageParser;
import cn.galdetix.statemanager.StateManager;

import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Describe: 小区投票详情
 */

public class VotingDetailFragment extends BaseFragment<RealtyServicesContract.Presenter> implements RealtyServicesContract.View {
    private static final String TAG = VotingDetailFragment.class.getSimpleName();
    private PtrFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    /**
     * Identifier of the vote condition; requestDetail sends it as the apply or same condition fid,
     * and so does the submit request.
     */
    private String fid;
    private StateManager mStateManager;
    private int state;//投票状态0：未开始、1：进行中 2：已结束
    private int voted;//0：未投票、1：已投票
    private int type;//0:房屋服务 1：物业投诉 2:小区投票
    private int voteType;//投票类型0:小区投票 1:小区同屏
    private VotingDetailRVAdapter mAdapter;
    private TextView tv_vote_title;
    private TextView tv_des;
    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView tv_voting;
    private TextView tv_votes;
    private TextView tv_list_title;
    private RelativeLayout rl_bottom;
    /**
     * Fids of the candidates currently ticked, with no repeats; it is sent as-is on submit and
     * cleared on every successful detail load.
     */
    private List<String> selectedPeople;

    /**
     * Packs every setting into the arguments Bundle so they are restored when the fragment is
     * recreated; onCreate expects all five keys to be present.
     */
    public static VotingDetailFragment newInstance(String fid, int state, int voted, int type, int voteType) {
        VotingDetailFragment fragment = new VotingDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        bundle.putInt("state", state);
        bundle.putInt("voted", voted);
        bundle.putInt("type", type);
        bundle.putInt("voteType", voteType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built through newInstance; missing
        // int keys read back as 0.
        fid = getArguments().getString("fid");
        state = getArguments().getInt("state");
        voted = getArguments().getInt("voted");
        type = getArguments().getInt("type");
        voteType = getArguments().getInt("voteType");
    }

    @NonNull
    @Override
    protected RealtyServicesContract.Presenter createPresenter() {
        return new RealtyServicesPresenter(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vote_detail, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        tvTitle = view.findViewById(R.id.toolbar_title);
        rl_bottom = view.findViewById(R.id.rl_bottom);
        tv_votes = view.findViewById(R.id.tv_votes);
        tv_voting = view.findViewById(R.id.tv_voting);
        // The button stays disabled until the item click handler finds at least one ticked row.
        tv_voting.setEnabled(false);
        recyclerView = view.findViewById(R.id.recyclerView);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before initListener, because the listener attaches to mAdapter, which
        // initData creates.
        initToolbar();
        initData();
        initStateManager();
        initListener();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void initToolbar() {
        //设置状态栏
        initStateBar(toolbar, cn.galdetix.amain.R.drawable.ic_arrow_left_white_24dp, "pop");

        tvTitle.setText("详情");
    }

    private void initData() {
        switch (state) {
            default:
                //小区投票
                recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
                recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));
                mAdapter = new VotingDetailRVAdapter();
                // The header becomes adapter position 0, so candidate rows sit one position later
                // than their data index.
                View viewHeader = LayoutInflater.from(_mActivity).inflate(R.layout.item_vote_detail_rv_header, null);
                tv_vote_title = viewHeader.findViewById(R.id.tv_vote_title);
                tv_des = viewHeader.findViewById(R.id.tv_des);
                tv_list_title = viewHeader.findViewById(R.id.tv_list_title);
                mAdapter.addHeaderView(viewHeader);
                recyclerView.setAdapter(mAdapter);
                selectedPeople = new ArrayList<>();
                break;
        }

    }

    private void initStateManager() {
        // Both the error view and the empty view retry through autoRefresh on the pull-to-refresh
        // layout.
        mStateManager = StateManager.builder(_mActivity).setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener(view -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(view -> ptrFrameLayout.autoRefresh())
                .build();

    }

    private void initListener() {
        tv_voting.setOnClickListener(v -> {
            // The request is built only after the user confirms; the loading indicator is cleared
            // in start or error.
            new AlertDialog.Builder(_mActivity).setTitle("提示").setMessage("确定提交吗？").setPositiveButton("确定", (dialog, which) -> {
                showLoading("正在提交…");
                RequestVoteBean request = new RequestVoteBean();
                RequestVoteBean.BusinessParamsBean businessParams = new RequestVoteBean.BusinessParamsBean();
                String action;
                String api;
                // voteType 0 posts to the apply endpoint with the apply-named fields; any other
                // value posts to the same endpoint with the same-named fields, each carrying fid
                // and selectedPeople.
                if (voteType == 0) {
                    //申请小区
                    action="addApplyVoteDetail";
                    api="/api/v2/apply/apply_vote_detail";
                    businessParams.setApplyPeopleFids(selectedPeople);
                    businessParams.setApplyConditionFid(fid);
                } else {
                    action="addSameVoteDetail";
                    api="/api/v2/apply/same/same_vote_detail";
                    businessParams.setSamePeopleFids(selectedPeople);
                    businessParams.setSameConditionFid(fid);
                }
                businessParams.setAction(action);
                List<String> fidList = new ArrayList<>();
                for (VoteDetailBean.DataBean.ApplyPeopleListBean bean : mAdapter.getData()) {
                    fidList.add(bean.getFid());
                }
                request.setBusinessParams(businessParams);
                requestVoteSave(request, api);

            }).setNegativeButton("取消", null).show();
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Selection is allowed only for a community vote (type 2) that is in progress (state
            // 1) and not yet voted (voted 0); the same test decides the bottom bar in start and
            // the tick icon in the adapter.
            if (type != 2 || state != 1 || voted != 0) {
                return;
            }
            VoteDetailBean.DataBean.ApplyPeopleListBean bean = (VoteDetailBean.DataBean.ApplyPeopleListBean) adapter.getData().get(position);
            bean.setSelected(!bean.isSelected());
            if (bean.isSelected()) {
                // The count changes locally by one in each direction, so the row's vote total and
                // progress bar show the pending vote before it is submitted.
                bean.setCount(bean.getCount() + 1);
                // The contains check keeps selectedPeople free of duplicate fids.
                if (!selectedPeople.contains(bean.getFid())) {
                    selectedPeople.add(bean.getFid());
                }
            } else {
                bean.setCount(bean.getCount() - 1);
                selectedPeople.remove(bean.getFid());
            }
            // Adds 1 for the header row; for example, data index 0 is redrawn at adapter position
            // 1.
            mAdapter.notifyItemChanged(position + 1);
            // Re-derives the enabled state from every row, so unticking the last selected row
            // disables submit again.
            tv_voting.setEnabled(false);
            for (VoteDetailBean.DataBean.ApplyPeopleListBean b : mAdapter.getData()) {
                if (b.isSelected()) {
                    tv_voting.setEnabled(true);
                    break;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        requestDetail();
    }


    /**
     * Picks one of four actions: with type 2 it queries the condition for voting, otherwise it
     * queries the result; voteType picks the apply or same endpoint and field.
     */
    public void requestDetail() {
        RequestVoteBean request = new RequestVoteBean();
        RequestVoteBean.BusinessParamsBean businessParams = new RequestVoteBean.BusinessParamsBean();
        String action;
        String api;
        if (voteType == 0) {
            if (type == 2) {
                action="queryApplyCondition";
                api="/api/v2/apply/apply_vote_detail";
                businessParams.setApplyConditionFid(fid);
            } else {
                action="queryApplyVoteResult";
                api="/api/v2/apply/apply_vote_detail";
                businessParams.setApplyConditionFid(fid);
            }

        } else {
            if (type == 2) {
                action="querySameCondition";
                api="/api/v2/apply/same/same_vote_detail";
                businessParams.setSameConditionFid(fid);
            } else {
                action="querySameVoteResult";
                api="/api/v2/apply/same/same_vote_detail";
                businessParams.setSameConditionFid(fid);
            }
        }
        businessParams.setAction(action);
        request.setBusinessParams(businessParams);
        requestVoteDetail(request, api);
    }


    @Override
    public void start(Object response) {
        super.start(response);
        dismissLoading();
        // Returns without touching views when no presenter is attached.
        if (mPresenter == null) {
            return;
        }
        if (response instanceof VoteDetailBean) {
            // Both response kinds arrive here; only the detail reply ends the pull-to-refresh
            // animation.
            ptrFrameLayout.refreshComplete();

            VoteDetailBean.DataBean bean = ((VoteDetailBean) response).getData();
            if (bean == null) {
                return;
            }
            tv_vote_title.setText(bean.getTitle());
            URLImageParser imageGetter = new URLImageParser(tv_des);
            String content;
            // voteType 1 reads sameContent, and every other value reads content.
            if (voteType == 1) {
                content = bean.getSameContent();
            } else {
                content = bean.getContent();
            }
            // A null description becomes an empty string, so the header shows blank text and
            // Html.fromHtml always gets a string.
            if (content == null) {
                content = "";
            }
            Spanned spanned = Html.fromHtml(content, imageGetter, null);
            tv_des.setText(spanned);
            // Open voting shows the voting-area title and the submit bar; every other combination
            // shows the results title and hides the bar.
            if (type == 2 && state == 1 && voted == 0) {
//                未投票
                tv_list_title.setText("- 投票区 -");
                rl_bottom.setVisibility(View.VISIBLE);
            } else {
//               已投票
                tv_list_title.setText("- 投票结果 -");
                rl_bottom.setVisibility(View.GONE);
            }
            // Ticks from an earlier load are dropped, so the submit list only ever refers to the
            // rows just loaded.
            selectedPeople.clear();
            tv_voting.setEnabled(false);
            // A null or empty candidate list shows the empty state instead of the list.
            if (bean.getPeopleList() == null || bean.getPeopleList().isEmpty()) {
                mStateManager.showEmpty();
            } else {
                // The flags go to the adapter before setNewData, so the rows bound by that call
                // use the current fullCount, type, state and voted.
                mAdapter.setFullCount(bean.getFullCount());
                mAdapter.setType(type);
                mAdapter.setState(state);
                mAdapter.setVoted(voted);
                mStateManager.showContent();
                mAdapter.setNewData(bean.getPeopleList());
                mAdapter.disableLoadMoreIfNotFullPage(recyclerView);
            }
        } else if (response instanceof ResponseBean) {
            // After a successful vote, the refresh that the success dialog starts queries again
            // with voted 1, and the screen switches to the result view.
            voted=1;
            // An empty message makes showSubmitResult give the dialog the refresh layout, so
            // dismissing it reloads the detail.
            showSubmitResult("投票成功", "", cn.galdetix.amain.R.drawable.img_vote02);
        }
    }


    @SuppressLint("MissingSuperCall")
    @Override
    public void error(String errorMessage) {
        dismissLoading();
        if (mPresenter == null) {
            return;
        }
        // "1" is the marker that both detail-load failure paths send; it shows the error state and
        // hides the submit bar.
        if (TextUtils.equals(errorMessage, "1")) {
            rl_bottom.setVisibility(View.GONE);
            ptrFrameLayout.refreshComplete();
            mStateManager.showError();
        } else {
            // Any other text is a vote-submit failure; because a message is passed, the dialog
            // gets no refresh layout and the list is not reloaded.
            showSubmitResult(errorMessage, "请稍后再试", cn.galdetix.amain.R.drawable.img_vote01);
        }
    }

    /**
     * One dialog serves both success and failure; an empty message hides the message line and adds
     * 16dp of padding under the title instead.
     */
    public void showSubmitResult(String title, String message, int imgSrc) {
        // The refresh layout is passed only when message is empty, and tapping anywhere on the
        // dialog's root view dismisses it. The margin is half of what is left after 200dp is taken
        // from the screen width in dp; for example, a 360dp-wide screen gives (360 - 200) / 2 =
        // 80.
        new CustomFragment(TextUtils.isEmpty(message) ? ptrFrameLayout : null)
                .setLayoutId(cn.galdetix.amain.R.layout.property_service_dialog_layout)
                .setConvertListener((holder, dialog) -> {
                    holder.setText(cn.galdetix.amain.R.id.tv_title, title)
                            .setText(cn.galdetix.amain.R.id.tv_message, message)
                            .setVisible(cn.galdetix.amain.R.id.tv_message, !TextUtils.isEmpty(message))
                            .setImageResource(cn.galdetix.amain.R.id.iv_image, imgSrc)
                            .setOnClickListener(cn.galdetix.amain.R.id.root_view, v -> {
                                dialog.dismiss();
                            });
                    holder.getView(cn.galdetix.amain.R.id.tv_title).setPadding(0, 0, 0, TextUtils.isEmpty(message) ? DensityUtils.dp2px(getContext(), 16) : 0);

                })
                .setDimAmount(0.3f)
                .setMargin((int) (DensityUtils.px2dp(getContext(), DensityUtils.getDisplayWidth(getContext())) - 200) / 2)
                .setGravity(Gravity.CENTER)
                .show(getChildFragmentManager());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Adds the subscription to the presenter's mRxManager and handles results on the main thread.
     * A 200 code goes to start; any other code shows the server message as a warning and then
     * reports error "1".
     */
    public void requestVoteDetail(RequestVoteBean request, String api) {
        ((BasePresenter) mPresenter).mRxManager.add(requestVoteDetailM(request,api).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            if (bean.getCode() == 200) {
                ((BasePresenter) mPresenter).getView().start(bean);
            } else {
                ((BasePresenter) mPresenter).showWarningTips(bean.getMsg());
                ((BasePresenter) mPresenter).getView().error("1");
            }

        }, throwable -> {
            // The network failure goes first to the base error(Throwable) overload and is then
            // reported as "1", so the error state shows.
            dismissLoading();
            error(throwable);
            ((BasePresenter) mPresenter).getView().error("1");
        }));
    }

    /**
     * Serialises the request with Gson and converts it with EncodedUtil.toGBK before posting it.
     * The api path is appended to the fixed base URL, and the call is subscribed on the IO
     * scheduler.
     */
    public Observable<VoteDetailBean> requestVoteDetailM(RequestVoteBean request, String api) {
        String paramsStr = new Gson().toJson(request);
        paramsStr = EncodedUtil.toGBK(paramsStr);

        return HttpHelper.getService(CommunityOfCareService.class).requestVoteDetail("https://203.0.113.10:8070/credit" + api, paramsStr).subscribeOn(Schedulers.io());
    }

    /**
     * Follows the same pattern as requestVoteDetail, but every failure reports a non-"1" message,
     * so error takes the failure dialog path instead of the error state.
     */
    public void requestVoteSave(RequestVoteBean request, String api) {
        ((BasePresenter) mPresenter).mRxManager.add(requestVoteSaveM(request,api).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            if (bean.getCode() == 200) {
                ((BasePresenter) mPresenter).getView().start(bean);
            } else {
                ((BasePresenter) mPresenter).showWarningTips(bean.getMsg());
                ((BasePresenter) mPresenter).getView().error("投票失败");
            }
        }, throwable -> {
            dismissLoading();
            error(throwable);
            ((BasePresenter) mPresenter).getView().error("投票失败");
        }));
    }

    public Observable<ResponseBean> requestVoteSaveM(RequestVoteBean request, String api) {
        String paramsStr = new Gson().toJson(request);
        paramsStr = EncodedUtil.toGBK(paramsStr);
        return HttpHelper.getService(CommunityOfCareService.class).requestVoteSave("https://203.0.113.10:8070/credit" + api, paramsStr).subscribeOn(Schedulers.io());
    }

    /**
     * A dialog that can restart a refresh when it is dismissed; holding the layout through the
     * constructor is why the ValidFragment lint warning is suppressed.
     */
    @SuppressLint("ValidFragment")
    public static class CustomFragment extends BaseDialogFragment {
        public PtrFrameLayout ptrFrameLayout;

        public CustomFragment(PtrFrameLayout ptrFrameLayout) {
            this.ptrFrameLayout = ptrFrameLayout;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // With a null layout the dismiss only closes the dialog.
            if (ptrFrameLayout != null) {
                ptrFrameLayout.autoRefresh();
            }
        }
    }
}
