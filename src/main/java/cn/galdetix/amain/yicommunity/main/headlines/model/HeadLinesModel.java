/*
 * Turns request beans into calls on HeadlinesService: each method serializes its bean to JSON with
 * Gson, converts the string with EncodedUtil.toGBK and passes it as the single params query value.
 * Both returned Observables are subscribed on the IO scheduler, so the network call leaves the
 * caller's thread, and HeadLinesPresenter moves the results back to the main thread.
 */
package cn.galdetix.amain.yicommunity.main.headlines.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.main.headlines.bean.HeadLinesBean;
import cn.galdetix.amain.yicommunity.main.headlines.bean.HeadLinesContentBean;
import cn.galdetix.amain.yicommunity.main.headlines.bean.RequestHeadLinesBean;
import cn.galdetix.amain.yicommunity.main.headlines.contract.HeadLinesContract;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromFidBean;
import cn.galdetix.amain.yicommunity.main.realty.utils.EncodedUtil;

import com.google.gson.Gson;

import rx.Observable;
import rx.schedulers.Schedulers;

public class HeadLinesModel extends BaseModel implements HeadLinesContract.Model {
    @Override
    public Observable<HeadLinesBean> requestHeadLines(RequestHeadLinesBean bean) {
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(bean));
        return HttpHelper.getService(HeadlinesService.class).requestHeadLines(paramsStr).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<HeadLinesContentBean> requestHeadLinesContent(RequestFromFidBean bean) {
        // This uses the same endpoint and encoding as the list request; only the request bean and
        // the parsed response type differ.
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(bean));
        return HttpHelper.getService(HeadlinesService.class).requestHeadLinesContent(paramsStr).subscribeOn(Schedulers.io());
    }
}
