// Stand-in for OkRx2's ObservableResponse (com.lzy.okrx2, not served by any registry): runs an OkGo
// request when subscribed and emits its Response, or the request's own error.
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import io.reactivex.Observable;

public class ObservableResponse<T> implements CallAdapter<T, Observable<Response<T>>> {
    @Override
    public Observable<Response<T>> adapt(Request<T, ?> request) {
        return Observable.create(emitter -> {
            Response<T> response;
            try {
                response = request.execute();
            } catch (Throwable t) {
                emitter.tryOnError(t);
                return;
            }
            emitter.onNext(response);
            emitter.onComplete();
        });
    }
}
