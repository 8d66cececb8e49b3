/*
 * Fetches complaint replies through MessageService. It passes the endpoint constant, the static
 * Params.token, and the page and pageSize of the given Params, and the call subscribes on the io
 * scheduler.
 */
package cn.galdetix.amain.yicommunity.main.message.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.entity.bean.ComplainReplyBean;
import cn.galdetix.amain.yicommunity.main.message.contract.ComplainReplyContract;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 投诉回复的 Model：当前用户的 token 和 params 的页码、每页条数。
 */
public class ComplainReplyModel extends BaseModel implements ComplainReplyContract.Model {
    @Override
    public Observable<ComplainReplyBean> requestComplainReplies(Params params) {
        // The token comes from the static Params.token, not from the params argument, so it must
        // hold the current user's token before this runs.
        return HttpHelper.getService(MessageService.class)
                .requestComplainReplies(MessageService.requestComplainReplies, Params.token, params.page, params.pageSize)
                .subscribeOn(Schedulers.io());
    }
}
