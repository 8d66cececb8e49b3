/*
 * Fetches the housekeeping item list by sending the request bean's Gson JSON, passed through
 * EncodedUtil.toGBK, as the params query of a GET.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingListBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingListBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingListContract;
import cn.galdetix.amain.yicommunity.main.realty.utils.EncodedUtil;

import com.google.gson.Gson;

import rx.Observable;
import rx.schedulers.Schedulers;

public class HouseKeepingListModel extends BaseModel implements HouseKeepingListContract.Model {

    @Override
    public Observable<HouseKeepingListBean> requestHouseKeepingList(RequestHouseKeepingListBean requestBean) {
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(requestBean));
        // Uses the same method and path as the details request and differs only in the params
        // value. It runs on the IO scheduler when subscribed.
        return HttpHelper.getService(HouseKeepingService.class).requestHouseKeepingList(paramsStr).subscribeOn(Schedulers.io());
    }
}
