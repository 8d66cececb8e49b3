/*
 * Builds one shared Retrofit instance on first use and creates service proxies from it. Every
 * service goes through the same OkHttp client, with 30-second connect, read and write timeouts and
 * the HostInterceptor, so a server set at run time applies to all of them.
 */
package cn.galdetix.abase.network.http;

import cn.galdetix.abase.common.BaseConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 服务工厂（RxJava1 + Gson，OkHttp）。各服务多用完整地址（@GET(常量 + 路径) 或 @Url），
 * 相对路径（商城的 "v1/…"）以 BaseConstants.BASE_PROPERTY 为根。
 */
public class HttpHelper {
    /**
     * Created on the first getService call and reused for every later one.
     */
    private static Retrofit retrofit;

    public static <T> T getService(Class<T> service) {
        return getRetrofit().create(service);
    }

    /**
     * Synchronized so that two threads making their first call at the same time cannot build two
     * instances.
     */
    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new HostInterceptor())
                    .build();
            String base = BaseConstants.BASE_PROPERTY;
            retrofit = new Retrofit.Builder()
                    .baseUrl(base.endsWith("/") ? base : base + "/")
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
