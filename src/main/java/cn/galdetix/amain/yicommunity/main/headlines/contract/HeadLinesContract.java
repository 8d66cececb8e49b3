/*
 * Ties the headline screen's view, model and presenter together: the presenter takes a request
 * bean and hands it to the model, which returns an Observable, and the parsed result is passed
 * back to the view. There are two flows: the headline list, and content looked up by a
 * RequestFromFidBean.
 */
package cn.galdetix.amain.yicommunity.main.headlines.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.main.headlines.bean.HeadLinesBean;
import cn.galdetix.amain.yicommunity.main.headlines.bean.HeadLinesContentBean;
import cn.galdetix.amain.yicommunity.main.headlines.bean.RequestHeadLinesBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromFidBean;

import rx.Observable;

public interface HeadLinesContract {
    interface View extends BaseContract.View {
        void responseHeadLines(HeadLinesBean bean);

        void responseHeadLinesContent(HeadLinesContentBean bean);
    }

    interface Model extends BaseContract.Model {
        Observable<HeadLinesBean> requestHeadLines(RequestHeadLinesBean bean);

        Observable<HeadLinesContentBean> requestHeadLinesContent(RequestFromFidBean bean);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestHeadLines(RequestHeadLinesBean bean);

        void requestHeadLinesContent(RequestFromFidBean bean);
    }
}
