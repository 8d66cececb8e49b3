/*
 * Runs payment flows for property bills, monthly parking cards and temporary parking, through
 * static helpers that take the calling fragment and a shared Params object. requestPaySponsor
 * first gets sponsor data, from the server or built locally for temporary parking. By pay channel
 * and payMethod code it then opens PayCheckFragment at once, or first asks the pay center for a
 * pay URL or bank order number and stores it in Params.payStartParam. The start* helpers launch
 * WeChat, Alipay, the bank app, the bank H5 page or a mini program. pay runs the payment library's
 * request, parse, pay and verify stages. Params is mutable shared state: payChannel, orderNo and
 * payStartParam are written along the way, and loading, subscriptions and errors go through the
 * fragment's base class and presenter.
 */
package cn.galdetix.amain.yicommunity.common.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.ErrorInfo;
import cn.galdetix.abase.common.RxManager;
import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.BuildConfig;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.common.ali.AliStart;
import cn.galdetix.amain.yicommunity.common.wx.WxStart;
import cn.galdetix.amain.yicommunity.event.EventPropertyPaySucceed;
import cn.galdetix.amain.yicommunity.main.propery.view.PayCheckFragment;
import cn.galdetix.apayment.payment.PayParams;
import cn.galdetix.apayment.payment.Payment;
import cn.galdetix.apayment.payment.PaymentListener;
import cn.galdetix.apayment.payment.network.NetworkClient;
import cn.galdetix.apayment.payment.network.PayService;
import cn.galdetix.apayment.payment.pay.IPayable;
import cn.galdetix.apayment.payment.pay.Pay;
import cn.galdetix.webx5.BrowserX5Activity;

import com.example.caller.BankABCCaller;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds only static helpers and nested callback types; every method takes the fragment it acts on
 * instead of keeping state.
 */
public class PayCenterPresenter {
    private final String TAG = PayCenterPresenter.class.getSimpleName();

