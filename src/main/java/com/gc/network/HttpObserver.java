package com.gc.network;

import android.widget.Toast;

import com.gc.utils.Config;
import com.gc.widget.RxToast;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Base RxJava observer whose only behaviour is turning request failures into short error toasts;
 * subclasses override onNext and the other empty callbacks.
 */
public class HttpObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable throwable) {
        // onComplete runs before the toast, so any cleanup a subclass puts there also happens on
        // failure.
        onComplete();
        // Errors raised by BeanConvert carry the server's own message, which is shown as is.
        if (throwable instanceof IllegalStateExceptionMore) {
            RxToast.error(Config.getContext(), throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
        } else {
            String message;
            // A null throwable falls back to the same generic text as unrecognised types.
            if (throwable == null) {
                message = "数据异常";
            } else if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
                message = "无法找到网络";
            } else if (throwable instanceof HttpException) {
                // Example: an HttpException with status 404 yields the toast text 网络异常：404.
                int code = ((HttpException) throwable).code();
                message = "网络异常：" + code;
            } else if (throwable instanceof SocketTimeoutException) {
                message = "网络繁忙";
            } else if (throwable instanceof JSONException) {
                message = "解析异常";
            } else {
                message = "数据异常";
            }
            RxToast.error(Config.getContext(), message, Toast.LENGTH_SHORT, true).show();
        }
    }

    @Override
    public void onComplete() {

    }
}
