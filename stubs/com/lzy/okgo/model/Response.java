// Stand-in for OkGo 3's Response (see com.lzy.okgo.OkGo): the converted body of an answer.
package com.lzy.okgo.model;

public final class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
