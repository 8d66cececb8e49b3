/*
 * Sends HTTP requests for an MVP view and turns the replies into view callbacks, holding the view
 * by a weak reference, a model made by createModel, and an RxManager of subscriptions. Every
 * getRequest, postRequest, postUrlEncoded, putRequest, putUrlEncoded and deleteRequest overload
 * funnels into request. On a new thread, request runs encrypt to rewrite the request bean in
 * place. If the presenter is still bound, it then subscribes to the model's call and hands the raw
 * response to a BaseTestSubscriber. That subscriber parses the body and, for the new interface
 * type, decrypts it with the private key encrypt left on the bean; then it calls the success view
 * or routes failures through error, which maps exception types to a message and code. After clear
 * the model and view are gone, so request skips its network call.
 */
package cn.galdetix.abase.mvp2.presenter.base;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import cn.galdetix.abase.BaseApp;
import cn.galdetix.abase.common.BaseBeanTest;
import cn.galdetix.abase.common.BaseDataBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.ErrorInfo;
import cn.galdetix.abase.common.FromDataBean;
import cn.galdetix.abase.common.RxManager;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.common.luban.Luban;
import cn.galdetix.abase.event.EventLogout;
import cn.galdetix.abase.exception.DecryptionFailedException;
import cn.galdetix.abase.exception.EncryptionFailedException;
import cn.galdetix.abase.exception.ErrorMsgException;
import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.model.base.BaseModel;
import cn.galdetix.abase.mvp2.model.base.BaseService;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.abase.utils.AESUtils;
import cn.galdetix.abase.utils.AESUtils2;
import cn.galdetix.abase.utils.RSAUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BasePresenter<V extends BaseContract.View, M extends BaseContract.Model> implements BaseContract.Presenter {
    private final String TAG = cn.galdetix.abase.mvp.presenter.base.BasePresenter.class.getSimpleName();
    /**
     * Weak, so the presenter does not keep a destroyed view alive; getView returns null and
     * isViewAttached returns false once it is cleared or collected.
     */
    public Reference<V> mViewReference;
    /**
     * Holds the subscriptions added by request; clear empties it but never nulls it.
     */
    public RxManager mRxManager = new RxManager();
    public M mModel;

    /**
     * setView runs before createModel, so a subclass's createModel can already call getView.
     */
    public BasePresenter(V mView) {
        setView(mView);
        mModel = createModel();
    }

    /**
     * 绑定View，一般在初始化中调用该方法
     */
    public void setView(V view) {
        mViewReference = new WeakReference<>(view);
    }

    /**
     * 获得绑定的View
     */
    public V getView() {
        return mViewReference == null ? null : mViewReference.get();
    }

    /**
     * Precondition: the bound view is a BaseFragment and is still attached. Its loading indicator
     * is dismissed first, then a success snackbar is shown on the fragment's root view.
     */
    public void showSuccessTips(String msg) {
        ((BaseFragment) getView()).dismissLoading();
        DialogHelper.successSnackbar(((BaseFragment) getView()).getView(), msg);
    }

    /**
     * Same precondition as showSuccessTips, with the warning snackbar; error uses this for every
     * error view that is not an ENoTipsView.
     */
    public void showWarningTips(String msg) {
        ((BaseFragment) getView()).dismissLoading();
        DialogHelper.warningSnackbar(((BaseFragment) getView()).getView(), msg);
    }

    /**
     * 判断View的绑定情况
     */
    @UiThread
    public boolean isViewAttached() {
        return mViewReference != null && mViewReference.get() != null;
    }

    /**
     * 生成默认的M对象
     */
    @NonNull
    @SuppressWarnings("unchecked")
    protected M createModel() {
        // The default model is a plain BaseModel cast to M without a check, so a subclass whose M
        // is a narrower type must override this or call setModel.
        return (M) new BaseModel();
    }

    public void setModel(@NonNull M model) {
        mModel = model;
    }

    /**
     * 清空的顺序为，Model、Presenter、View。
     */
    @Override
    @UiThread
    public void clear() {
        // The model goes first and is nulled; request reads mModel and drops the call when it is
        // null.
        if (mModel != null) {
            mModel.clear();
            mModel = null;
        }
        // The RxManager itself is kept and only emptied, so the field stays non-null after clear.
        if (mRxManager != null) {
            mRxManager.clear();
        }
        if (mViewReference != null) {
            mViewReference.clear();
            mViewReference = null;
        }
    }

    public void error(Throwable throwable) {
        error(throwable, null);
    }

    /**
     * 预设的一些Error情况
     */
    public void error(Throwable throwable, BaseContract.EView eView) {
        // Nothing happens when no view is bound, so failures that arrive after clear are dropped,
        // including the stack trace logging below.
        if (isViewAttached()) {
            // The default message and code -1 also cover a null throwable and any exception type
            // not listed below.
            String msg = "数据异常";
            int code = -1;
            if (throwable == null) {
                msg = "数据异常";
            } else if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
                msg = "无法找到网络";
            } else if (throwable instanceof HttpException) {
                // For example, an HttpException built from a 404 response gives code 404 and the
                // network message ending in 404.
                code = ((HttpException) throwable).code();
                msg = "网络异常：" + code;
            } else if (throwable instanceof SocketTimeoutException) {
                msg = "网络繁忙";
            } else if (throwable instanceof JSONException) {
                msg = "解析异常";
            } else if (throwable instanceof EncryptionFailedException) {
                msg = "编码失败";
            } else if (throwable instanceof DecryptionFailedException) {
                msg = "解码失败";
            } else if (throwable instanceof ErrorMsgException) {
                // ErrorMsgException carries the server's own message and code unchanged; this is
                // how business failures from BaseTestSubscriber reach the view.
                code = ((ErrorMsgException) throwable).code;
                msg = ((ErrorMsgException) throwable).msg;
            }

            // With an error view, the warning snackbar is skipped only for an ENoTipsView, and the
            // error view gets both message and code. Without one, only the bound view's error(msg)
            // is called and the code is lost.
            if (eView != null) {
                if (!(eView instanceof BaseContract.ENoTipsView)) {//不显示错误提示，为回调时再做处理
                    showWarningTips(msg);
                }
                eView.error(new ErrorInfo(msg, code));
            } else getView().error(msg);

            if (throwable != null) {
                throwable.printStackTrace();
                ALog.e(TAG, throwable);
                ALog.e(TAG, "Message:" + throwable.getMessage());
            }
        }
    }

    @Override
    public void start(Object request) {
        // The request argument is ignored; the view receives an empty string.
        if (isViewAttached()) {
            getView().start("");
        }
    }

    public void complete() {
        if (isViewAttached()) {
            getView().complete("");
        }
    }

    @Override
    public <B extends BaseDataBean> void getRequest(BaseRequestBean request, String url, BaseContract.SView view) {
        // Overloads without a type parse the reply as plain BaseDataBean. Those without an error
        // view pass null, so failures go to the bound view's error(msg) and no snackbar is shown.
        request(BaseService.METHOD.GET, request, url, BaseDataBean.class, view, null);

    }

    @Override
    public <B extends BaseDataBean> void getRequest(BaseRequestBean request, String url, BaseContract.SView view, BaseContract.EView eView) {
        request(BaseService.METHOD.GET, request, url, BaseDataBean.class, view, eView);

    }

    @Override
    public <B extends BaseDataBean> void getRequest(BaseRequestBean request, String url, Class<B> type, BaseContract.SView view) {
        request(BaseService.METHOD.GET, request, url, type, view, null);

    }

    @Override
    public <B extends BaseDataBean> void getRequest(BaseRequestBean request, String url, Class<B> type, BaseContract.SView view, BaseContract.EView eView) {
        request(BaseService.METHOD.GET, request, url, type, view, eView);

    }


    @Override
    public <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, BaseContract.SView view) {
        request(BaseService.METHOD.POST, request, url, BaseDataBean.class, view, null);
    }

    @Override
    public <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, BaseContract.SView view, BaseContract.EView eView) {
        request(BaseService.METHOD.POST, request, url, BaseDataBean.class, view, eView);
    }

    @Override
    public <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, Class<B> type, BaseContract.SView view) {
        request(BaseService.METHOD.POST, request, url, type, view, null);
    }

    @Override
    public <B extends BaseDataBean> void postRequest(BaseRequestBean request, String url, Class<B> type, BaseContract.SView view, BaseContract.EView eView) {
        request(BaseService.METHOD.POST, request, url, type, view, eView);
    }

    @Override
    public <B extends BaseDataBean> void postUrlEncoded(BaseRequestBean request, String url, BaseContract.SView view) {
        // The UrlEncoded overloads differ from their plain counterparts only in the METHOD value
        // handed to the model.
        request(BaseService.METHOD.POST_UrlEncoded, request, url, BaseDataBean.class, view, null);
    }

    @Override
    public <B extends BaseDataBean> void postUrlEncoded(BaseRequestBean request, String url, BaseContract.SView view, BaseContract.EView eView) {
        request(BaseService.METHOD.POST_UrlEncoded, request, url, BaseDataBean.class, view, eView);
    }

    @Override
    public <B extends BaseDataBean> void postUrlEncoded(BaseRequestBean request, String url, Class<B> type, BaseContract.SView view) {
        request(BaseService.METHOD.POST_UrlEncoded, request, url, type, view, null);
    }

    @Override
    public <B extends BaseDataBean> void postUrlEncoded(BaseRequestBean request, String url, Class<B> type, BaseContract.SView view, BaseContract.EView eView) {
        request(BaseService.METHOD.POST_UrlEncoded, request, url, type, view, eView);
    }

    @Override
    public <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, BaseContract.SView view) {
        request(BaseService.METHOD.PUT, request, url, BaseDataBean.class, view, null);
    }

    @Override
    public <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, BaseContract.SView view, BaseContract.EView eView) {
        request(BaseService.METHOD.PUT, request, url, BaseDataBean.class, view, eView);
    }

    @Override
    public <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, Class<B> type, BaseContract.SView view) {
        request(BaseService.METHOD.PUT, request, url, type, view, null);
    }

    @Override
    public <B extends BaseDataBean> void putRequest(BaseRequestBean request, String url, Class<B> type, BaseContract.SView view, BaseContract.EView eView) {
        request(BaseService.METHOD.PUT, request, url, type, view, eView);
    }

    @Override
    public <B extends BaseDataBean> void putUrlEncoded(BaseRequestBean request, String url, BaseContract.SView view) {
        request(BaseService.METHOD.PUT_UrlEncoded, request, url, BaseDataBean.class, view, null);
    }

    @Override
    public <B extends BaseDataBean> void putUrlEncoded(BaseRequestBean request, String url, BaseContract.SView view, BaseContract.EView eView) {
        request(BaseService.METHOD.PUT_UrlEncoded, request, url, BaseDataBean.class, view, eView);
    }

    @Override
    public <B extends BaseDataBean> void putUrlEncoded(BaseRequestBean request, String url, Class<B> type, BaseContract.SView view) {
        request(BaseService.METHOD.PUT_UrlEncoded, request, url, type, view, null);
    }

    @Override
    public <B extends BaseDataBean> void putUrlEncoded(BaseRequestBean request, String url, Class<B> type, BaseContract.SView view, BaseContract.EView eView) {
        request(BaseService.METHOD.PUT_UrlEncoded, request, url, type, view, eView);
    }


    @Override
    public <B extends BaseDataBean> void deleteRequest(BaseRequestBean request, String url, BaseContract.SView view) {
        request(BaseService.METHOD.DELETE, request, url, BaseDataBean.class, view, null);
    }

    @Override
    public <B extends BaseDataBean> void deleteRequest(BaseRequestBean request, String url, BaseContract.SView view, BaseContract.EView eView) {
        request(BaseService.METHOD.DELETE, request, url, BaseDataBean.class, view, eView);
    }

    @Override
    public <B extends BaseDataBean> void deleteRequest(BaseRequestBean request, String url, Class<B> type, BaseContract.SView view) {
        request(BaseService.METHOD.DELETE, request, url, type, view, null);
    }

    @Override
    public <B extends BaseDataBean> void deleteRequest(BaseRequestBean request, String url, Class<B> type, BaseContract.SView view, BaseContract.EView eView) {
        request(BaseService.METHOD.DELETE, request, url, type, view, eView);
    }

    @Override
    public <B extends BaseDataBean> void request(final BaseService.METHOD method, final BaseRequestBean request, final String url, final Class<B> type, final BaseContract.SView view, final BaseContract.EView eView) {
        // encrypt runs on this new plain thread, off the caller's thread; this is why its failure
        // path schedules the error onto the main thread.
        new Thread(() -> {
            // A false result means encrypt has already scheduled the error callback, so nothing
            // more is done here.
            if (encrypt(request, eView)){
                // These fields are read once into locals. If clear has already run, the model or
                // view is null and the request is dropped without any callback.
                final RxManager rxManager = mRxManager;
                final M model = mModel;
                final V boundView = getView();
                if (rxManager != null && model != null && boundView != null) {
                    // The form-data parameters pass through Luban on the computation scheduler,
                    // and only after it emits on the main thread is the model call subscribed and
                    // added to the RxManager; a Luban failure goes to error with the same error
                    // view. The subscriber's inputs are read after encrypt rewrote the bean. prk
                    // is the generated private key or the literal "prk". fengGong is true only
                    // when getFengGong is empty, which is the AESUtils2 path.
                    Luban.get(((BaseFragment) boundView).getContext())
                            .loadFromData(request.getFromDataParams())
                            .putGear(3)
                            .asFromDataList()
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(fs ->
                            rxManager.add(model.request(method, request, url)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseTestSubscriber<Response<ResponseBody>, B>(request.getInterfaceType(),request.getEncryptField(), request.getPrk(), TextUtils.isEmpty(request.getFengGong()), request.getServerPukType(), type, view, eView) {
                                    })),
                            throwable -> error(throwable, eView)
                    );
                }
            }
        }).start();
    }

    /**
     * 数据加密
     */
    protected boolean encrypt(BaseRequestBean request, BaseContract.EView eView) {
        // Every exception in this block aborts with false. Fields that must not appear inside the
        // JSON are saved and nulled first, so that Gson, which skips null fields by default,
        // leaves them out. They are restored at the end.
        try {

            //url上参数不需要加密
            Map<String, Object> urlParams = request.getUrlParams();
            request.setUrlParams(null);

            //raw中参数不需要加密
            String rawParam = request.getRawParam();
            request.setRawParam(null);

            //FromData参数也不需要加密
            List<FromDataBean> fromDataParams = request.getFromDataParams();
            request.setFromDataParams(null);

            //表单参数名不需要参数
            String bodyParamsName = request.getBodyFormDataName();
            request.setBodyFormDataName(null);

            //RAW参数名不需要参数
            String bodyRawName = request.getBodyRawName();
            request.setBodyRawName(null);

            //获取接口类型，不需要加密和解密。
            int interfaceType = request.getInterfaceType();
            // The type is kept in a local so the branches below can test it after the bean field
            // is nulled; it is unboxed into an int here.
            request.setInterfaceType(null);

            // Only the new interface type without a notEncrypt flag is encrypted; every other type
            // gets just the save-and-restore.
            if (request.getNotEncrypt() == null && interfaceType == BaseRequestBean.INTERFACE_TYPE_AGL_NEW) {
                int serverPukType;
                // A missing server key type becomes 0, which selects the default key helper below.
                if (request.getServerPukType() == null) {
                    serverPukType = 0;
                } else {
                    serverPukType = request.getServerPukType();
                }
                request.setServerPukType(null);

                String encryptField;
                // An empty or null field defaults to "data"; the bean field is nulled so it stays
                // out of the encrypted JSON and is set back afterwards.
                if (TextUtils.isEmpty(request.getEncryptField())) {
                    encryptField = "data";
                } else {
                    encryptField = request.getEncryptField();
                }
                request.setEncryptField(null);

                //默认AES加密
                boolean fengGong = TextUtils.isEmpty(request.getFengGong());
                request.setFengGong(null);

                // A fresh RSA key pair is made for each request: the public key travels inside the
                // encrypted payload and the private key stays on the bean for the reply.
                Map<String, Object> keyMap = RSAUtils.genKeyPair();
                String puk = RSAUtils.getPublicKey(keyMap);
                String prk = RSAUtils.getPrivateKey(keyMap);

                String ak;

                if (fengGong) {
                    ak = AESUtils2.getKey();
                } else {
                    ak = AESUtils.getKey();
                }

                //AES加密业务参数
                request.setPuk(puk);
                // puk was set just before serialization so it is part of the encrypted JSON, while
                // prk is set only afterwards and is not in it.
                String json = new Gson().toJson(request);
                ALog.e("Params Json: " + json);
                if (fengGong) {
                    request.toGBK_Encrypt(AESUtils2.encrypt(json, ak));
                } else {
                    request.toGBK_Encrypt(AESUtils.encrypt(json, ak));
                    // Setting "No" makes TextUtils.isEmpty false when request builds the
                    // subscriber. The reply is then decrypted with the AESUtils scheme and the
                    // Client-AESKey header.
                    request.setFengGong("No");
                }
                // It is restored only after serialization, so the type is not inside the encrypted
                // JSON, and request can still read it for the subscriber.
                request.setServerPukType(serverPukType);

                //RSA加密AES的密钥
                if (serverPukType == 1) {
                    // Types 1, 3 and 4 each pick their own RSAUtils helper to encrypt the AES key;
                    // 0 and any other value use getEncryptAkBySpukYsq.
                    request.setEncryptAk(RSAUtils.getEncryptAkBySpukYsqgj(ak));
                } else if (serverPukType == 3) {
                    request.setEncryptAk(RSAUtils.getEncryptAkBySpukYtc(ak));
                } else if (serverPukType == 4) {
                    request.setEncryptAk(RSAUtils.getEncryptAkBySpukYsq2(ak));
                } else {
                    request.setEncryptAk(RSAUtils.getEncryptAkBySpukYsq(ak));
                }
                request.setEncryptField(encryptField);

                //关键！保存到内存中，用于解密。
                request.setPrk(prk);
            } else if (interfaceType == BaseRequestBean.INTERFACE_TYPE_AGL_NEW) {
                //不要加密，部分接口是不需要加密的
                request.setNotEncrypt(null);
                // notEncrypt was nulled first, so it is not in the JSON. The plain JSON goes
                // through toGBK_Encrypt, and the literal "prk" is the marker BaseTestSubscriber
                // checks to skip decryption.
                request.toGBK_Encrypt(new Gson().toJson(request));
                request.setEncryptAk("aprk");
                request.setPrk("prk");
            }

            //还原表单参数名，用于表单提交
            request.setUrlParams(urlParams);
            // The URL, raw and form-data parameters return to the bean for the model's call; they
            // were only hidden from the serialized JSON.
            request.setRawParam(rawParam);
            request.setFromDataParams(fromDataParams);
            request.setBodyFormDataName(bodyParamsName);
            request.setBodyRawName(bodyRawName);

            //还原接口类型
            request.setInterfaceType(interfaceType);
            return true;
        } catch (Exception e) {
            // encrypt() runs on a plain thread: the error reaches the view on the main thread.
            AndroidSchedulers.mainThread().createWorker().schedule(() -> error(new EncryptionFailedException(), eView));
            // The bean is not restored on this path; request stops as soon as it sees false.
            return false;
        }
    }

    /**
     * Calls the presenter's start on subscribe and error on failure. onCompleted is empty, so
     * complete is never called for this subscriber.
     */
    public abstract class RxSubscriber<T> extends Subscriber<T> {
        @Override
        public void onStart() {
            super.onStart();
            start("");
        }

        @Override
        public void onNext(T t) {
            _onNext(t);
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            error(e);
        }

        public abstract void _onNext(T t);
    }


    /**
     * Handles replies already mapped to BaseResponse. Successful ones go to onSuccess and code 123
     * is only logged. Any other code sends the reply's message to the bound view's error.
     */
    public abstract class BaseOld2Subscriber<T extends BaseResponse> extends Subscriber<T> {

        @Override
        public void onStart() {
            super.onStart();
            start("");
        }

        @Override
        public void onNext(T t) {
            if (t.isSuccessful()) {
                onSuccess(t);
            } else if (t.getCode() == 123) {
                Logger.e(TAG, "123");
            } else {
                Logger.e(TAG, "非200");
                getView().error(t.getMessage());
            }
        }

        @Override
        public void onCompleted() {
            complete();
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            error(e);
        }

        public abstract void onSuccess(T t);
    }


    /**
     * 对于返回数据List集合需要特别处理
     */
    public abstract class RxSubscriberList2<T extends retrofit2.Response, B> extends Subscriber<T> {
        /**
         * Element class for getDatas; it is a raw Class, so nothing checks it against B.
         */
        private Class clazz;
        private String prk;

        public RxSubscriberList2(String prk, Class clazz) {
            this.prk = prk;
            this.clazz = clazz;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        /**
         * A status other than 200 is wrapped in an HttpException. Otherwise the body is parsed as
         * a BaseBeanTest and its list of clazz items goes to success. Parse or conversion failures
         * go to error with no error view.
         */
        @Override
        public void onNext(T t) {
            if (t.code() != 200) {
                error(new HttpException(t));
            } else {
                try {
                    ResponseBody body = (ResponseBody) t.body();
                    // bytes() reads the whole body stream, which can be consumed only once.
                    byte[] bytes = body.bytes();
                    String beanJs = new String(bytes);
                    BaseBeanTest bean = new Gson().fromJson(beanJs, BaseBeanTest.class);
                    try {
                        success(bean.getDatas(clazz));
                    } catch (Exception e) {
                        error(e);
                    }
                } catch (Exception e) {
                    error(e);
                }
            }
        }

        @Override
        public void onCompleted() {
            complete();
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            error(e);
        }

        public abstract void success(List<B> datas);
    }

    /**
     * request uses this subscriber with the decryption inputs captured after encrypt. It turns the
     * HTTP reply into a B for the success view and sends every failure path to error with this
     * eView.
     */
    public abstract class BaseTestSubscriber<T extends retrofit2.Response, B extends BaseDataBean> extends Subscriber<T> {
        private BaseContract.SView view;
        private BaseContract.EView eView;
        private int interfaceType;
        private String encryptField;
        private String prk;
        private boolean fengGong;
        private int serverPukType;
        /**
         * Stored as a reflection Type so it can go straight to Gson's fromJson and to the
         * BaseBeanTest getters.
         */
        private Type type;

        public BaseTestSubscriber(int interfaceType, String encryptField, String prk, boolean fengGong, int serverPukType, Class<B> type, BaseContract.SView view, BaseContract.EView eView) {
            this.interfaceType = interfaceType;
            this.encryptField = encryptField;
            this.prk = prk;
            this.fengGong = fengGong;
            this.serverPukType = serverPukType;
            this.type = type;
            this.view = view;
            this.eView = eView;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onNext(T t) {

            // Only HTTP 200 is parsed; for example, a 500 becomes an HttpException and shows the
            // network message ending in 500.
            if (t.code() != 200) {
                error(new HttpException(t), eView);
            } else {
                try {
                    ResponseBody body = (ResponseBody) t.body();
                    byte[] bytes = body.bytes();
                    String beanJs = new String(bytes);
                    B oldInterfaceData = null;
                    // For the other type, code stays 0 and only the first branch below runs. For
                    // an unknown type, msg keeps this default and ends in the last error branch
                    // with code 0.
                    int code = 0;
                    String msg = "没找到请求类型";
                    BaseBeanTest bean = null;
                    // The other and old types parse the whole body straight into B; the old type
                    // also takes code and message from getOther. The new type parses a
                    // BaseBeanTest envelope whose data is converted below.
                    if (interfaceType == BaseRequestBean.INTERFACE_TYPE_OTHER) {
                        oldInterfaceData = new Gson().fromJson(beanJs, type);
                    } else if (interfaceType == BaseRequestBean.INTERFACE_TYPE_AGL_OLD) {
                        oldInterfaceData = new Gson().fromJson(beanJs, type);
                        code = oldInterfaceData.getOther().getCode();
                        msg = oldInterfaceData.getOther().getMessage();
                    } else if (interfaceType == BaseRequestBean.INTERFACE_TYPE_AGL_NEW) {
                        bean = new Gson().fromJson(beanJs, BaseBeanTest.class);
                        code = bean.getCode();
                        msg = bean.getMsg();
                    }

                    // The other type skips every code check and goes to the view exactly as
                    // parsed.
                    if (interfaceType == BaseRequestBean.INTERFACE_TYPE_OTHER) {
                        view.success(oldInterfaceData);
                    } else if (code == 200 && interfaceType == BaseRequestBean.INTERFACE_TYPE_AGL_OLD) {
                        oldInterfaceData.setMsg(msg);
                        view.success(oldInterfaceData);
                    } else if (code == 200) {
                        try {
                            B data;
                            // "prk" is set only by encrypt's unencrypted branch, so here the data
                            // is converted without a key.
                            if (TextUtils.equals(prk, "prk")) {//不解密
                                data = (B) bean.getData(type);
                            } else if (fengGong) {
                                if (serverPukType == 3 || TextUtils.equals(encryptField, "data.encryptData")) {
                                    data = (B) bean.getDataFengGongYtc(prk, t.headers().get("Server-AESKey"), type);
                                } else {
                                    data = (B) bean.getDataFengGong(prk, t.headers().get("Server-AESKey"), type);
                                }
                            } else {
                                // The AESUtils path takes its key from the Client-AESKey header
                                // instead.
                                data = (B) bean.getData(prk, t.headers().get("Client-AESKey"), type);
                            }

                            // A null data field becomes an empty B parsed from "{}". In this
                            // branch the view still receives an object that carries the code,
                            // message, power and page info.
                            if (data == null) {
                                data = (B) new Gson().fromJson("{}", type);
                            }

                            data.getTimestamp();
                            data.setPower(bean.getPower());
                            data.setPageInfo(bean.getPageInfo());
                            data.setCode(code);
                            data.setMsg(msg);
                            view.success(data);
                        } catch (Exception e) {
                            error(e, eView);
                        }
                    } else if (code == 204) {
                        // 204 also produces an empty B, without power or page info, and still
                        // reaches success rather than error.
                        B data = (B) new Gson().fromJson("{}", type);
                        data.setCode(code);
                        data.setMsg(msg);
                        view.success(data);
                    } else if (code == 401 || code == 123) {//用户未登录
                        Intent intent = new Intent("com.aglhz.yicommunity.LoginActivity");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        BaseApp.mContext.startActivity(intent);
                        UserHelper.clear();
                        EventBus.getDefault().post(new EventLogout());
                        error(new ErrorMsgException(msg, code), eView);
                    } else {
                        error(new ErrorMsgException(msg, code), eView);
                    }
                } catch (Exception e) {
                    error(e, eView);
                }
            }
        }

        @Override
        public void onCompleted() {
            // The bound view gets complete with an empty string after the response is handled.
            complete();
        }

        @Override
        public void onError(Throwable e) {
            // Transport failures go through the same error mapping and keep this subscriber's
            // error view.
            error(e, eView);
        }
    }
}
