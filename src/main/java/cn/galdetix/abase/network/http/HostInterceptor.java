/*
 * Redirects requests to a server chosen at run time. The HttpUrl rewrite swaps in the scheme, host
 * and port from the system property. The String form does the same for plain URLs, and intercept
 * applies it to each OkHttp request.
 */
package cn.galdetix.abase.network.http;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 服务器地址设置：系统属性 amain.server（如 "http://127.0.0.1:8080"）有值时，把每个请求的 scheme、host、port
 * 改成它的，路径和参数不变；没有值时保持代码里的地址。每次请求时读取，随时可改。
 * 所有 OkHttp 客户端都应加上它。
 */
public class HostInterceptor implements Interceptor {
    public static final String PROPERTY = "amain.server";

    /**
     * 按设置改写地址；未设置或无法解析时原样返回。
     */
    public static HttpUrl rewrite(HttpUrl url) {
        String server = System.getProperty(PROPERTY);
        HttpUrl target = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
        if (target == null) return url;
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    /**
     * 同上，用于不经过 OkHttp 的地址（如网页、其他网络库）。
     */
    public static String rewrite(String url) {
        // A null or unparseable string is handed back exactly as it came.
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed == null ? url : rewrite(parsed).toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = rewrite(request.url());
        // Identity check: rewrite returns the same object when nothing is set, so the request is
        // only rebuilt when the URL really changed.
        if (url != request.url()) {
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
