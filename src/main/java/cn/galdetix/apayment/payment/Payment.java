/*
 * Drives one payment through four stages, and each stage reports to its own listener. It requests
 * the order from url on a new thread, parses the reply into PayParams, hands them to the IPayable,
 * and after the IPayable reports success it queries the order status on another thread. Each stage
 * starts the next one only from its success path, so any failure ends the chain there. Background
 * results are posted through a main-looper Handler. All four listeners, the client, the pay and
 * the activity must be set before start, because they are used without null checks.
 */
package cn.galdetix.apayment.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.galdetix.apayment.payment.network.NetworkClient;
import cn.galdetix.apayment.payment.network.PayService;
import cn.galdetix.apayment.payment.pay.IPayable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.Map;

/**
 * 一次支付：1 用参数向 url 请求订单，2 解析出 PayParams，3 交给 IPayable 调起支付，
 * 4 支付步骤完成后向支付平台确认订单是否已支付。每步的结果交给对应的监听；任何一步失败即停止。
 * 网络请求在后台线程执行，回调都在主线程。
 */
public class Payment {
    private final Handler main = new Handler(Looper.getMainLooper());
    private Map<String, String> params;
    /**
     * Defaults to POST, so a caller that never calls setHttpType sends params as a form body.
     */
    private int httpType = NetworkClient.POST;
    private String url;
    private Activity activity;
    private NetworkClient client;
    private IPayable pay;
    private PaymentListener.OnRequestListener onRequestListener;
    private PaymentListener.OnParseListener onParseListener;
    private PaymentListener.OnPayListener onPayListener;
    private PaymentListener.OnVerifyListener onVerifyListener;

    private Payment() {
    }

    /**
     * Each call returns a new instance. The setters return it for chaining, and start runs the
     * flow with whatever has been set.
     */
    public static Payment builder() {
        return new Payment();
    }

    public Payment setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public Payment setHttpType(int httpType) {
        this.httpType = httpType;
        return this;
    }

    public Payment setUrl(String url) {
        this.url = url;
        return this;
    }

    public Payment setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public Payment setClient(NetworkClient client) {
        this.client = client;
        return this;
    }

    public Payment setPay(IPayable pay) {
        this.pay = pay;
        return this;
    }

    public Payment setOnRequestListener(PaymentListener.OnRequestListener listener) {
        this.onRequestListener = listener;
        return this;
    }

    public Payment setOnParseListener(PaymentListener.OnParseListener listener) {
        this.onParseListener = listener;
        return this;
    }

    public Payment setOnPayListener(PaymentListener.OnPayListener listener) {
        this.onPayListener = listener;
        return this;
    }

    public Payment setOnVerifyListener(PaymentListener.OnVerifyListener listener) {
        this.onVerifyListener = listener;
        return this;
    }

    public void start() {
        onRequestListener.onStart();
        // The request runs on its own thread because NetworkClient.request blocks the calling
        // thread.
        new Thread(() -> {
            try {
                String result = client.request(httpType, url, params);
                // onSuccess and parse are posted as one task, so the request listener sees the raw
                // reply before parsing starts, and both run on the main thread.
                main.post(() -> {
                    onRequestListener.onSuccess(result);
                    parse(result);
                });
            } catch (Exception e) {
                // An HTTP status failure reports its status code; any other exception, such as an
                // unreachable host, reports -1.
                int code = e instanceof NetworkClient.HttpError ? ((NetworkClient.HttpError) e).code : -1;
                main.post(() -> onRequestListener.onError(code));
            }
        }).start();
    }

    /**
     * 订单应答 {code, msg, data:{payType, outTradeNo, payInfo}}，code 200 且有订单号和支付信息才算解析成功。
     */
    private void parse(String result) {
        onParseListener.onStart(result);
        JsonObject data;
        int code;
        try {
            JsonObject reply = JsonParser.parseString(result).getAsJsonObject();
            // A missing code counts as -1. Any parse failure (text that is not JSON, not an
            // object, or a code that is not a number) also ends with code -1 and data null.
            code = reply.has("code") ? reply.get("code").getAsInt() : -1;
            JsonElement element = reply.get("data");
            data = element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            code = -1;
            data = null;
        }
        // For example, {"code":500} reports 500, while {"code":200,"data":{"payInfo":"x"}} has no
        // outTradeNo and reports -1. So a server code other than 200 passes through, and a 200
        // with a bad body becomes -1.
        if (code != 200 || data == null || !data.has("outTradeNo") || !data.has("payInfo")) {
            onParseListener.onError(code == 200 ? -1 : code);
            return;
        }
        PayParams payParams = new PayParams();
        payParams.setPayType(data.has("payType") ? data.get("payType").getAsInt() : 0);
        payParams.setOutTradeNo(data.get("outTradeNo").getAsString());
        payParams.setPayInfo(data.get("payInfo").getAsString());
        onParseListener.onSuccess(payParams);
        pay(payParams);
    }

    private void pay(PayParams payParams) {
        onPayListener.onStart(payParams.getPayType(), payParams.getOutTradeNo());
        // The inner listener forwards each result to the caller's onPayListener. Its onStart is
        // empty because onStart was already reported just above.
        pay.pay(activity, payParams, new PaymentListener.OnPayListener() {
            @Override
            public void onStart(int payType, String outTradeNo) {
            }

            @Override
            public void onSuccess(int payType) {
                onPayListener.onSuccess(payType);
                // Only a successful handoff leads on to verification; both onFailure variants end
                // the flow after forwarding.
                verify(payParams.getOutTradeNo());
            }

            @Override
            public void onFailure(int payType, int errorCode) {
                onPayListener.onFailure(payType, errorCode);
            }

            @Override
            public void onFailure(int payType, String errorMsg) {
                onPayListener.onFailure(payType, errorMsg);
            }
        });
    }

    /**
     * 确认应答 {code, msg, data:{status}}，status 1 为已支付。
     */
    private void verify(String outTradeNo) {
        onVerifyListener.onStart();
        new Thread(() -> {
            int errorCode;
            try {
                // The status query is always a GET whose only parameter is the order number,
                // whatever httpType was set for the order request.
                JsonObject reply = JsonParser.parseString(client.request(NetworkClient.GET, PayService.requestOrderStatus,
                        Collections.singletonMap("outTradeNo", outTradeNo))).getAsJsonObject();
                // If the reply has no code, get returns null and this line throws; the catch below
                // reports that as -1.
                int code = reply.get("code").getAsInt();
                JsonElement data = reply.get("data");
                int status = data != null && data.isJsonObject() && data.getAsJsonObject().has("status")
                        ? data.getAsJsonObject().get("status").getAsInt() : 0;
                if (code == 200 && status == 1) {
                    main.post(onVerifyListener::onSuccess);
                    return;
                }
                // For example, code 200 with status 0 reports 0, code 403 reports 403 whatever the
                // status, and code 200 with no data reports 0 because status defaults to 0.
                errorCode = code != 200 ? code : status;
            } catch (Exception e) {
                errorCode = e instanceof NetworkClient.HttpError ? ((NetworkClient.HttpError) e).code : -1;
            }
            // errorCode is assigned in two branches, so it is copied to a final local that the
            // lambda can capture.
            final int failure = errorCode;
            main.post(() -> onVerifyListener.onFailure(failure));
        }).start();
    }
}
