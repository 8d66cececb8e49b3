/*
 * Builds and sends the two message-type requests for the contract's model side. Each method
 * serialises its bean to JSON with a new Gson, hands it to the MessageService proxy from
 * HttpHelper, and returns an Observable set to subscribe on the io scheduler. The type list
 * travels as a params query passed through EncodedUtil.toGBK on GET, and the clear-all travels as
 * a JSON body on DELETE.
 */
package cn.galdetix.amain.yicommunity.main.message.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageTypesBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestFromMsgTypeBean;
import cn.galdetix.amain.yicommunity.main.message.contract.MessageTypeListContract;
import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.realty.utils.EncodedUtil;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.schedulers.Schedulers;

public class MessageTypeListModel extends BaseModel implements MessageTypeListContract.Model {
    @Override
    public Observable<MessageTypesBean> requestMessageTypeList(RequestBean requestBean) {
        String request = new Gson().toJson(requestBean);
        // The result goes into a query declared encoded = true, so Retrofit sends it as is, and
        // this call is the only encoding the string gets.
        String paramsStr = EncodedUtil.toGBK(request);
        // subscribeOn moves the network call onto an io thread; no observeOn is set here, so
        // results also arrive on an io thread unless the caller adds one.
        return HttpHelper.getService(MessageService.class)
                .requestMessageTypeList(MessageService.requestMessageTypeList, paramsStr)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 清空所有的信息。
     */
    @Override
    public Observable<BaseBean> requestDeleteMessageAll(RequestFromMsgTypeBean requestBean) {
        // RequestBody.create encodes the JSON string with the charset of this media type, so the
        // UTF-8 given here decides the bytes of the body.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The whole RequestFromMsgTypeBean becomes the body, and the URL carries no params, unlike
        // the GET above.
        RequestBody requestBody = RequestBody.create(JSON, new Gson().toJson(requestBean));
        return HttpHelper.getService(MessageService.class)
                .requestDeleteMessageAll(MessageService.requestDeleteMessageAll, requestBody)
                .subscribeOn(Schedulers.io());
    }
}
