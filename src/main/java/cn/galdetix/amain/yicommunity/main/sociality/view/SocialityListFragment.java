/*
 * Shows one type of moments in a paged list and applies the user's actions to it. Pages come back
 * through start, where page 1 replaces the data and later pages append; error either reverts a
 * failed load or, when the acting flag marks an action in flight, only clears the flag. Row clicks
 * are dispatched in onItemChildClick, which asks the presenter for likes, comments and deletions;
 * the response methods patch the affected row in place, except comments, which reload page 1. The
 * fragment registers with EventBus in onCreateView and unregisters in onDestroyView.
 */
package cn.galdetix.amain.yicommunity.main.sociality.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.acommon.view.PtrHTFrameLayout;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.dialog.NormalDialog;
import cn.galdetix.amain.yicommunity.entity.bean.CommentBean;
import cn.galdetix.amain.yicommunity.entity.bean.LikeBean;
import cn.galdetix.amain.yicommunity.entity.bean.SocialityListBean;
import cn.galdetix.amain.yicommunity.event.EventCommunity;
import cn.galdetix.amain.yicommunity.event.EventPublish;
import cn.galdetix.amain.yicommunity.event.EventRefreshSocialityList;
import cn.galdetix.amain.yicommunity.main.sociality.contract.SocialityContract;
import cn.galdetix.amain.yicommunity.main.sociality.presenter.SocialityPresenter;
import cn.galdetix.statemanager.StateManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 一种类型的动态列表（SocialityListRVAdapter 的行）：下拉刷新、上拉加载，点赞、评论和回复、删除自己的
 * 动态和评论。换小区、发布了动态（EventPublish）或别处改了动态（EventRefreshSocialityList）时重新加载。
 */
public class SocialityListFragment extends BaseFragment<SocialityContract.Presenter> implements SocialityContract.View {
    private int type;
    /**
     * Number of the last page requested, starting at 1; load-more increments it before asking, and
     * a failed load-more decrements it back.
     */
    private int page = 1;
    /**
     * 正在点赞、评论或删除：这时的 error 只提示，不影响列表。
     */
    private boolean acting;
    private PtrHTFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    private SocialityListRVAdapter adapter;
    private StateManager mStateManager;

