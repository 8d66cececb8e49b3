// Stand-in for OkGo 3's PostRequest (see com.lzy.okgo.OkGo).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.RequestBody;

/**
 * POST request; upRequestBody sets its body.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url, "POST");
    }

    public PostRequest<T> upRequestBody(RequestBody body) {
        this.requestBody = body;
        return this;
    }
}
