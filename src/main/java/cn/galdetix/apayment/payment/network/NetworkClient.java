/*
 * Sends the blocking HTTP calls of the payment flow. request builds either a GET with query
 * parameters or a POST form from the map, runs it on the calling thread, and returns the body
 * text; it throws HttpError for any status other than 200. okhttp() returns the only concrete
 * client, which uses OkHttp with 30-second connect and read timeouts and the app's
 * HostInterceptor.
 */
package cn.galdetix.apayment.payment.network;

import cn.galdetix.abase.network.http.HostInterceptor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下单和确认用的网络请求。httpType：1 GET（参数在地址上），2 POST 表单。在调用线程上同步执行。
 */
public abstract class NetworkClient {
    public static final int GET = 1;
    public static final int POST = 2;

    /**
     * @return 响应体；HTTP 状态不是 200 时抛出 HttpError
     */
    public abstract String request(int httpType, String url, Map<String, String> params) throws IOException;

    public static NetworkClient okhttp() {
        return new OkHttpNetworkClient();
    }

    /**
     * HttpError extends IOException, so code that catches IOException also catches it; code
     * carries the HTTP status that Payment passes to its listeners.
     */
    public static class HttpError extends IOException {
        public final int code;

        HttpError(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }

    private static class OkHttpNetworkClient extends NetworkClient {
        private final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HostInterceptor())
                .build();

        @Override
        public String request(int httpType, String url, Map<String, String> params) throws IOException {
            Request.Builder builder = new Request.Builder();
            // Any httpType other than POST, not only GET, takes the query-string branch.
            if (httpType == POST) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Entries with null values are skipped rather than sent. params itself must
                    // not be null, because both branches iterate over it.
                    if (e.getValue() != null) form.add(e.getKey(), e.getValue());
                }
                builder.url(url).post(form.build());
            } else {
                // HttpUrl.get rejects an address it cannot parse with IllegalArgumentException,
                // which is not an IOException.
                HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() != null) query.addQueryParameter(e.getKey(), e.getValue());
                }
                builder.url(query.build());
            }
            // try-with-resources closes the response and releases its connection, whether the body
            // is read or an HttpError is thrown.
            try (Response response = client.newCall(builder.build()).execute()) {
                if (response.code() != 200) {
                    throw new HttpError(response.code());
                }
                // A response with no body returns an empty string instead of null.
                return response.body() == null ? "" : response.body().string();
            }
        }
    }
}
