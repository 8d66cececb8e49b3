/*
 * Turns a BaseService.METHOD, a request bean and a relative path into a call on the shared
 * BaseService and returns it as an Observable set to subscribe on the io scheduler. For the POST,
 * PUT and DELETE families, the number of bodies the bean supplies picks the endpoint overload: one
 * body is sent as is, two are merged into a single multipart form body by oneBody, and any other
 * count sends no body. URL-encoded variants send the bean's params as form fields, while GET sends
 * them as query params.
 */
package cn.galdetix.abase.mvp2.model.base;

import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.network.http.HttpHelper;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Holds no fields beyond TAG, so separate request calls share no state through the model.
 */
public class BaseModel implements BaseContract.Model {
    /**
     * BaseModel.class is fixed here, so subclasses also log under the tag "BaseModel".
     */
    private final String TAG = BaseModel.class.getSimpleName();

    @Override
    public void start(Object params) {
        // Only logs that start ran; params is not used.
        ALog.e(TAG, "start");
    }

    /**
     * Left empty: the base class holds nothing to release.
     */
    @Override
    public void clear() {

    }

    @Override
    public Observable<Response<ResponseBody>> request(BaseService.METHOD method, BaseRequestBean requestBean, String relativePath) {
        // Each branch below, default included, assigns this before its break.
        Observable<Response<ResponseBody>> observable = null;
        // A null method throws NullPointerException at this switch, before default can apply.
        switch (method) {
            case POST:
            case POST_FormData:
                // Only the list's size picks the overload; for example, a JSON body plus a
                // multipart body gives size 2 and goes through oneBody.
                List<RequestBody> requestBodys = requestBean.bodys();
                // A single body goes through the @Body overload, so its own content type is kept.
                if (requestBodys.size() == 1) {
                    observable = HttpHelper.getService(BaseService.class)
                            .postRequest(relativePath, requestBean.getAllUrlParams(), requestBean.getEncryptAk(), requestBodys.get(0))
                            .subscribeOn(Schedulers.io());

                } else if (requestBodys.size() == 2) {
                    // Two bodies are folded into one multipart body so the single-@Body endpoint
                    // can carry them.
                    observable = HttpHelper.getService(BaseService.class)
                            .postRequest(relativePath, requestBean.getAllUrlParams(), requestBean.getEncryptAk(), oneBody(requestBodys))
                            .subscribeOn(Schedulers.io());

                } else {
                    // Zero bodies, or three or more, land here, and the request is sent with no
                    // body at all.
                    observable = HttpHelper.getService(BaseService.class)
                            .postRequest(relativePath, requestBean.getAllUrlParams(), requestBean.getEncryptAk())
                            .subscribeOn(Schedulers.io());
                }
                break;
            // The bean's URL params travel as form fields in the body through @FieldMap, not in
            // the query string; bodys() is not consulted.
            case POST_UrlEncoded:
                observable = HttpHelper.getService(BaseService.class)
                        .postUrlEncoded(relativePath, requestBean.getAllUrlParams(), requestBean.getEncryptAk())
                        .subscribeOn(Schedulers.io());
                break;
            // Same body-count rule as POST, applied to the PUT endpoints.
            case PUT:
            case PUT_FormData:
                List<RequestBody> requestBodys1 = requestBean.bodys();
                if (requestBodys1.size() == 1) {
                    observable = HttpHelper.getService(BaseService.class)
                            .putRequest(relativePath, requestBean.getAllUrlParams(), requestBean.getEncryptAk(), requestBodys1.get(0))
                            .subscribeOn(Schedulers.io());

                } else if (requestBodys1.size() == 2) {
                    observable = HttpHelper.getService(BaseService.class)
                            .putRequest(relativePath, requestBean.getAllUrlParams(), requestBean.getEncryptAk(), oneBody(requestBodys1))
                            .subscribeOn(Schedulers.io());

                } else {
                    observable = HttpHelper.getService(BaseService.class)
                            .putRequest(relativePath, requestBean.getAllUrlParams(), requestBean.getEncryptAk())
                            .subscribeOn(Schedulers.io());
                }
                break;
            // As with POST_UrlEncoded, the params become form fields, here of a PUT.
            case PUT_UrlEncoded:
                observable = HttpHelper.getService(BaseService.class)
                        .putUrlEncoded(relativePath, requestBean.getAllUrlParams(), requestBean.getEncryptAk())
                        .subscribeOn(Schedulers.io());
                break;
            // Same count rule again; with one or two bodies the call goes to the DELETE overloads
            // that carry a body.
            case DELETE:
                List<RequestBody> requestBodys2 = requestBean.bodys();
                if (requestBodys2.size() == 1) {
                    observable = HttpHelper.getService(BaseService.class)
                            .deleteRequest(relativePath, requestBean.getAllUrlParams(), requestBean.getEncryptAk(), requestBodys2.get(0))
                            .subscribeOn(Schedulers.io());

                } else if (requestBodys2.size() == 2) {
                    observable = HttpHelper.getService(BaseService.class)
                            .deleteRequest(relativePath, requestBean.getAllUrlParams(), requestBean.getEncryptAk(), oneBody(requestBodys2))
                            .subscribeOn(Schedulers.io());

                } else {
                    observable = HttpHelper.getService(BaseService.class)
                            .deleteRequest(relativePath, requestBean.getAllUrlParams(), requestBean.getEncryptAk())
                            .subscribeOn(Schedulers.io());
                }
                break;
            // Any value without its own case is sent as a GET with query params.
            case GET:
            // Every current METHOD value has a case above, so default only matters for values
            // added later.
            default:
                observable = HttpHelper.getService(BaseService.class)
                        .getRequest(relativePath, requestBean.getAllUrlParams(), requestBean.getEncryptAk())
                        .subscribeOn(Schedulers.io());
                break;
        }
        // Nothing is sent until a caller subscribes; subscribeOn only chooses the io scheduler for
        // the call at that point.
        return observable;
    }

    /**
     * Two bodies travel as one multipart body: the parts of a multipart body as they are, any other
     * body (JSON) as the part "raw".
     */
    private static RequestBody oneBody(List<RequestBody> bodys) {
        // FORM sets the merged body's content type to multipart/form-data.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (RequestBody body : bodys) {
            // Parts of a multipart body are copied one by one with their own names and headers,
            // instead of nesting the whole body as a single part.
            if (body instanceof MultipartBody) {
                for (MultipartBody.Part part : ((MultipartBody) body).parts()) builder.addPart(part);
            } else {
                // A non-multipart body becomes a field named raw with no filename; if both bodies
                // are non-multipart, two parts share the name raw.
                builder.addFormDataPart("raw", null, body);
            }
        }
        // For a JSON body followed by a multipart body with parts a and b, the result holds three
        // parts in list order: raw, a, b.
        return builder.build();
    }
}
