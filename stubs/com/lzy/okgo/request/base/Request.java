// Stand-in for OkGo 3's request builder (see com.lzy.okgo.OkGo). GET sends the parameters in the
// query; POST and PUT send the raw body when one is given, else the parameters as a form.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final String method;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final HttpParams params = new HttpParams();
    protected OkHttpClient client;
    protected Converter<T> converter;
    protected RequestBody requestBody;

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        if (params != null) this.params.urlParamsMap.putAll(params.urlParamsMap);
        return (R) this;
    }

    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(this);
    }

    /** Runs the request on the calling thread and converts a successful answer. */
    public Response<T> execute() throws Throwable {
        // In OkGo 3, execute() returns the raw okhttp3.Response without calling the converter.
        // This stub instead converts the body, and on a non-2xx status it closes the response and
        // throws IOException.
        HttpUrl.Builder target = HttpUrl.get(url).newBuilder();
        RequestBody body = requestBody;
        if (method.equals("GET")) {
            for (Map.Entry<String, List<String>> p : params.urlParamsMap.entrySet()) {
                for (String value : p.getValue()) target.addQueryParameter(p.getKey(), value);
            }
        } else if (body == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> p : params.urlParamsMap.entrySet()) {
                for (String value : p.getValue()) form.add(p.getKey(), value);
            }
            body = form.build();
        }
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(target.build()).method(method, body);
        for (Map.Entry<String, String> h : headers.entrySet()) request.header(h.getKey(), h.getValue());
        okhttp3.Response response = (client != null ? client : OkGo.getOkHttpClient()).newCall(request.build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code());
        }
        return new Response<>(converter.convertResponse(response));
    }
}
