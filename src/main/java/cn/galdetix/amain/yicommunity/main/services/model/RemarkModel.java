/*
 * Builds the two remark requests through HttpHelper's RemarkService, adding the current token from
 * Constants.token() to each and passing the endpoint constants from RemarkService as the URL.
 */
package cn.galdetix.amain.yicommunity.main.services.model;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.services.bean.RemarkListBean;
import cn.galdetix.amain.yicommunity.main.services.contract.RemarkContract;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RemarkModel extends BaseModel implements RemarkContract.Model {

    @Override
    public Observable<RemarkListBean> requestRemarkList(String merchantFid, int page, int pageSize) {
        // subscribeOn(Schedulers.io()) makes the call run on an io thread once the presenter
        // subscribes; the presenter then moves the result to the main thread.
        return HttpHelper.getService(RemarkService.class)
                .requestRemarkList(RemarkService.requestRemarkList, Constants.token(), merchantFid, page, pageSize)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<BaseBean> requestRemarkAdd(String merchantFid, String content) {
        return HttpHelper.getService(RemarkService.class)
                .requestRemarkAdd(RemarkService.requestRemarkAdd, Constants.token(), merchantFid, content)
                .subscribeOn(Schedulers.io());
    }
}
