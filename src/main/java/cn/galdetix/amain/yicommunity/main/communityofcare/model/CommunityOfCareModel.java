/*
 * Implements the contract's model by forwarding each request to this feature's Retrofit service,
 * fetched from HttpHelper on every call, and moving the subscription onto the IO scheduler. Each
 * method returns the service's Observable unchanged apart from that scheduler, so nothing runs
 * until a caller subscribes. Callers such as the presenter switch back to the main thread
 * themselves. String arguments are passed straight through, so they must already be in the form
 * the service expects.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.COCQueryApplyListResultBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.COCQueryApplyOpenResultBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.COCQueryApplyPeopleResultBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.QueryElectionResultBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.contract.CommunityOfCareContract;
import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

import okhttp3.MultipartBody;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CommunityOfCareModel extends BaseModel implements CommunityOfCareContract.Model {


    @Override
    public Observable<COCQueryApplyListResultBean> queryApplyList(String params) {
        return HttpHelper.getService(CommunityOfCareService.class)
                .queryApplyList(params)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<COCQueryApplyOpenResultBean> queryApplyOpen(String params) {
        return HttpHelper.getService(CommunityOfCareService.class)
                .queryApplyOpen(params)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The multipart body is built entirely by the caller; this method only schedules its upload on
     * the IO scheduler.
     */
    @Override
    public Observable<BaseBean> addApplyPeople(MultipartBody file) {
        return HttpHelper.getService(CommunityOfCareService.class)
                .addApplyPeople(file)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<COCQueryApplyPeopleResultBean> queryApplyPeopleResult(String params) {
        return HttpHelper.getService(CommunityOfCareService.class)
                .queryApplyPeopleResult(params)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<QueryElectionResultBean> queryElectionResult(String params) {
        return HttpHelper.getService(CommunityOfCareService.class)
                .queryElectionResult(params)
                .subscribeOn(Schedulers.io());
    }

}
