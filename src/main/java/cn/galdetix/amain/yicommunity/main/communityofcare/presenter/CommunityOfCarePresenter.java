/*
 * Drives the community care screens: each public method builds a request, hands it to the model
 * and reports the answer to the view. The query methods serialize a PropertyServiceRequestBean
 * with Gson, pass the JSON through EncodedUtil.toGBK and send it as the params string. The upload
 * method first compresses the files and then builds a multipart form. Every reply is observed on
 * the Android main thread; a body code of 200 goes to view.start, any other code goes to
 * view.error with the body's message, and stream errors go to the presenter's error method.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.common.luban.Luban;
import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.COCAddApplyPeopleRequestBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.COCQueryApplyListResultBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.COCQueryApplyOpenResultBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.COCQueryApplyPeopleResultBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.PropertyServiceRequestBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.QueryElectionResultBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.contract.CommunityOfCareContract;
import cn.galdetix.amain.yicommunity.main.communityofcare.model.CommunityOfCareModel;
import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;
import cn.galdetix.amain.yicommunity.main.realty.utils.EncodedUtil;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommunityOfCarePresenter extends BasePresenter<CommunityOfCareContract.View, CommunityOfCareContract.Model> implements CommunityOfCareContract.Presenter {

    public CommunityOfCarePresenter(CommunityOfCareContract.View view) {
        super(view);
    }

    /**
     * Supplies a new CommunityOfCareModel, whose calls run their network work on the IO scheduler.
     */
    @NonNull
    @Override
    protected CommunityOfCareContract.Model createModel() {
        return new CommunityOfCareModel();
    }

    /**
     * 查询当前申请列表
     */
    @Override
    public void queryApplyList() {
        // Carries the token from Constants and the user's community code from UserHelper, with
        // null for the last argument.
        PropertyServiceRequestBean psrb = new PropertyServiceRequestBean(Constants.token(), "queryNoticeList", UserHelper.communityCode, null);
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(psrb));
        mRxManager.add(
                mModel.queryApplyList(paramsStr)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bean -> {
                            // The HTTP call can succeed while the server reports failure in the
                            // body, so the code field, not the transport status, decides between
                            // start and error.
                            if (bean.getCode() == 200) {
                                getView().start(bean);
                            } else {
                                getView().error(bean.getMsg());
                            }
                        }, this::error));
    }

    /**
     * 根据ID查询业务公告详情
     */
    @Override
    public void queryApplyOpen(String applyOpenFid) {
        // Three-argument form: the token, the action name and the id of the notice to open.
        PropertyServiceRequestBean psrb = new PropertyServiceRequestBean(Constants.token(), "queryApplyOpen", applyOpenFid);
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(psrb));
        mRxManager.add(
                mModel.queryApplyOpen(paramsStr)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bean -> {
                            if (bean.getCode() == 200) {
                                getView().start(bean);
                            } else {
                                getView().error(bean.getMsg());
                            }
                        }, this::error));
    }

    /**
     * 添加业主申请
     */
    @Override
    public void addApplyPeople(COCAddApplyPeopleRequestBean addApplyPeopleRequestBean, List<File> photoFiles, List<File> accessoryFiles) {
        // Compression runs on the computation scheduler, and the result arrives on the main thread
        // as a list of lists read by position: the code treats index 0 as the photos and index 1
        // as the accessory files.
        Luban.get(App.mContext).loads(photoFiles, accessoryFiles).load(photoFiles).putGear(3).asLists().subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(fileLists -> {
            List<File> photo = fileLists.get(0);
            List<File> accessory = fileLists.get(1);
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // The request bean is sent as plain JSON in the params form field, without the
            // EncodedUtil step that the query methods apply.
            String params = new Gson().toJson(addApplyPeopleRequestBean);
            builder.addFormDataPart("params", params);
            ALog.d("PublishNeighbourModel", "上传=============");
            // A null or empty list adds no parts. Each file becomes its own part under the
            // repeated name photo, labeled image/jpeg whatever its real type, with the file name
            // as the part's filename.
            if (null != photo && photo.size() > 0) {
                for (File f : photo) {
                    ALog.d("PublishNeighbourModel", "上传图片：" + f.getAbsolutePath());
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), f);
                    builder.addFormDataPart("photo", f.getName(), requestBody);
                }
            }

            // Accessory files follow the same pattern under the repeated part name accessory, and
            // they are also labeled image/jpeg.
            if (null != accessory && accessory.size() > 0) {
                for (File f : accessory) {
                    ALog.d("PublishNeighbourModel", "上传图片：" + f.getAbsolutePath());
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), f);
                    builder.addFormDataPart("accessory", f.getName(), requestBody);
                }
            }
            // The upload starts only after compression has produced the files. Its subscription is
            // registered with mRxManager, and it reports through the same code check as the
            // queries.
            mRxManager.add(
                    mModel.addApplyPeople(builder.build())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(bean -> {
                                if (bean.getCode() == 200) {
                                    getView().start(bean);
                                } else {
                                    getView().error(bean.getMsg());
                                }
                            }, this::error));
        }, this::error);
    }

    /**
     * 查询业主申请结果
     */
    @Override
    public void queryApplyPeopleResult(String applyOpenFid) {
        // Builds the request in two levels with setters: the action and fid go inside
        // BusinessParamsBean, and the token sits on the outer bean.
        PropertyServiceRequestBean.BusinessParamsBean businessParamsBean = new PropertyServiceRequestBean.BusinessParamsBean();
        businessParamsBean.setAction("queryApplyPeopleResult");
        businessParamsBean.setApplyOpenFid(applyOpenFid);
        PropertyServiceRequestBean requestBean = new PropertyServiceRequestBean();
        requestBean.setToken(Constants.token());
        requestBean.setBusinessParams(businessParamsBean);
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(requestBean));
        mRxManager.add(
                mModel.queryApplyPeopleResult(paramsStr)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bean -> {
                            if (bean.getCode() == 200) {
                                getView().start(bean);
                            } else {
                                getView().error(bean.getMsg());
                            }
                        }, this::error));
    }

    /**
     * 查询选举结果
     */
    @Override
    public void queryElectionResult(String applyOpenFid) {
        // Same two-level shape as queryApplyPeopleResult, differing only in the action name; the
        // order of the setter calls does not change the serialized content.
        PropertyServiceRequestBean.BusinessParamsBean businessParamsBean = new PropertyServiceRequestBean.BusinessParamsBean();
        businessParamsBean.setApplyOpenFid(applyOpenFid);
        businessParamsBean.setAction("queryElectionResult");
        PropertyServiceRequestBean requestBean = new PropertyServiceRequestBean();
        requestBean.setToken(Constants.token());
        requestBean.setBusinessParams(businessParamsBean);

        // Gson serializes the nested bean together with its outer bean, so one params string
        // carries both levels.
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(requestBean));
        mRxManager.add(
                mModel.queryElectionResult(paramsStr)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bean -> {
                            if (bean.getCode() == 200) {
                                getView().start(bean);
                            } else {
                                getView().error(bean.getMsg());
                            }
                        }, this::error));
    }
}
