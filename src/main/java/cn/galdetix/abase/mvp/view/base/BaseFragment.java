/*
 * Fragment base that owns a Presenter and a loading dialog and implements the View callbacks
 * BasePresenter calls. The Presenter lives from onCreate to onDestroy. The dialog is closed on
 * complete, on error, on tips and when the view is destroyed. Helpers set up the toolbar under a
 * translucent status bar and pull-to-refresh, and error(Throwable) hands failures to the
 * Presenter's mapping.
 */
package cn.galdetix.abase.mvp.view.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.adialog.dialog.LoadingDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

/**
 * 旧式 MVP 的 Fragment 基类（Fragmentation 侧滑返回）。
 * onCreate 中由 createPresenter() 创建 mPresenter（可为 null），onDestroy 中清理。
 * P 不设上界，mvp2 的 BaseFragment 也以本类为基类。
 */
public abstract class BaseFragment<P> extends SwipeBackFragment implements BaseContract.View {
    /**
     * Null before onCreate and for pages that do not override createPresenter().
     */
    public P mPresenter;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
    }

    /**
     * 不需要 Presenter 的页面不用覆盖。
     */
    protected P createPresenter() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // Closing the dialog here keeps it from outliving the fragment's view.
        dismissLoading();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Only Presenters implementing BaseContract.Presenter are cleared; P has no bound, so
        // other types are left alone.
        if (mPresenter instanceof BaseContract.Presenter) {
            ((BaseContract.Presenter) mPresenter).clear();
        }
        super.onDestroy();
    }

    /**
     * 标题栏：状态栏透明时给 view 留出状态栏高度；view 是 Toolbar 时设置返回图标，点击时按 mode 返回：
     * "pop" 出栈本页；"fragment" 先交给本页的 onBackPressedSupport()，不处理再由 Activity 返回；
     * 其他（"activity"）同按返回键。
     */
    protected void initStateBar(View view, @DrawableRes int navigationIcon, String mode) {
        if (view == null) {
            return;
        }
        if (isStatusBarTranslucent()) {
            // Reads the platform status bar height by resource name, using 0 when it is not found.
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
            // The top padding is replaced, not added to, so calling this twice does not double the
            // offset.
            view.setPadding(view.getPaddingLeft(), statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
        }
        if (view instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) view;
            toolbar.setNavigationIcon(navigationIcon);
            toolbar.setNavigationOnClickListener(v -> {
                if (TextUtils.equals(mode, "pop")) {
                    pop();
                } else if (TextUtils.equals(mode, "fragment")) {
                    // Fragmentation's onBackPressedSupport() returns true when the fragment
                    // consumed the back press; otherwise the Activity handles it, and the cast
                    // requires it to be a SupportActivity.
                    if (!onBackPressedSupport()) {
                        ((SupportActivity) _mActivity).onBackPressedSupport();
                    }
                } else {
                    _mActivity.onBackPressed();
                }
            });
        }
    }

    private boolean isStatusBarTranslucent() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older versions are treated as opaque.
        if (_mActivity == null || Build.VERSION.SDK_INT < 19) {
            return false;
        }
        int flags = _mActivity.getWindow().getAttributes().flags;
        int uiFlags = _mActivity.getWindow().getDecorView().getSystemUiVisibility();
        return (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (uiFlags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    /**
     * 下拉刷新：content 在顶部时可下拉，开始刷新时调用 onRefresh()；页面显示后自动刷新一次。
     */
    protected void initPtrFrameLayout(final PtrFrameLayout ptrFrameLayout, final View content) {
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View contentView, View header) {
                // Tests the content view passed to this method rather than the one the library
                // supplies.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        // Posting runs autoRefresh on a later main-thread pass, after the layout is set up; it
        // triggers onRefreshBegin and so onRefresh().
        ptrFrameLayout.post(ptrFrameLayout::autoRefresh);
    }

    /**
     * 下拉刷新时调用。
     */
    public void onRefresh() {
    }

    public void showLoading() {
        showLoading("玩命加载中…");
    }

    public void showLoading(String message) {
        if (_mActivity == null || _mActivity.isFinishing()) {
            return;
        }
        // The dialog is created once with no dimming and reused; later calls only change its text.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(_mActivity);
            loadingDialog.setDimAmount(0f);
        }
        loadingDialog.setText(message);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void start(Object data) {
    }

    /**
     * 请求结束，关掉加载框。
     */
    @Override
    public void complete(Object data) {
        dismissLoading();
    }

    /**
     * 关掉加载框，以错误提示条显示 msg（空消息不提示）。
     */
    @Override
    public void error(String msg) {
        dismissLoading();
        if (!TextUtils.isEmpty(msg)) {
            // getView() may be null after the view is destroyed; DialogHelper then falls back to a
            // Toast.
            DialogHelper.errorSnackbar(getView(), msg);
        }
    }

    /**
     * 交给 Presenter 按失败类型提示；没有 Presenter 时直接提示。
     */
    public void error(Throwable throwable) {
        // Uses the raw BasePresenter type because P is unbounded.
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter) mPresenter).error(throwable);
        } else {
            error("数据异常");
        }
    }
}
