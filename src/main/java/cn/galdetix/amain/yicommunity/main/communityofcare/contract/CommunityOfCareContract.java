/*
 * MVP contract that pairs a Model, a View and a Presenter. The Model exposes five rx Observables:
 * four are built from a request body string and one from a multipart body. The Presenter exposes
 * matching void calls that take plain ids or a bean plus file lists. The View adds nothing beyond
 * BaseContract.View.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.COCAddApplyPeopleRequestBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.COCQueryApplyListResultBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.COCQueryApplyOpenResultBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.COCQueryApplyPeopleResultBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.QueryElectionResultBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;

import rx.Observable;

public interface CommunityOfCareContract {
    interface Model extends BaseContract.Model {
        Observable<COCQueryApplyListResultBean> queryApplyList(String requestBody);

        Observable<COCQueryApplyPeopleResultBean> queryApplyPeopleResult(String requestBody);

        Observable<QueryElectionResultBean> queryElectionResult(String requestBody);

        Observable<COCQueryApplyOpenResultBean> queryApplyOpen(String requestBody);

        /**
         * Unlike the query methods this takes a MultipartBody, so a caller holding the presenter's
         * request bean and its image and attachment File lists has to pack all of them into this
         * single body first.
         */
        Observable<BaseBean> addApplyPeople(MultipartBody multipartBody);
    }

    interface View extends BaseContract.View {

    }

    interface Presenter extends BaseContract.Presenter {
        void queryApplyList();

        void queryApplyPeopleResult(String applyOpenFid);

        void queryElectionResult(String applyOpenFid);

        void queryApplyOpen(String applyOpenFid);

        void addApplyPeople(COCAddApplyPeopleRequestBean requestBean, List<File> imgFileList, List<File> attachmentFileList);
    }
}
