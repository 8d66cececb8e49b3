/*
 * Builds the network calls behind the sale-house form: community lookup, address and city-area
 * pickers, sale-house condition data, saving or updating a listing with photos, loading a saved
 * listing, and asking for a verification code. Most methods serialize a typed request bean with
 * Gson, pass it through EncodedUtil.toGBK, and send it as one string to a RealtyService method.
 * The community and verify-code calls instead send separate fields to ApiService. Every method
 * returns an Observable subscribed on the IO scheduler, so the request work runs off the caller's
 * thread, and the caller chooses where results are observed.
 */
package cn.galdetix.amain.yicommunity.main.realty.model;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.common.ApiService;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.entity.bean.CommunitySelectBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.AddressSubBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.CityAreasBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestAddressSubBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestCityAreasBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromActionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestHouseDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestSaleHouseSaveBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.SaleHouseConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.UsedDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.SaleHouseContract;
import cn.galdetix.amain.yicommunity.main.realty.utils.EncodedUtil;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Holds no fields, and each call builds its own Gson and multipart builder, so calls share no
 * state.
 */
public class SaleHouseModel extends BaseModel implements SaleHouseContract.Model {

    @Override
    public Observable<CommunitySelectBean> requestCommunitys(Params params) {
        // The six query values are logged one by one at error level before the request is built.
        ALog.e(params.sc);
        ALog.e(params.page);
        ALog.e(params.pageSize);
        ALog.e(params.province);
        ALog.e(params.city);
        ALog.e(params.county);
        // page and pageSize become strings by concatenation, so page 2 with size 20 is sent as "2"
        // and "20". The trailing argument is passed as null.
        return HttpHelper.getService(ApiService.class).requestCommunitys(ApiService.requestCommunitys, params.sc, params.page + "", params.pageSize + "", params.province, params.city, params.county, null).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<AddressSubBean> requestAddressSub(RequestAddressSubBean request) {
        // The whole bean travels as one string parameter, and Gson by default leaves null fields
        // out of the JSON.
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(request));
        return HttpHelper.getService(RealtyService.class).requestAddressSub(paramsStr).subscribeOn(Schedulers.io());

    }

    @Override
    public Observable<CityAreasBean> requestCityAreas(RequestCityAreasBean requestCity) {
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(requestCity));
        return HttpHelper.getService(RealtyService.class).requestCityAreas(paramsStr).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SaleHouseConditionBean> requestSaleHouseCondition(RequestFromActionBean request) {
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(request));
        return HttpHelper.getService(RealtyService.class).requestSaleHouseCondition(paramsStr).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ResponseBean> requestSaleHouseSave(RequestSaleHouseSaveBean request, List<File> files) {
        // Form fields go in the encoded JSON string and photos go in the separate multipart body,
        // and the service call receives both together.
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(request));
        // FORM type makes the body multipart/form-data, which lets text and file parts sit side by
        // side.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        ALog.d("PublishNeighbourModel", "上传=============");
        // A null or empty list adds one empty "usedFile" field, and the request is still sent.
        if(files != null && files.size() >0){
            for (final File f : files) {
                ALog.d("PublishNeighbourModel", "上传图片：" + f.getAbsolutePath());
                // Every file is labelled image/jpeg whatever its real format, and OkHttp reads the
                // file only when the body is written, so the file must still exist when the
                // request runs.
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), f);
                // Each photo reuses the part name usedFile, so three files become three repeated
                // usedFile parts in list order, each carrying the file's own name.
                builder.addFormDataPart("usedFile", f.getName(), requestBody);
            }
        } else {
            builder.addFormDataPart("usedFile", "");
        }
        return HttpHelper.getService(RealtyService.class).requestSaleHouseSave(paramsStr,builder.build()).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<UsedDetailsBean> requestSaleHouseDetails(RequestHouseDetailsBean request) {
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(request));
        // Loads a saved listing through the same requestUsedDetails call that
        // UsedHouseDetailsModel uses, which returns a UsedDetailsBean.
        return HttpHelper.getService(RealtyService.class).requestUsedDetails(paramsStr).subscribeOn(Schedulers.io());

    }

    @Override
    public Observable<ResponseBean> requestSaleHouseUpdate(RequestSaleHouseSaveBean request, List<File> files) {
        // Builds the body exactly as requestSaleHouseSave does, including the lone empty usedFile
        // part when there are no photos. Only the target service method differs.
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(request));
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        ALog.d("PublishNeighbourModel", "上传=============");
        if (files != null && files.size() > 0) {
            for (final File f : files) {
                ALog.d("PublishNeighbourModel", "上传图片：" + f.getAbsolutePath());
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), f);
                builder.addFormDataPart("usedFile", f.getName(), requestBody);
            }
        } else {
            builder.addFormDataPart("usedFile", "");
        }
        return HttpHelper.getService(RealtyService.class).requestSaleHouseUpdate(paramsStr, builder.build()).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<BaseBean> requestVerifyCode(Params params) {
        // The endpoint comes from ApiService.requestVerifyCode, and sc, phoneNo and verifyType are
        // passed through unchanged; no token or password goes with a seller's phone.
        return HttpHelper.getService(ApiService.class).requestVerifyCode(ApiService.requestVerifyCode, null, params.sc, params.phoneNo, params.verifyType, null).subscribeOn(Schedulers.io());
    }

}
