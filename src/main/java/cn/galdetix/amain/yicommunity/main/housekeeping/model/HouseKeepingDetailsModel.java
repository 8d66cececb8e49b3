/*
 * Fetches one housekeeping item's details with a GET whose params query holds the request bean's
 * JSON after EncodedUtil.toGBK.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingDetailsBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingDetailsBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingDetailsContract;
import cn.galdetix.amain.yicommunity.main.realty.utils.EncodedUtil;

import com.google.gson.Gson;

import rx.Observable;
import rx.schedulers.Schedulers;

public class HouseKeepingDetailsModel extends BaseModel implements HouseKeepingDetailsContract.Model {

    @Override
    public Observable<HouseKeepingDetailsBean> requestHouseKeepingDetails(RequestHouseKeepingDetailsBean requestBean) {
        // A new Gson is created for each call, and with its default settings any null fields of
        // the request bean are dropped from the JSON.
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(requestBean));
        // The request is made only when subscribed, and it runs on the IO scheduler.
        return HttpHelper.getService(HouseKeepingService.class).requestHouseKeepingDetails(paramsStr).subscribeOn(Schedulers.io());
    }
}
