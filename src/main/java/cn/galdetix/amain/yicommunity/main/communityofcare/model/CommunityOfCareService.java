/*
 * Declares the Retrofit endpoints for the community care screens, each returning an RxJava 1
 * Observable. The first group puts a full URL built from BASE_URL in each annotation, and Retrofit
 * uses such an absolute URL in place of any base URL. The last two methods take their address at
 * call time through @Url, with the questionnaire constants as values for it. Query methods send a
 * single params string marked encoded, so Retrofit inserts it into the URL without encoding it
 * again.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.model;

import cn.galdetix.amain.yicommunity.main.communityofcare.bean.COCQueryApplyListResultBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.COCQueryApplyOpenResultBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.COCQueryApplyPeopleResultBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.QueryElectionResultBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.VoteDetailBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface CommunityOfCareService {
    String BASE_URL = "https://203.0.113.10:8070/credit";

    @GET(BASE_URL + "/api/v2/communityCare/center")
    Observable<COCQueryApplyListResultBean> queryApplyList(@Query(value = "params", encoded = true) String params);

    @GET(BASE_URL + "/api/v2/apply/apply_people")
    Observable<COCQueryApplyOpenResultBean> queryApplyOpen(@Query(value = "params", encoded = true) String params);

    /**
     * Sends the whole prebuilt multipart form as the body, so part names and content types are
     * decided by the caller.
     */
    @POST(BASE_URL + "/api/v2/apply/apply_people")
    Observable<BaseBean> addApplyPeople(@Body MultipartBody file);

    @GET(BASE_URL + "/api/v2/apply/apply_people")
    Observable<COCQueryApplyPeopleResultBean> queryApplyPeopleResult(@Query(value = "params", encoded = true) String params);


    @GET(BASE_URL + "/api/v2/apply/apply_election_result")
    Observable<QueryElectionResultBean> queryElectionResult(@Query(value = "params", encoded = true) String params);

    String BASE_QUS_URL = "https://survey-host.example/survey";
    String requestQuestionnaireDetail = BASE_QUS_URL + "/api/v2/activity";
    String requestQuestionnaireSubmit = BASE_QUS_URL + "/api/v2/activity";
    String requestQuestionnaireList = BASE_QUS_URL + "/api/v2/activity";

    /**
     * The annotation has no path, so the url argument supplies the whole request address, such as
     * one of the questionnaire constants above.
     */
    @GET
    Observable<VoteDetailBean> requestVoteDetail(@Url String url, @Query(value = "params", encoded = true) String params);

    @POST
    Observable<ResponseBean> requestVoteSave(@Url String url, @Query(value = "params", encoded = true) String params);


}
