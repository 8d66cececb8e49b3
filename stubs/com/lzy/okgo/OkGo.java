// Stand-in for OkGo 3 (com.lzy.okgo, not served by any registry): builds OkHttp requests. Only what
// the app calls; the global client honours the app's server setting (HostInterceptor).
package com.lzy.okgo;

import cn.galdetix.abase.network.http.HostInterceptor;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static OkHttpClient client;

    /** The client a request uses unless it is given one. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = new OkHttpClient.Builder().addInterceptor(new HostInterceptor()).build();
        return client;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> PutRequest<T> put(String url) {
        return new PutRequest<>(url);
    }
}
