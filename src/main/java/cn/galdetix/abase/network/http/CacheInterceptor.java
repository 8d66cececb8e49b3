/*
 * Rewrites each outgoing OkHttp request to accept only a cached answer, logs the first response
 * and its body, then reissues the same cache-only request up to three more times while the
 * response is unsuccessful.
 */
package cn.galdetix.abase.network.http;

import cn.galdetix.abase.log.ALog;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Desc ：强制使用缓存发起请求，请求不成功时最多重试3次。
 */
public class CacheInterceptor implements Interceptor {
    private final static String TAG = CacheInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // FORCE_CACHE makes OkHttp answer from the cache alone; with no usable cached copy it
        // returns an unsuccessful 504 response, which the loop below then retries.
        request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        int tryCount = 0;
        Response response = chain.proceed(request);
        ALog.e(response.toString());
        // peekBody buffers a copy without consuming the body, so the caller can still read it.
        ALog.json(response.peekBody(Long.MAX_VALUE).string());
        while (!response.isSuccessful() && tryCount < 3) {
            ALog.e("interceptRequest is not successful - :{}", tryCount);
            tryCount++;
            // retry the request
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