    public static void requestPaySponsor(Fragment fragment, Params mParams) {
        // The code is copied into an effectively final local so the nested lambdas and the
        // anonymous SView below can read it.
        final int payMethod = mParams.payMethod;//最初选择的支付方式
        showLoading(fragment);
        // The source observable already has its subscribeOn scheduler; observeOn moves the result
        // to the main thread so toasts, dialogs and fragment changes are made there. The
        // subscription goes into the presenter's RxManager. If getObservable returns null for an
        // unknown bizType, this line throws.
        getRxManager(fragment).add(getObservable(mParams).observeOn(AndroidSchedulers.mainThread()).subscribe((PaySponsorBean data) -> {
            if (data.getCode() == 200) {//获取发起自己平台支付所需参数成功
                // The check screen starts the payment by this channel.
                mParams.payChannel = data.getData().getPayChannel();
                // For channel 1, every payMethod goes straight to the check screen, and
                // payStartParam is not set here. Loading is dismissed only after the fragment
                // switch has been requested.
                if (TextUtils.equals(data.getData().getPayChannel(), "1")) {//自有支付平台-->支付宝或微信
                    if (payMethod == 206) {
                        startFragment(fragment,mParams);
                    } else {
                        startFragment(fragment,mParams);
                    }
                    dismissLoading(fragment);
                } else if (TextUtils.equals(data.getData().getPayChannel(), "2")) {//第三方支付平台-->农行

                    // Builds the pay-center request from the sponsor reply. orderNo is also copied
                    // into mParams, so the check screen receives it.
                    final PayCenterParamsBean params = new PayCenterParamsBean();
                    params.setFromSys(data.getData().getFromSys());
                    params.getData().setBizType(data.getData().getBizType());
                    params.getData().setBizSubType(data.getData().getBizSubType());
                    params.getData().setPaymentType(data.getData().getPaymentType());
                    params.getData().setPayChannel(data.getData().getPayChannel());
                    mParams.orderNo = data.getData().getOrderNo();
                    params.getData().setOrderNo(mParams.orderNo);
                    params.getData().setAuthCode(data.getData().getAuthCode());
                    params.getData().setStoreKey(data.getData().getStoreKey());

                    // Code 206 skips the pay-center call: the whole request is serialized to JSON
                    // and passed on as payStartParam.
                    if (payMethod == 206) {
                        dismissLoading(fragment);
                        mParams.payStartParam = new Gson().toJson(params);
                        startFragment(fragment,mParams);
                    } else {
                        // The result depends on payMethod. 101 takes payUrl; 500 and 501 pick
                        // between the bank app and the bank H5 page. Other codes do nothing in the
                        // success callback.
                        requestPayCenter(fragment, params, new SView<PayCenterBean>() {
                            @Override
                            public void success(PayCenterBean payCenterBean) {
                                if (payMethod == 101) {//支付宝app
                                    dismissLoading(fragment);
                                    mParams.payStartParam = payCenterBean.getData().getPayUrl();
                                    startFragment(fragment,mParams);
                                } else if (payMethod == 500 || payMethod == 501) {//分别为农行H5或app
                                    //1、检测是否安装了农行app或已安装版本不支持，true=可用，false=不可用
                                    boolean isBankABCAvaiable = BankABCCaller.isBankABCAvaiable(fragment.getActivity());
                                    // payMethod 501 (chosen with the bank app usable) launches it
                                    // while it is still usable; 500 offers the H5 page.
                                    if (isBankABCAvaiable && payMethod == 501) {//安装了农行app且版本支持，农行app支付
                                            // outTradeNo2 is the order number handed to the bank
                                            // app. An empty value stops the flow with a toast, and
                                            // loading is dismissed there because the return skips
                                            // the dismissal at the end of this branch.
                                            final String order = payCenterBean.getData().getOutTradeNo2();
                                            if (TextUtils.isEmpty(order)) {
                                                dismissLoading(fragment);
                                                ToastUtils.showToast(fragment.getContext(), "订单号为空！");
                                                return;
                                            }
                                            mParams.payStartParam = order;
                                            // The check screen is requested before the bank app is
                                            // launched. The launch uses the same package, activity
                                            // name and "pay" action as startAbcBankApp.
                                            startFragment(fragment,mParams);
                                            BankABCCaller.startBankABC(fragment.getActivity(), BuildConfig.APPLICATION_ID, "cn.galdetix.amain.yicommunity.main.MainActivity", "pay", order);
                                    } else if (payMethod == 500) {//未安装农行app或版本不支持，询问用户是否走农行H5支付
                                        final String payUrl = payCenterBean.getData().getPayUrl();
                                        if (TextUtils.isEmpty(payUrl)) {
                                            dismissLoading(fragment);
                                            ToastUtils.showToast(fragment.getContext(), "跳转地址为空：payUrl==null");
                                            return;
                                        }
                                        // The dialog is non-blocking. Loading is dismissed right
                                        // after show(), and only the positive button sets
                                        // payStartParam and opens the check screen; cancelling
                                        // leaves the user where they are.
                                        new AlertDialog.Builder(fragment.getActivity())
                                                .setTitle("温馨提示")
                                                .setMessage("没安装农行掌银，或已安装版本不支持，\n是否跳转农行网页支付？")
                                                .setPositiveButton("确定", (dialog, which) -> {
                                                    mParams.payStartParam = payUrl;
                                                    startFragment(fragment,mParams);
                                                })
                                                .setNegativeButton("取消", null)
                                                .show();
                                    }
                                    // Reached after either bank branch. The two early returns
                                    // dismiss loading themselves before leaving.
                                    dismissLoading(fragment);
                                }
                            }
                        }, (e) -> {
                            // Called when the pay center replies with a non-200 code; the message
                            // comes from the ErrorInfo built in requestPayCenter.
                            dismissLoading(fragment);
                            ToastUtils.showToast(fragment.getContext(), e.getMessage());
                        });
                    }
                } else {//暂时不支持农行之外的其他第三方支付。
                    dismissLoading(fragment);
                    // Any channel other than "1" or "2" ends here. The toast shows the channel
                    // value the server returned.
                    ToastUtils.showToast(fragment.getContext(), "支付通道" + data.getData().getPayChannel() + "未开通，请先更新应用");
                }
            } else {//获取支付参数失败
                // A non-200 sponsor code dismisses loading and shows the server's msg text.
                dismissLoading(fragment);

                ToastUtils.showToast(fragment.getContext(), data.getMsg());
            }
        }, (throwable) -> {
            // Transport or parsing failures go to the presenter's error handler through setError,
            // not to the toasts above.
            setError(fragment,throwable);
        }));
    }

