/*
 * Declares the MVP contract for the community picker. The Presenter issues two community requests
 * with Params. The View receives either list of CommunitySelectBean.DataBean.CommunitiesBean, or
 * an error callback. The Model returns an rx Observable of CommunitySelectBean.
 */
package cn.galdetix.amain.yicommunity.main.picker.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.entity.bean.CommunitySelectBean;

import java.util.List;

import rx.Observable;

public interface CommunityPickerContract {
    interface View extends BaseContract.View {
        void responseCommunitys(final List<CommunitySelectBean.DataBean.CommunitiesBean> list);

        void responseAllCommunitys(final List<CommunitySelectBean.DataBean.CommunitiesBean> list);

        /**
         * Only the all-communities request has an error callback on the View; requestCommunitys
         * has no failure method here.
         */
        void responseAllCommunitysErr();
    }

    interface Presenter extends BaseContract.Presenter {
        void requestCommunitys(Params params);

        void requestAllCommunitys(Params params);
    }

    interface Model extends BaseContract.Model {
        /**
         * The Model has one request method, and it returns the whole response bean rather than the
         * nested community list the View methods take.
         */
        Observable<CommunitySelectBean> requestCommunitys(Params params);
    }
}
