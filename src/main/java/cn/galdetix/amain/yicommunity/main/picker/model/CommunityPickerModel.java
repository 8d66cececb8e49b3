/*
 * Turns Params into the community-list call. page and pageSize are sent as strings, a null
 * province, city or county leaves that level unrestricted, and the final argument is always null.
 * The call is subscribed on the io scheduler; the presenter moves results to the main thread.
 */
package cn.galdetix.amain.yicommunity.main.picker.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.common.ApiService;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.entity.bean.CommunitySelectBean;
import cn.galdetix.amain.yicommunity.main.picker.contract.CommunityPickerContract;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * @Description CommunityPicker的Model：省市区为 null 时不限地区。
 */
public class CommunityPickerModel extends BaseModel implements CommunityPickerContract.Model {

    @Override
    public Observable<CommunitySelectBean> requestCommunitys(Params params) {
        return HttpHelper.getService(ApiService.class)
                .requestCommunitys(ApiService.requestCommunitys, params.sc, params.page + "", params.pageSize + "", params.province, params.city, params.county, null)
                .subscribeOn(Schedulers.io());
    }
}