    /**
     * 微信支付
     *
     * @param fragment
     * @param mParams
     */
    public static void startWxApp(Fragment fragment, Params mParams) {
        pay(fragment, Pay.weChatH5xPay(false), 203, mParams);
    }

    /**
     * 支付宝app支付-SDK
     *
     * @param fragment
     * @param mParams
     */
    public static void startAliSdk(Fragment fragment, Params mParams) {
        pay(fragment, Pay.aliAppPay(), 102, mParams);
    }

    /**
     * 微信小程序支付
     *
     * @param fragment
     * @param result2
     */
    public static void startWxMiniProgram(Fragment fragment, String result2) {
        WxStart.showWxMiniProgramYsqPaythefees(fragment, result2);
    }

    /**
     * 启动农行APP支付
     *
     * @param fragment
     * @param order
     */
    public static void startAbcBankApp(Fragment fragment, String order) {
        BankABCCaller.startBankABC(fragment.getActivity(), BuildConfig.APPLICATION_ID, "cn.galdetix.amain.yicommunity.main.MainActivity", "pay", order);
    }

    /**
     * 启动农行H5支付
     *
     * @param fragment
     * @param payUrl
     */
    public static void startAbcBankH5(Fragment fragment, String payUrl) {
        final Intent intent = new Intent(fragment.getActivity(), BrowserX5Activity.class);
        intent.putExtra("url", payUrl);
        intent.putExtra("title", "");
        intent.putExtra("isSchemeUrl", true);
        intent.putExtra("isAllowDownload", true);//是否支持资源下载
        fragment.getActivity().startActivity(intent);
    }

    public static void startAliApp(Fragment fragment, String payUrl) {
        AliStart.showAliScanAndReadQrcode(fragment, payUrl);
    }

    /**
     * 请求获取自己平台支付所需参数
     *
     * @param params
     * @return
     */
    public static Observable<PaySponsorBean> getObservable(Params params) {
        // A raw Observable is used so the local Observable.create branch and the two service calls
        // fit one variable. It is returned as Observable<PaySponsorBean> without a check.
        Observable observable = null;
        // Switching on a null bizType throws NullPointerException. Any other unmatched value
        // leaves observable null.
        switch (params.bizType) {
            case "property_bill_pay":
                // Property bills send the token, billFids and payMethod, on the IO scheduler.
                observable = HttpHelper.getService(cn.galdetix.amain.yicommunity.common.ApiService.class).requestPropertyPaySponsor(cn.galdetix.amain.yicommunity.common.ApiService.requestPropertyPaySponsor, Params.token, params.billFids, params.payMethod).subscribeOn(Schedulers.io());
                break;
            case "park_month_card_recharge":
                observable = HttpHelper.getService(cn.galdetix.amain.yicommunity.common.ApiService.class)
                        .requestParkCardPaySponsor(cn.galdetix.amain.yicommunity.common.ApiService.requestParkCardPaySponsor, Params.token, params.parkCardFid, params.carNo, params.payMethod, params.monthName, params.monthCount).subscribeOn(Schedulers.io());
                break;
            case "park_temporary_pay":
                // Temporary parking makes no sponsor request. A bean is filled from fields already
                // in params and emitted once with code 200, so requestPaySponsor always takes its
                // success path, with the channel taken from params.payChannel.
                observable = Observable.create((subscriber) -> {
                    PaySponsorBean bean = new PaySponsorBean();
                    PaySponsorBean.DataBean dataBean = new PaySponsorBean.DataBean();
                    dataBean.setAuthCode(params.authCode);
                    dataBean.setBizSubType(params.bizSubType);
                    dataBean.setBizType(params.bizType);
                    dataBean.setFromSys(params.fromSys);
                    dataBean.setOrderNo(params.orderNo);
                    dataBean.setPayChannel(params.payChannel);
                    dataBean.setPaymentType(params.paymentType);
                    dataBean.setStoreKey(params.storeKey);
                    bean.setData(dataBean);
                    bean.setCode(200);
                    subscriber.onNext(bean);
                }).subscribeOn(Schedulers.computation());
                break;
        }
        return observable;
    }

