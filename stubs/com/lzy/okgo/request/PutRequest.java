// Stand-in for OkGo 3's PutRequest (see com.lzy.okgo.OkGo).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.RequestBody;

/**
 * PUT request; upRequestBody sets its body.
 */
public class PutRequest<T> extends Request<T, PutRequest<T>> {
    public PutRequest(String url) {
        super(url, "PUT");
    }

    public PutRequest<T> upRequestBody(RequestBody body) {
        this.requestBody = body;
        return this;
    }
}
