/*
 * Declares the three roles of a request screen as nested interfaces: a Model that turns a
 * BaseService.METHOD, a request bean and a relative path into an Rx stream of raw HTTP responses,
 * a View that is told of start, completion and error text, and a Presenter that sits between them.
 * The Presenter offers one general request that names the METHOD, plus overloads per verb with or
 * without a target data class and with or without an error callback. Results reach callers through
 * the SView and EView callbacks declared at the end.
 */
package cn.galdetix.abase.mvp2.contract.base;

import android.support.annotation.UiThread;

import cn.galdetix.abase.common.BaseDataBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.ErrorInfo;
import cn.galdetix.abase.mvp2.model.base.BaseService;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

/**
 * BaseContract is used to unify specifications
 */

public interface BaseContract {

    /**
     * Network side of the contract; start and clear take no typed arguments, so any lifecycle
     * meaning is left to implementations.
     */
    interface Model {
        void start(Object object);

        void clear();

        /**
         * Returns the whole Retrofit Response with its body still unparsed, so status code and
         * headers stay readable; turning the body into a BaseDataBean is not part of this method's
         * signature.
         */
        Observable<Response<ResponseBody>> request(BaseService.METHOD method, BaseRequestBean requestBean, String relativePath);
    }

    /**
     * Screen-side callbacks: start and complete carry untyped Object payloads, while error gets
     * only a message string.
     */
    interface View {
        void start(Object object);

        void complete(Object object);

        void error(String msg);
    }

    /**
     * Every request method returns void, so results come back only through the SView and EView
     * arguments, never as a return value.
     */
    interface Presenter {
        void start(Object object);

        @UiThread
        void clear();

        <B extends BaseDataBean> void request(BaseService.METHOD method, BaseRequestBean requestBean, String relativePath, Class<B> dataClass, SView sView, EView eView);

        // <editor-fold defaultstate="collapsed" desc="GET">
        <B extends BaseDataBean> void getRequest(BaseRequestBean requestBean, String relativePath, Class<B> dataClass, SView sView);

        <B extends BaseDataBean> void getRequest(BaseRequestBean requestBean, String relativePath, Class<B> dataClass, SView sView, EView eView);

        <B extends BaseDataBean> void getRequest(BaseRequestBean requestBean, String relativePath, SView sView);

        <B extends BaseDataBean> void getRequest(BaseRequestBean requestBean, String relativePath, SView sView, EView eView);
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="POST">
        <B extends BaseDataBean> void postRequest(BaseRequestBean requestBean, String relativePath, Class<B> dataClass, SView sView);

        <B extends BaseDataBean> void postRequest(BaseRequestBean requestBean, String relativePath, Class<B> dataClass, SView sView, EView eView);

        <B extends BaseDataBean> void postRequest(BaseRequestBean requestBean, String relativePath, SView sView);

        <B extends BaseDataBean> void postRequest(BaseRequestBean requestBean, String relativePath, SView sView, EView eView);
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="POST_UrlEncoded">
        <B extends BaseDataBean> void postUrlEncoded(BaseRequestBean requestBean, String relativePath, Class<B> dataClass, SView sView);

        <B extends BaseDataBean> void postUrlEncoded(BaseRequestBean requestBean, String relativePath, Class<B> dataClass, SView sView, EView eView);

        <B extends BaseDataBean> void postUrlEncoded(BaseRequestBean requestBean, String relativePath, SView sView);

        <B extends BaseDataBean> void postUrlEncoded(BaseRequestBean requestBean, String relativePath, SView sView, EView eView);
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="PUT">
        <B extends BaseDataBean> void putRequest(BaseRequestBean requestBean, String relativePath, Class<B> dataClass, SView sView);

        <B extends BaseDataBean> void putRequest(BaseRequestBean requestBean, String relativePath, Class<B> dataClass, SView sView, EView eView);

        <B extends BaseDataBean> void putRequest(BaseRequestBean requestBean, String relativePath, SView sView);

        <B extends BaseDataBean> void putRequest(BaseRequestBean requestBean, String relativePath, SView sView, EView eView);
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="PUT_UrlEncoded">
        <B extends BaseDataBean> void putUrlEncoded(BaseRequestBean requestBean, String relativePath, Class<B> dataClass, SView sView);

        <B extends BaseDataBean> void putUrlEncoded(BaseRequestBean requestBean, String relativePath, Class<B> dataClass, SView sView, EView eView);

        <B extends BaseDataBean> void putUrlEncoded(BaseRequestBean requestBean, String relativePath, SView sView);

        <B extends BaseDataBean> void putUrlEncoded(BaseRequestBean requestBean, String relativePath, SView sView, EView eView);
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="DELETE">
        <B extends BaseDataBean> void deleteRequest(BaseRequestBean requestBean, String relativePath, Class<B> dataClass, SView sView);

        <B extends BaseDataBean> void deleteRequest(BaseRequestBean requestBean, String relativePath, Class<B> dataClass, SView sView, EView eView);

        <B extends BaseDataBean> void deleteRequest(BaseRequestBean requestBean, String relativePath, SView sView);

        <B extends BaseDataBean> void deleteRequest(BaseRequestBean requestBean, String relativePath, SView sView, EView eView);
        // </editor-fold>

    }

    /**
     * SView表示处理返回数据的回调。
     * EView表示处理错误的回调。
     * ENoTipsView是EView的一种，表示无需自行处理错误回调。
     */
    interface SView<B> {
        /**
         * Receives the result as B; the Presenter methods take SView without a type argument, so
         * the compiler ties this B to nothing there.
         */
        void success(B data);
    }

    /**
     * Gets a structured ErrorInfo, unlike View.error, which receives only a plain text message.
     */
    interface EView {
        void error(ErrorInfo errorInfo);
    }

    /**
     * Adds no methods, so it differs from EView only by type; code can tell the two apart with
     * instanceof.
     */
    interface ENoTipsView extends EView {

    }
}
