/*
 * Loads housekeeping comments by turning the request bean into the params query of a GET on the
 * comments endpoint of HouseKeepingService.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingCommentListBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingCommentListBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingCommentListContract;
import cn.galdetix.amain.yicommunity.main.realty.utils.EncodedUtil;

import com.google.gson.Gson;

import rx.Observable;
import rx.schedulers.Schedulers;

public class HouseKeepingCommentListModel extends BaseModel implements HouseKeepingCommentListContract.Model {

    @Override
    public Observable<HouseKeepingCommentListBean> requestHouseKeepingCommentList(RequestHouseKeepingCommentListBean requestBean) {
        // Gson leaves null fields out by default. The service declares this query encoded, so
        // Retrofit sends the toGBK result without escaping it again.
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(requestBean));
        // Subscribing starts the call on the IO scheduler. No observeOn is applied, so results
        // also arrive on that scheduler.
        return HttpHelper.getService(HouseKeepingService.class).requestHouseKeepingCommentList(paramsStr).subscribeOn(Schedulers.io());
    }
}
