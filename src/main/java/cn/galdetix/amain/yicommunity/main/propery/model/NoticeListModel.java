/*
 * Builds the notice request and subscribes it on the io scheduler, so the network call runs off
 * the calling thread. token and cmnt_c are read through the Params class rather than the params
 * argument, so the request is the same whichever instance is passed.
 */
package cn.galdetix.amain.yicommunity.main.propery.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.common.ApiService;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.entity.bean.NoticeBean;
import cn.galdetix.amain.yicommunity.main.propery.contract.NoticeListContract;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The notices of the community in Params.cmnt_c, for the token in Params.token.
 */
public class NoticeListModel extends BaseModel implements NoticeListContract.Model {
    @Override
    public Observable<NoticeBean> requestNotices(Params params) {
        return HttpHelper.getService(ApiService.class)
                .requestNotices(ApiService.requestNotices, Params.token, Params.cmnt_c)
                .subscribeOn(Schedulers.io());
    }
}
