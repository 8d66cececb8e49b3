/*
 * Presenter base that links a View, a Model and Rx subscriptions. The View is held only weakly,
 * callbacks reach it only while isViewAttached() is true, and clear() releases all three. error()
 * maps request failures to short user-facing messages and is called by both BaseSubscriber and
 * BaseFragment.error(Throwable). The tip helpers close the loading dialog and show a Snackbar on
 * the Fragment's root view.
 */
package cn.galdetix.abase.mvp.presenter.base;

import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.RxManager;
import cn.galdetix.abase.exception.DecryptionFailedException;
import cn.galdetix.abase.exception.EncryptionFailedException;
import cn.galdetix.abase.exception.ErrorMsgException;
import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.network.http.BaseResponse;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

import rx.Subscriber;

/**
 * 旧式 MVP 的 Presenter 基类：弱引用持有 View，createModel() 创建 Model，订阅交给 mRxManager 管理。
 */
public class BasePresenter<V extends BaseContract.View, M extends BaseContract.Model> implements BaseContract.Presenter {
    private final String TAG = BasePresenter.class.getSimpleName();
    /**
     * Public so subclasses can reach it; null after clear().
     */
    public Reference<V> mViewReference;
    public RxManager mRxManager = new RxManager();
    public M mModel;

    /**
     * 先绑定 View 再创建 Model。
     */
    public BasePresenter(V mView) {
        mViewReference = new WeakReference<>(mView);
        // createModel() runs inside this constructor, before a subclass's own field initializers,
        // so an override must not depend on subclass fields.
        mModel = createModel();
    }

    /**
     * 子类返回自己的 Model。
     */
    protected M createModel() {
        return null;
    }

    public V getView() {
        return mViewReference == null ? null : mViewReference.get();
    }

    @UiThread
    public boolean isViewAttached() {
        return mViewReference != null && mViewReference.get() != null;
    }

    /**
     * 不做任何事，请求由子类的方法发起。
     */
    @Override
    public void start(Object data) {
    }

    /**
     * 依次清理 Model、订阅、View。
     */
    @Override
    @UiThread
    public void clear() {
        if (mModel != null) {
            mModel.clear();
            mModel = null;
        }
        if (mRxManager != null) {
            mRxManager.clear();
        }
        // Once the reference is dropped, getView() returns null and isViewAttached() returns
        // false, so callbacks arriving late are ignored.
        if (mViewReference != null) {
            mViewReference.clear();
            mViewReference = null;
        }
    }

    /**
     * 把失败换成提示文字交给 View.error；View 已解绑时什么也不做。
     */
    public void error(Throwable throwable) {
        if (!isViewAttached()) {
            return;
        }
        // Null and unlisted throwables keep this default text; only a non-null throwable is
        // logged.
        String msg = "数据异常";
        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            msg = "无法找到网络";
        } else if (throwable instanceof HttpException) {
            msg = "网络异常：" + ((HttpException) throwable).code();
        } else if (throwable instanceof SocketTimeoutException) {
            msg = "网络繁忙";
        } else if (throwable instanceof JSONException) {
            msg = "解析异常";
        } else if (throwable instanceof EncryptionFailedException) {
            msg = "编码失败";
        } else if (throwable instanceof DecryptionFailedException) {
            msg = "解码失败";
        } else if (throwable instanceof ErrorMsgException) {
            msg = ((ErrorMsgException) throwable).msg;
        }
        getView().error(msg);
        if (throwable != null) {
            ALog.e(TAG, throwable);
        }
    }

    public void showSuccessTips(String msg) {
        DialogHelper.successSnackbar(tipsView(), msg);
    }

    public void showWarningTips(String msg) {
        DialogHelper.warningSnackbar(tipsView(), msg);
    }

    /**
     * 关掉 View 的加载框，返回用来显示提示条的视图（View 不是 Fragment 时为 null）。
     */
    private View tipsView() {
        V view = getView();
        if (view instanceof BaseFragment) {
            ((BaseFragment) view).dismissLoading();
        }
        // Fragment.getView() is null once the view is destroyed, and DialogHelper then shows a
        // Toast instead.
        return view instanceof Fragment ? ((Fragment) view).getView() : null;
    }

    /**
     * 旧接口的响应：isSuccessful() 时交给 onSuccess，否则把响应里的 message 交给 View.error；
     * 请求失败交给 error(Throwable)。
     */
    public abstract class BaseSubscriber<T extends BaseResponse> extends Subscriber<T> {

        @Override
        public void onNext(T t) {
            // onSuccess runs even if the View has been released, so implementations that touch the
            // View should check isViewAttached() first.
            if (t.isSuccessful()) {
                onSuccess(t);
            } else if (isViewAttached()) {
                getView().error(t.getMessage());
            }
        }

        @Override
        public void onCompleted() {
            if (isViewAttached()) {
                // Passes an empty payload; in BaseFragment, complete() only closes the loading
                // dialog.
                getView().complete("");
            }
        }

        @Override
        public void onError(Throwable e) {
            // Rx does not call onCompleted after onError, so this path must close loading itself,
            // which BaseFragment.error does.
            error(e);
        }

        public abstract void onSuccess(T t);
    }
}
