/*
 * Maps each model call to one SocialityService method built by HttpHelper. The endpoint constants
 * serve as URLs, except in requestByFid, where the caller picks the URL.
 */
package cn.galdetix.amain.yicommunity.main.sociality.model;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.entity.bean.LikeResultBean;
import cn.galdetix.amain.yicommunity.entity.bean.SocialityListBean;
import cn.galdetix.amain.yicommunity.main.sociality.contract.SocialityContract;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 动态列表取当前小区（UserHelper.communityCode）的；每个请求都带当前 token，在 io 线程上发出。
 */
public class SocialityModel extends BaseModel implements SocialityContract.Model {

    @Override
    public Observable<SocialityListBean> requestSocialityList(int type, int page, int pageSize) {
        // UserHelper.communityCode is read each time this runs, so a change of community applies
        // from the next list request.
        return HttpHelper.getService(SocialityService.class)
                .requestSocialityList(SocialityService.requestSocialityList, Constants.token(), UserHelper.communityCode, type, page, pageSize)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<LikeResultBean> requestLike(String fid) {
        // The reply is typed LikeResultBean so the presenter can hand the new like to the view.
        return HttpHelper.getService(SocialityService.class)
                .requestLike(SocialityService.requestLike, Constants.token(), fid)
                .subscribeOn(Schedulers.io());
    }

    /**
     * One form request serves unlike, delete and comment delete; only the url differs, and fid
     * names a moment or a comment depending on it.
     */
    @Override
    public Observable<BaseBean> requestByFid(String url, String fid) {
        return HttpHelper.getService(SocialityService.class)
                .requestByFid(url, Constants.token(), fid)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<BaseBean> requestComment(String fid, String content, String replyFid) {
        return HttpHelper.getService(SocialityService.class)
                .requestComment(SocialityService.requestComment, Constants.token(), fid, content, replyFid)
                .subscribeOn(Schedulers.io());
    }
}
