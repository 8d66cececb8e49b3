/*
 * Extends the mvp BaseFragment with paging state and helpers that turn one page of results, or a
 * failed load, into updates of the state view, the adapter and pull-to-refresh. A result goes to
 * showList and a failure goes to showListError. Both first close the loading dialog and any
 * refresh in progress, then branch on whether pageNum is still the first page. The PtrFrameLayout
 * is only finished if the parent's setup called initPtrFrameLayout, which is where it is captured.
 * After a later page fails, showListError lowers pageNum, so whatever raises it for the next
 * request asks for that page again.
 */
package cn.galdetix.abase.mvp2.view.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.statemanager.StateManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 新式 MVP（mvp2）的 Fragment 基类：标题栏、下拉刷新、加载框和提示同 mvp 的 BaseFragment，另带分页列表的显示。
 * onCreate 中由 createPresenter() 创建 mPresenter（可为 null），onDestroy 中清理。
 */
public abstract class BaseFragment<P extends BaseContract.Presenter> extends cn.galdetix.abase.mvp.view.base.BaseFragment<P> implements BaseContract.View {
    /**
     * 分页的第一页。
     */
    public static final int BASE_PAGENUM = 1;
    /**
     * Page being loaded; compared with BASE_PAGENUM to choose between replacing and appending.
     */
    protected int pageNum = BASE_PAGENUM;
    /**
     * Page size for subclasses' requests; not read in this class.
     */
    protected int pageSize = 20;
    /**
     * Null until initPtrFrameLayout runs, and finishLoading skips it while null.
     */
    private PtrFrameLayout ptrFrameLayout;

    @Override
    public void onDestroy() {
        // The presenter is cleared before the parent's onDestroy runs; a null presenter is simply
        // skipped.
        if (mPresenter != null) {
            mPresenter.clear();
        }
        super.onDestroy();
    }

    /**
     * showList/showListError 会结束这个控件的刷新状态。
     */
    @Override
    protected void initPtrFrameLayout(final PtrFrameLayout ptrFrameLayout, final View content) {
        this.ptrFrameLayout = ptrFrameLayout;
        super.initPtrFrameLayout(ptrFrameLayout, content);
    }

    /**
     * 交给 Presenter 按失败类型提示；没有 Presenter 时直接提示。
     */
    @Override
    public void error(Throwable throwable) {
        // Only a BasePresenter can sort failures by type; any other presenter, or null, falls
        // through to the generic message.
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter) mPresenter).error(throwable);
        } else {
            error("数据异常");
        }
    }

    /**
     * 显示 pageNum 页的数据：第一页替换列表（空则显示空视图），后续页追加；空页表示没有更多。
     */
    @SuppressWarnings("unchecked")
    protected void showList(List data, StateManager stateManager, RecyclerView recyclerView, BaseQuickAdapter adapter) {
        finishLoading();
        if (data != null && !data.isEmpty()) {
            if (pageNum == BASE_PAGENUM) {
                stateManager.showContent();
                adapter.setNewData(data);
                // If the first page does not fill the list, load-more is switched off so the
                // footer does not fire straight away.
                adapter.disableLoadMoreIfNotFullPage(recyclerView);
            } else {
                adapter.addData(data);
                // Load-more is turned back on after appending, then the footer leaves its loading
                // state.
                adapter.setEnableLoadMore(true);
                adapter.loadMoreComplete();
            }
        } else {
            if (pageNum == BASE_PAGENUM) {
                stateManager.showEmpty();
            }
            // An empty page ends paging whether it is the first or a later one; for example, an
            // empty page 3 calls loadMoreEnd and no further load is fired.
            adapter.loadMoreEnd();
        }
    }

    /**
     * 第一页失败显示错误视图；后续页失败标记加载失败并退回页码，下次上拉重试同一页。
     */
    protected void showListError(StateManager stateManager, BaseQuickAdapter adapter) {
        finishLoading();
        if (pageNum == BASE_PAGENUM) {
            stateManager.showError();
        } else {
            adapter.loadMoreFail();
            // Example: page 3 fails, so pageNum goes back to 2, and the next raise asks for page 3
            // again.
            pageNum--;
        }
    }

    /**
     * Shared by both result paths, so a refresh never stays spinning after either a result or a
     * failure.
     */
    private void finishLoading() {
        dismissLoading();
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
    }
}
