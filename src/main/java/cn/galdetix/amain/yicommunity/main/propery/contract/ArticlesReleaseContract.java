/*
 * Defines the MVP contract for the property module's article-release records. The Model returns
 * RxJava Observables of response beans, and the Presenter exposes matching void methods that start
 * each request. Listing, detail, adding with files, deleting and fetching houses pair up one to
 * one, with the Presenter's requestMyhouse matching the Model's requestHouses.
 */
package cn.galdetix.amain.yicommunity.main.propery.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.entity.bean.MyHousesBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.ArticlesReleaseDetailBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.ArticlesReleaseListBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.RequestPropertyBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

import java.io.File;
import java.util.List;

import rx.Observable;

public interface ArticlesReleaseContract {

    /**
     * Adds no callbacks of its own, so only the methods of BaseContract.View are available to
     * report results.
     */
    interface View extends BaseContract.View {}

    interface Model extends BaseContract.Model {
        Observable<ArticlesReleaseListBean> requestArticlesReleaseList(RequestPropertyBean params);
        Observable<ArticlesReleaseDetailBean> requestArticlesReleaseDetail(RequestPropertyBean params);
        Observable<BaseBean> requestArticlesReleaseAdd(RequestPropertyBean params, List<File> files);
        Observable<BaseBean> requestArticlesReleaseDelete(RequestPropertyBean params);
        Observable<MyHousesBean> requestHouses(Params params);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestArticlesReleaseList(RequestPropertyBean params);
        void requestArticlesReleaseDetail(RequestPropertyBean params);
        void requestArticlesReleaseAdd(RequestPropertyBean params, List<File> files);
        void requestArticlesReleaseDelete(RequestPropertyBean params);
        void requestMyhouse(Params params);

    }
}
