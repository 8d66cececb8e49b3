// Stand-in for OkGo 3's Converter (see com.lzy.okgo.OkGo): turns an OkHttp answer into the caller's type.
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
