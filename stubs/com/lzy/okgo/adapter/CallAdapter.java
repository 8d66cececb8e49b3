// Stand-in for OkGo 3's CallAdapter (see com.lzy.okgo.OkGo): how a request is run (e.g. as an Observable).
package com.lzy.okgo.adapter;

import com.lzy.okgo.request.base.Request;

public interface CallAdapter<T, R> {
    R adapt(Request<T, ?> request);
}
