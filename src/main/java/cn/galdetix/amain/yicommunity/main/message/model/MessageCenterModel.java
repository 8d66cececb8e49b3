/*
 * Builds and sends every message center request. Each method gets MessageService from HttpHelper,
 * builds its request in one of three ways and returns an Observable that subscribes on the io
 * scheduler. Ordinary, entrust and housekeeping lists send the whole bean as an encoded string.
 * Mall lists send only the token, page size and page number as separate strings. Read, single
 * delete and clear-category send the bean as a JSON request body.
 */
package cn.galdetix.amain.yicommunity.main.message.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListBean;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListEntrustBean;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListHouseKeepingBean;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListMallBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestFromMsgTypeBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestFromNewsIdBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestMessageListBean;
import cn.galdetix.amain.yicommunity.main.message.contract.MessageCenterContract;
import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListFromActionBean;
import cn.galdetix.amain.yicommunity.main.realty.utils.EncodedUtil;

import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 消息中心各列表的请求。列表是 GET，请求体序列化后经 EncodedUtil.toGBK 放进 params；
 * 已读和删除以 JSON 请求体发送。
 */
public class MessageCenterModel extends BaseModel implements MessageCenterContract.Model {
    /**
     * Built once and shared by every body() call.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Looked up on each call. Together with the two helpers below, it keeps each request method to
     * one line.
     */
    private static MessageService service() {
        return HttpHelper.getService(MessageService.class);
    }

    /**
     * A new Gson is made per call; its JSON output goes through EncodedUtil.toGBK before being
     * sent as the list parameter.
     */
    private static String params(Object request) {
        return EncodedUtil.toGBK(new Gson().toJson(request));
    }

    /**
     * Uses default Gson settings, so null fields such as an unset msgType are left out of the
     * body.
     */
    private static RequestBody body(Object request) {
        return RequestBody.create(JSON, new Gson().toJson(request));
    }

    @Override
    public Observable<MessageListBean> requestMessageList(RequestMessageListBean request) {
        return service().requestMessageList(MessageService.requestMessageList, params(request)).subscribeOn(Schedulers.io());
    }

    /**
     * 商城消息按页取，页码从 1 开始。
     */
    @Override
    public Observable<BaseResponse<List<MessageListMallBean>>> requestMessageListMall(RequestListBean request) {
        // Requires the page info to be set, since its size and number are read directly.
        RequestListBean.PageInfoBean pageInfo = request.getPageInfo();
        // Pages count from 0 in the fragments, so one is added before sending: page 0 goes out as
        // "1" and page 2 as "3". The arguments are ordered token, page size, page number.
        return service().requestMessageListMall(request.getToken(), String.valueOf(pageInfo.getPageSize()), String.valueOf(pageInfo.getPageNum() + 1))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<MessageListEntrustBean> requestMessageListEntrust(RequestListFromActionBean request) {
        // Unlike requestMessageList, no endpoint constant is passed for the entrust and
        // housekeeping lists.
        return service().requestMessageListEntrust(params(request)).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<MessageListHouseKeepingBean> requestMessageListHouseKeeping(RequestListFromActionBean request) {
        return service().requestMessageListHouseKeeping(params(request)).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<cn.galdetix.abase.common.BaseBean> requestReadMessage(RequestFromNewsIdBean request) {
        // Read replies are typed as the abase BaseBean, unlike the delete and clear replies.
        return service().requestReadMessage(MessageService.requestReadMessage, body(request)).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<BaseBean> requestDeleteMessage(RequestFromNewsIdBean request) {
        // Single delete passes no endpoint constant, while clearing a category does.
        return service().requestDeleteMessage(body(request)).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<BaseBean> requestDeleteMessageAll(RequestFromMsgTypeBean request) {
        return service().requestDeleteMessageAll(MessageService.requestDeleteMessageAll, body(request)).subscribeOn(Schedulers.io());
    }
}