    /**
     * Builds the per-business callbacks that pay uses: the order URL, the request fields, and what
     * to do after payment succeeds or verification fails.
     */
    public static OnVerifyListener getOnVerifyListener(Params params) {
        return new OnVerifyListener() {
            @Override
            public void setPayChannel(String payChannel) {

            }

            @Override
            public String getUrl() {
                // An unmatched bizType returns null. pay passes that as the library's URL.
                String result = null;
                switch (params.bizType) {
                    case "property_bill_pay":
                        result = PayService.requestPropertyOrder;
                        break;
                    case "park_month_card_recharge":
                        result = PayService.requestCarCardOrder;
                        break;
                    case "park_temporary_pay":
                        result = PayService.requestTempParkOrder;
                        break;
                }
                return result;
            }

            @Override
            public Map<String, String> getRequestParams() {
                // A new map is built on each call, so pay can add payMethod without touching later
                // calls. For example, a monthly card with monthCount 3 gives token, parkCardFid,
                // monthName and "3".
                final Map<String, String> requestParams = new HashMap<>();
                requestParams.put("token", Params.token);
                switch (params.bizType) {
                    case "property_bill_pay":
                        requestParams.put("billFids", params.billFids);
                        break;
                    case "park_month_card_recharge":
                        requestParams.put("parkCardFid", params.parkCardFid);
                        requestParams.put("monthName", params.monthName);
                        requestParams.put("monthCount", params.monthCount + "");
                        break;
                    case "park_temporary_pay":
                        requestParams.put("carNo", params.carNo);
                        requestParams.put("parkPlaceFid", params.parkPlaceFid);
                        break;
                }
                return requestParams;
            }

            @Override
            public void onSuccess(PayParams payParam) {
                // Posts EventPropertyPaySucceed on the default EventBus for every bizType,
                // including parking payments.
                EventBus.getDefault().post(new EventPropertyPaySucceed());
            }

            @Override
            public void onFailure(int errorCode) {

            }
        };
    }

