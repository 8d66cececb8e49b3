/*
 * Drives the house-list screen for three listing kinds, fresh, used and rent, each with a
 * condition request and a list request. Each of these six methods subscribes to the matching model
 * Observable, observes on the Android main thread and registers the subscription with mRxManager.
 * On code 200 the whole response bean goes to the view's matching response method. Other codes
 * send the server message to the view's error, and stream errors go to the presenter's error.
 * postImage skips the model and posts a fixed listing payload, plus a photo when one is found,
 * straight to RealtyService.
 */
package cn.galdetix.amain.yicommunity.main.realty.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestHouseListBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.HouseListContract;
import cn.galdetix.amain.yicommunity.main.realty.model.HouseListModel;
import cn.galdetix.amain.yicommunity.main.realty.model.RealtyService;
import cn.galdetix.amain.yicommunity.main.realty.utils.EncodedUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HouseListPresenter extends BasePresenter<HouseListContract.View, HouseListContract.Model> implements HouseListContract.Presenter {

    public HouseListPresenter(HouseListContract.View mView) {
        super(mView);
    }

    @Override
    @NonNull
    protected HouseListContract.Model createModel() {
        return new HouseListModel();
    }

    /**
     * Does nothing, so the screen must call the request methods itself.
     */
    @Override
    public void start(Object request) {

    }

    @Override
    public void clear() {

    }


    @Override
    public void requestFreshCondition(RequestConditionBean requestCondition) {
        // Passes the full bean rather than its data, so the view reads both the code and the
        // payload itself.
        mRxManager.add(mModel.requestFreshCondition(requestCondition).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            if (bean.getCode() == 200) {
                getView().responseFreshCondition(bean);
            } else {
                getView().error(bean.getMsg());
            }
        }, this::error));
    }

    @Override
    public void requestUsedCondition(RequestConditionBean requestCondition) {
        // Same flow as requestFreshCondition, using the used-house model call and view callback.
        mRxManager.add(mModel.requestUsedCondition(requestCondition).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            if (bean.getCode() == 200) {
                getView().responseUsedCondition(bean);
            } else {
                getView().error(bean.getMsg());
            }
        }, this::error));
    }

    @Override
    public void requestRentCondition(RequestConditionBean requestCondition) {
        // Same flow again, for rent conditions.
        mRxManager.add(mModel.requestRentCondition(requestCondition).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            if (bean.getCode() == 200) {
                getView().responseRentCondition(bean);
            } else {
                getView().error(bean.getMsg());
            }
        }, this::error));
    }

    @Override
    public void requestFreshHouseList(RequestHouseListBean requestHouseList) {
        // List requests follow the condition pattern, and each kind has its own view callback, so
        // results never cross between kinds.
        mRxManager.add(mModel.requestFreshHouseList(requestHouseList).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            if (bean.getCode() == 200) {
                getView().responseFreshHouseList(bean);
            } else {
                getView().error(bean.getMsg());
            }
        }, this::error));
    }

    @Override
    public void requestUsedHouseList(RequestHouseListBean requestHouseList) {
        // Same as requestFreshHouseList, for used houses.
        mRxManager.add(mModel.requestUsedHouseList(requestHouseList).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            if (bean.getCode() == 200) {
                getView().responseUsedHouseList(bean);
            } else {
                getView().error(bean.getMsg());
            }
        }, this::error));
    }

    @Override
    public void requestRentHouseList(RequestHouseListBean requestHouseList) {
        // Same as requestFreshHouseList, for rent listings.
        mRxManager.add(mModel.requestRentHouseList(requestHouseList).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            if (bean.getCode() == 200) {
                getView().responseRentHouseList(bean);
            } else {
                getView().error(bean.getMsg());
            }
        }, this::error));
    }

    /**
     * Posts a fixed add-listing payload with a token and a businessParams object, and optionally
     * one local photo, to RealtyService.postImage.
     */
    @Override
    public void postImage() {
        // The payload is a Java string literal, so its escaped newline and quotes must stay
        // escaped for the server to receive valid JSON. Like the model requests, it goes through
        // EncodedUtil.toGBK before sending.
        String paramsStr = "{\"token\":\"YOUR_TOKEN\",\"businessParams\":{\"action\":\"addUsed\",\"communityName\":\"凯宾斯基\",\"name\":\"用户添加二手房标题\",\"property\":\"70\",\"price\":\"120\",\"room\":\"3\",\"hall\":\"2\",\"toilet\":\"1\",\"area\":\"140\",\"orientation\":\"东\",\"storey\":\"3层共6层\",\"fitmentHouse\":\"精装修\",\"type\":\"普通住宅\",\"time\":\"2007年\",\"feature\":\"核心卖点\\n核心卖点内容,其实还真是挺好的'啊啊'.\",\"mindset\":\"业主心态\",\"circum\":\"小区配套\",\"services\":\"服务介绍\",\"sellerName\":\"卖家姓名\",\"sellerPhone\":13000000000,\"province\":440000,\"city\":441300,\"county\":441302,\"town\":441302008,\"coords\":\"114.419061,23.113157\",\"location\":\"鹅城国际\",\"tags\":\"第一标签,第二标签,第三标签\"}}";
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        ALog.d("PublishNeighbourModel", "上传=============");
        String filePath = "sdcard/tmskimage/abc.jpg";
        File f = new File(filePath);
        // The photo part is added only when the file exists. Its part name is file, not the
        // usedFile name used by SaleHouseModel.
        if (new File(filePath).exists()) {
            ALog.d("PublishNeighbourModel", "上传图片：" + f.getAbsolutePath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), f);
            builder.addFormDataPart("file", f.getName(), requestBody);
        }
        // Code 200 does not update the view; other codes show the server message and stream errors reach error().
        mRxManager.add(HttpHelper.getService(RealtyService.class).postImage(EncodedUtil.toGBK(paramsStr), builder.build()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            if (bean.getCode() == 200) {
            } else {
                getView().error(bean.getMsg());
            }
        }, this::error));
    }
}