    public static SocialityListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        SocialityListFragment fragment = new SocialityListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
    }

    @NonNull
    @Override
    protected SocialityContract.Presenter createPresenter() {
        return new SocialityPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sociality_list, container, false);
        ptrFrameLayout = (PtrHTFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Registered here and unregistered in onDestroyView, so events only reach a fragment whose
        // views exist.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new SocialityListRVAdapter(type, this);
        adapter.setEnableLoadMore(true);
        // ++page is evaluated before the request, so after page 2 has loaded, the next scroll to
        // the end asks for page 3.
        adapter.setOnLoadMoreListener(() -> mPresenter.requestSocialityList(type, ++page), recyclerView);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        recyclerView.setAdapter(adapter);
        // The empty and error views both retry through the pull-to-refresh layout's autoRefresh.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setEmptyText(getString(R.string.sociality_none))
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Resetting page first tells start and error that this is a first-page load.
        page = 1;
        mPresenter.requestSocialityList(type, page);
    }

    public void go2TopAndRefresh() {
        recyclerView.scrollToPosition(0);
        ptrFrameLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCommunity event) {
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventPublish event) {
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRefreshSocialityList event) {
        reload();
    }

    /**
     * Events reload directly through onRefresh rather than autoRefresh, jumping to the top first
     * so the new first page is shown from its start.
     */
    private void reload() {
        recyclerView.scrollToPosition(0);
        onRefresh();
    }

    /**
     * 行内的点击：评论行（SocialityListRVAdapter 在 view 的 tag 里放了被点的评论）自己的删除、别人的回复；
     * 删除、评论、点赞、头像、展开全文。
     */
    private void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
        // Login is checked for every child click, including the avatar preview and text expansion;
        // a position with no item ends the click.
        SocialityListBean.DataBean.MomentsListBean item = adapter.getItem(position);
        if (item == null || NormalDialog.getInstance().checkLogin(_mActivity)) {
            return;
        }
        // The tag is checked before the view id, so a click carrying a comment never falls through
        // to the row actions below.
        CommentBean comment = (CommentBean) view.getTag(R.id.ll_comment_item_moments_list + 1);
        int id = view.getId();
        if (comment != null) {
            if (TextUtils.equals(comment.getMemberFid(), UserHelper.getId())) {
                confirm(R.string.sociality_comment_delete_confirm, () -> mPresenter.requestDeleteComment(comment.getFid()));
            } else {
                showCommentDialog(item, comment);
            }
        } else if (id == R.id.tv_remove_item_moments_list) {
            // The position and the item's fid are captured now; responseDelete later removes the
            // row at that position.
            confirm(R.string.sociality_delete_confirm, () -> mPresenter.requestDelete(position, item.getFid()));
        } else if (id == R.id.tv_comment_count_item_moments_list) {
            showCommentDialog(item, null);
        } else if (id == R.id.tv_likes_count_item_moments_list) {
            // acting is set before the request, so a failure reaches error while the flag is up
            // and leaves the list untouched.
            acting = true;
            // isCancelLikes true means the user already likes this moment (responseLike sets it,
            // responseUnlike clears it), so the same view toggles.
            if (item.isCancelLikes()) {
                mPresenter.requestUnlike(position, item.getFid());
            } else {
                mPresenter.requestLike(position, item.getFid());
            }
        } else if (id == R.id.iv_avatar_item_moments_list) {
            if (item.getMember() != null && !TextUtils.isEmpty(item.getMember().getAvator())) {
                ArrayList<String> pics = new ArrayList<>();
                pics.add(item.getMember().getAvator());
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("picsList", pics);
                startActivity(new Intent(_mActivity, PreviewActivity.class).putExtra("pics", bundle));
            }
        } else if (id == R.id.tv_content_item_moments_list || id == R.id.tv_have_more) {
            // 超过行数时才可点：展开全文
            View row = (View) view.getParent();
            ((TextView) row.findViewById(R.id.tv_content_item_moments_list)).setMaxLines(Integer.MAX_VALUE);
            // Lifting the line limit and hiding the more link expands the text only in this bound
            // view; nothing in the item records it.
            row.findViewById(R.id.tv_have_more).setVisibility(View.GONE);
        }
    }

    private void confirm(int message, Runnable action) {
        new AlertDialog.Builder(_mActivity)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    // The flag is raised only on confirming; cancelling leaves it down.
                    acting = true;
                    action.run();
                })
                .show();
    }

    /**
     * 评论动态，或回复其中的一条评论（reply 不为空时）。
     */
    private void showCommentDialog(SocialityListBean.DataBean.MomentsListBean item, CommentBean reply) {
        EditText input = new EditText(_mActivity);
        // The reply title is a format string filled with the replied-to nickname.
        String title = reply == null ? getString(R.string.sociality_comment) : getString(R.string.sociality_reply, reply.getNickName());
        input.setHint(title);
        new AlertDialog.Builder(_mActivity)
                .setTitle(title)
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sociality_send, (dialog, which) -> {
                    String content = input.getText().toString().trim();
                    // Whitespace-only input is trimmed to empty and refused with a snackbar
                    // instead of being sent.
                    if (TextUtils.isEmpty(content)) {
                        DialogHelper.warningSnackbar(getView(), getString(R.string.sociality_comment_empty));
                        return;
                    }
                    acting = true;
                    // A null reply fid posts a top-level comment; otherwise the comment replies to
                    // that one.
                    mPresenter.requestComment(item.getFid(), content, reply == null ? null : reply.getFid());
                })
                .show();
    }

    @Override
    public void start(Object response) {
        ptrFrameLayout.refreshComplete();
        List<SocialityListBean.DataBean.MomentsListBean> moments = ((SocialityListBean) response).getData().getMomentsList();
        if (moments != null && !moments.isEmpty()) {
            // Page 1 replaces the whole list and disables load-more when the results do not fill
            // the screen; later pages append and re-enable it.
            if (page == 1) {
                mStateManager.showContent();
                adapter.setNewData(moments);
                adapter.disableLoadMoreIfNotFullPage(recyclerView);
            } else {
                adapter.addData(moments);
                adapter.setEnableLoadMore(true);
                adapter.loadMoreComplete();
            }
        } else {
            // An empty answer shows the empty view only on page 1; on any page it ends load-more,
            // so scrolling stops asking.
            if (page == 1) {
                mStateManager.showEmpty();
            }
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void responseLike(int position, LikeBean like) {
        acting = false;
        SocialityListBean.DataBean.MomentsListBean item = adapter.getItem(position);
        // The returned like is appended and the count raised by one, and the row is redrawn at its
        // adapter position, which is the data position plus any header rows.
        item.getLikesList().add(like);
        item.setLikesCount(item.getLikesCount() + 1);
        item.setCancelLikes(true);
        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
    }

    @Override
    public void responseUnlike(int position) {
        acting = false;
        SocialityListBean.DataBean.MomentsListBean item = adapter.getItem(position);
        // Removes every like whose member fid is the current user's, lowering the count once for
        // each removed like.
        for (Iterator<LikeBean> it = item.getLikesList().iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().getMemberFid(), UserHelper.getId())) {
                it.remove();
                item.setLikesCount(item.getLikesCount() - 1);
            }
        }
        item.setCancelLikes(false);
        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
    }

    @Override
    public void responseDelete(int position) {
        acting = false;
        // remove uses the data position captured at the click; when it leaves no data, the empty
        // view replaces the list.
        adapter.remove(position);
        if (adapter.getData().isEmpty()) {
            mStateManager.showEmpty();
        }
        // 其他列表（如邻里标签）里也有这条动态
        EventBus.getDefault().post(new EventRefreshSocialityList());
    }

    @Override
    public void responseComment(BaseBean baseBean) {
        acting = false;
        DialogHelper.successSnackbar(getView(), baseBean.getOther().getMessage());
        // Rather than patching the row, a successful comment reloads from page 1.
        onRefresh();
    }

    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
        // An action's failure is only reported by the base error; pagination and the state views
        // are left alone.
        if (acting) {
            acting = false;
            return;
        }
        ptrFrameLayout.refreshComplete();
        // A failed first page shows the error view; a failed later page marks load-more failed and
        // steps page back, e.g. from 3 to 2, so the retry asks for page 3 again.
        if (page == 1) {
            mStateManager.showError();
        } else {
            adapter.loadMoreFail();
            page--;
        }
    }
}