    /**
     * Serializes the request to JSON and sends it as the "params" query value to the fixed
     * pay-center URL. Only code 200 reaches sView; other codes go to eView as an ErrorInfo with
     * the message and code. Network errors go to setError, so eView is not called for them.
     */
    public static void requestPayCenter(Fragment fragment, PayCenterParamsBean params, final SView<PayCenterBean> sView, final EView eView) {
        getRxManager(fragment).add(HttpHelper.getService(ApiService.class)
                .requestPayCenter(ApiService.requestPayCenter, new Gson().toJson(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == 200) {
                        sView.success(bean);
                    } else {
                        eView.error(new ErrorInfo(bean.getMessage(), bean.getCode()));
                    }
                }, (throwable -> {
                    setError(fragment,throwable);
                })));
    }

    /**
     * 支付宝分为sdk支付和app支付
     * 银行卡分为农行app支付和农行H5支付
     *
     * @param sponsor    服务返回的支付方式
     * @param activity
     * @return 农行支付方式
     */
    public static int getBankPayMethod(int sponsor, Activity activity) {
        // Starts at 500, the H5 code, and becomes 501 only when sponsor is 2 and the bank app
        // reports itself usable. For example, sponsor 2 with the app usable gives 501; sponsor 1
        // gives 500 whatever is installed.
        int bankPayMethod = 500;
        if (sponsor == 2) {
            boolean isBankABCAvaiable = BankABCCaller.isBankABCAvaiable(activity);
            if (isBankABCAvaiable) {
                bankPayMethod = 501;
            }
        }
        return bankPayMethod;
    }

    /**
     * Hands the whole order-request, parse, pay and verify sequence to the Payment builder. The
     * listener supplies the URL and fields, with this payMethod code added to the fields.
     */
    public static void pay(Fragment fragment, IPayable iPayable, int payMethod, Params mParams) {
        final OnVerifyListener listener = getOnVerifyListener(mParams);
        // A one-element array lets the parse callback store its result for the pay-success
        // callback. Both anonymous classes capture the same final reference.
        final PayParams[] payParams = new PayParams[1];
        final Map<String, String> requestParams = listener.getRequestParams();
        requestParams.put("payMethod", payMethod + "");
        Payment.builder()
                .setParams(requestParams)//必需
                .setHttpType(2)//必须
                .setUrl(listener.getUrl())//必需
                .setActivity(fragment.getActivity())//必需
                .setClient(NetworkClient.okhttp())//必需
                .setPay(iPayable)
                .setOnRequestListener(new PaymentListener.OnRequestListener() {
                    @Override
                    public void onStart() {

                        ALog.e("1.请求 开始-------->");
                        // showLoading with a tips string has an empty body, so these stage
                        // messages only reach the log. Only the dismissLoading calls change what
                        // the user sees.
                        showLoading(fragment, "请求订单中");
                    }

                    @Override
                    public void onSuccess(String result) {
                        ALog.e("1.请求 成功-------->" + result);
                        showLoading(fragment, "订单请求成功，等待解析");
                    }

                    @Override
                    public void onError(int errorCode) {
                        ALog.e("1.请求 失败-------->" + errorCode);
                        dismissLoading(fragment);
                        // An order-request error ends the flow with a snackbar; the later stages
                        // are not reached by these callbacks.
                        DialogHelper.errorSnackbar(fragment.getView(), "订单请求失败");

                    }
                })
                .setOnParseListener(new PaymentListener.OnParseListener() {
                    @Override
                    public void onStart(String result) {
                        ALog.e("2.解析 开始-------->" + result);
                        showLoading(fragment, "正在解析");
                    }

                    @Override
                    public void onSuccess(PayParams params) {
                        // The parsed PayParams is kept so listener.onSuccess can receive it when
                        // payment completes.
                        payParams[0] = params;
                        ALog.e("2.解析 成功-------->");
                        showLoading(fragment, "解析成功");
                    }

                    @Override
                    public void onError(int errorCode) {
                        ALog.e("2.解析 失败------->" + errorCode);
                        dismissLoading(fragment);
                        DialogHelper.errorSnackbar(fragment.getView(), "解析异常");
                    }
                })
                .setOnPayListener(new PaymentListener.OnPayListener() {
                    @Override
                    public void onStart(int payType, String outTradeNo) {
                        // The library's out-trade number overwrites mParams.orderNo, so Params
                        // ends up holding the order actually paid.
                        mParams.orderNo = outTradeNo;
                        ALog.e("3.支付 开始-------->" + payType);
                        showLoading(fragment, "正在支付");
                    }

                    @Override
                    public void onSuccess(int payType) {
                        ALog.e("3.支付 成功-------->" + payType);
                        dismissLoading(fragment);
                        // The success event is posted when the pay stage succeeds, not after the
                        // verify stage.
                        listener.onSuccess(payParams[0]);
                    }

                    @Override
                    public void onFailure(int payType, int errorCode) {
                        ALog.e("3.支付 失败-------->" + payType + "----------errorCode-->" + errorCode);
                        dismissLoading(fragment);
                    }

                    @Override
                    public void onFailure(int payType, final String errorMsg) {
                        ALog.e("3.支付 失败-------->" + payType + "----------errorMsg-->" + errorMsg);
                        dismissLoading(fragment);
                        // The snackbar needs the fragment's view, which can be null if the
                        // fragment has no view by then. View.post runs the snackbar on the UI
                        // thread.
                        if (fragment.getView() != null) {
                            fragment.getView().post(() -> {
                                DialogHelper.errorSnackbar(fragment.getView(), errorMsg);
                            });
                        }
                    }
                })
                .setOnVerifyListener(new PaymentListener.OnVerifyListener() {
                    @Override
                    public void onStart() {
                        ALog.e("4.检验 开始--------");
                        showLoading(fragment, "正在确认");
                    }

                    @Override
                    public void onSuccess() {
                        ALog.e("4.检验 成功--------");
                        dismissLoading(fragment);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        ALog.e("4.检验 失败--------errorCode-->" + errorCode);
                        dismissLoading(fragment);
                        if (fragment.getView() != null) {
                            fragment.getView().post(() -> {
                                DialogHelper.errorSnackbar(fragment.getView(), "确认失败，请稍后再查看");
                            });
                        }
                        // In the listener from getOnVerifyListener, onFailure has an empty body,
                        // so only the snackbar reports a failed check.
                        listener.onFailure(errorCode);
                    }
                }).start();
    }

    /**
     * 发起界面跳转
     */
    public static void startFragment(Fragment fragment, Params params) {
        ((SupportActivity) fragment.getActivity()).startWithPop(PayCheckFragment.newInstance(params));
    }

    /**
     * Error callback for requestPayCenter, called with the server's message and code when the
     * reply is not 200.
     */
    interface EView {
        void error(ErrorInfo error);
    }

    /**
     * Declares no members of its own beyond EView.
     */
    interface ENoTipsView extends EView {
    }

    /**
     * Success callback for requestPayCenter, receiving the parsed reply only when its code is 200.
     */
    interface SView<B> {
        void success(B result);
    }

    /**
     * The fragment must extend one of the two BaseFragment classes (the mvp2 one extends the mvp
     * one, so getRxManager and setError test for it first). Anything else fails a cast.
     * dismissLoading, getRxManager and setError share this rule.
     */
    public static void showLoading(Fragment fragment) {
        // A fragment of neither base type fails the cast in the else branch.
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).showLoading();
        } else {
            ((cn.galdetix.abase.mvp2.view.base.BaseFragment) fragment).showLoading();
        }
    }

    /**
     * The tips text is ignored, and no loading view is shown by this overload.
     */
    public static void showLoading(Fragment fragment, String tips) {
        // 不显示带提示文字的加载框
    }

    public static void dismissLoading(Fragment fragment) {
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).dismissLoading();
        } else {
            ((cn.galdetix.abase.mvp2.view.base.BaseFragment) fragment).dismissLoading();
        }
    }

    public static RxManager getRxManager(Fragment fragment) {
        // Tests for the mvp2 fragment first and falls back to the mvp one. Each branch casts the
        // fragment's presenter to its matching BasePresenter to reach mRxManager.
        return !(fragment instanceof cn.galdetix.abase.mvp2.view.base.BaseFragment) ? ((BasePresenter) ((BaseFragment) fragment).mPresenter).mRxManager : ((cn.galdetix.abase.mvp2.presenter.base.BasePresenter) ((cn.galdetix.abase.mvp2.view.base.BaseFragment) fragment).mPresenter).mRxManager;
    }

    public static void setError(Fragment fragment, Throwable throwable) {
        // Routes the throwable to the error method of the presenter that matches the fragment's
        // base type.
        if (!(fragment instanceof cn.galdetix.abase.mvp2.view.base.BaseFragment)) {
            ((BasePresenter) ((BaseFragment) fragment).mPresenter).error(throwable);
        } else {
            ((cn.galdetix.abase.mvp2.presenter.base.BasePresenter) ((cn.galdetix.abase.mvp2.view.base.BaseFragment) fragment).mPresenter).error(throwable);
        }
    }

    /**
     * The contract pay relies on: getUrl and getRequestParams build the order request, and
     * onSuccess and onFailure report the outcome. setPayChannel is not called from this class.
     */
    public interface OnVerifyListener {
        void setPayChannel(String payChannel);

        String getUrl();

        Map<String, String> getRequestParams();

        void onSuccess(PayParams payParam);

        void onFailure(int errorCode);
    }

    public interface ApiService {
        String requestPayCenter = "https://m.pay.example/push/payCenter/apiV2/payParam";

        /**
         * The request JSON goes in the query string as "params", not in a POST body, with a fixed
         * appCode header.
         */
        @POST
        @Headers("appCode: YOUR_APP_CODE")
        Observable<PayCenterBean> requestPayCenter(@Url String url, @Query("params") String params);
    }

}
