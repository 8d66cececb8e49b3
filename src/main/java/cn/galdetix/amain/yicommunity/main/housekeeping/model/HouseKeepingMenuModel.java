/*
 * Fetches the housekeeping menu data with a GET whose params query is the request bean's JSON
 * after EncodedUtil.toGBK.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingMenuBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingMenuBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingMenuContract;
import cn.galdetix.amain.yicommunity.main.realty.utils.EncodedUtil;

import com.google.gson.Gson;

import rx.Observable;
import rx.schedulers.Schedulers;

public class HouseKeepingMenuModel extends BaseModel implements HouseKeepingMenuContract.Model {

    @Override
    public Observable<HouseKeepingMenuBean> requestHouseKeepingMenu(RequestHouseKeepingMenuBean requestBean) {
        // The query parameter is declared encoded, so this string goes into the URL exactly as
        // toGBK returns it.
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(requestBean));
        // The Observable is cold: no request is made until something subscribes, and the call then
        // runs on the IO scheduler.
        return HttpHelper.getService(HouseKeepingService.class).requestHouseKeepingMenu(paramsStr).subscribeOn(Schedulers.io());
    }
}
