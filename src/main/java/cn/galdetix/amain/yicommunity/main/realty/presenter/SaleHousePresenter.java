/*
 * Backs the house-for-sale form. It loads communities, sub-addresses, city areas, form options and
 * existing details, requests a verification code, and saves or updates the listing with photos.
 * Each call goes through the model and is observed on the Android main thread. A failing reply
 * shows a warning tip rather than calling the view, and stream errors go to error. Save and update
 * first compress the photos with Luban on the computation scheduler, then upload the compressed
 * files with the request, so the upload never starts before compression finishes.
 */
package cn.galdetix.amain.yicommunity.main.realty.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.common.luban.Luban;
import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestAddressSubBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestCityAreasBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromActionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestHouseDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestSaleHouseSaveBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.SaleHouseContract;
import cn.galdetix.amain.yicommunity.main.realty.model.SaleHouseModel;
import cn.galdetix.amain.yicommunity.main.realty.view.SaleHouseFragment;

import java.io.File;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SaleHousePresenter extends BasePresenter<SaleHouseContract.View, SaleHouseContract.Model> implements SaleHouseContract.Presenter {

    public SaleHousePresenter(SaleHouseContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected SaleHouseContract.Model createModel() {
        return new SaleHouseModel();
    }

    @Override
    public void requestCommunitys(Params params) {
        mRxManager.add(mModel.requestCommunitys(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // This reply uses a different envelope: the code and message sit under
                    // getOther() rather than on the bean. Only the communities list inside
                    // getData() reaches the view.
                    if (bean.getOther().getCode() == 200) {
                        getView().responseCommunitys(bean.getData().getCommunities());
                    } else {
                        showWarningTips(bean.getOther().getMessage());
                    }
                }, this::error));
    }

    @Override
    public void requestAddressSub(RequestAddressSubBean request) {
        mRxManager.add(mModel.requestAddressSub(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // The sub-address, city-area, condition and detail replies use the top-level
                    // getCode and getMsg, and they pass the whole bean on code 200.
                    if (bean.getCode() == 200) {
                        getView().responseAddressSub(bean);
                    } else {
                        showWarningTips(bean.getMsg());
                    }
                }, this::error));
    }

    @Override
    public void requestCityAreas(RequestCityAreasBean requestCity) {
        mRxManager.add(mModel.requestCityAreas(requestCity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == 200) {
                        getView().responseCityAreas(bean);
                    } else {
                        showWarningTips(bean.getMsg());
                    }
                }, this::error));
    }

    @Override
    public void requestSaleHouseCondition(RequestFromActionBean request) {
        mRxManager.add(mModel.requestSaleHouseCondition(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == 200) {
                        getView().responseSaleHouseCondition(bean);
                    } else {
                        showWarningTips(bean.getMsg());
                    }
                }, this::error));
    }

    /**
     * Compression runs with putGear(3) on Schedulers.computation(), and its result list is
     * observed on the main thread. The upload is started inside that result callback, so it
     * receives the compressed files rather than mFiles, and a compression error goes straight to
     * error with no upload.
     */
    @Override
    public void requestSaleHouseSave(RequestSaleHouseSaveBean request, List<File> mFiles) {
        // compress the images first, then upload them with the request
        Luban.get(App.mContext)
                .load(mFiles)
                .putGear(3)
                .asList()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(files -> {
                    // Logs the thread name, which is the main thread because of the observeOn
                    // above. It then logs each compressed file's absolute path and length in
                    // bytes, tagged with SaleHouseFragment's simple name.
                    ALog.e(Thread.currentThread().getName());
                    for (int i = 0; i < files.size(); i++) {
                        ALog.d(SaleHouseFragment.class.getSimpleName(), files.get(i).getAbsoluteFile() + " --- length----" + files.get(i).length());
                    }
                    // The upload sends the compressed list, not the caller's mFiles, and treats
                    // 200 or 204 as success.
                    mRxManager.add(mModel.requestSaleHouseSave(request, files)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(bean -> {
                                if (bean.getCode() == 200 || bean.getCode() == 204) {
                                    // On success, the server message is shown as a success tip and
                                    // then the whole bean goes to responseSaleHouseSave.
                                    showSuccessTips(bean.getMsg());
                                    getView().responseSaleHouseSave(bean);
                                } else {
                                    showWarningTips(bean.getMsg());
                                }
                            }, this::error));
                }, this::error);
    }

    /**
     * Loads an existing sale listing; only code 200 passes the bean to responseSaleHouseDetails.
     */
    @Override
    public void requestSaleHouseDetails(RequestHouseDetailsBean request) {
        mRxManager.add(mModel.requestSaleHouseDetails(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == 200) {
                        getView().responseSaleHouseDetails(bean);
                    } else {
                        showWarningTips(bean.getMsg());
                    }
                }, this::error));
    }

    /**
     * Same two-step flow as requestSaleHouseSave, except that the model's update call carries the
     * compressed files.
     */
    @Override
    public void requestSaleHouseUpdate(RequestSaleHouseSaveBean request, List<File> mFiles) {
        // compress the images first, then upload them with the request
        Luban.get(App.mContext)
                .load(mFiles)
                .putGear(3)
                .asList()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(files -> {
                    ALog.e(Thread.currentThread().getName());
                    for (int i = 0; i < files.size(); i++) {
                        ALog.d(SaleHouseFragment.class.getSimpleName(), files.get(i).getAbsoluteFile() + " --- length----" + files.get(i).length());
                    }
                    mRxManager.add(mModel.requestSaleHouseUpdate(request, files)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(bean -> {
                                if (bean.getCode() == 200 || bean.getCode() == 204) {
                                    showSuccessTips(bean.getMsg());
                                    // Update reuses responseSaleHouseSave, so the view gets the
                                    // same callback for a new listing and an edited one.
                                    getView().responseSaleHouseSave(bean);
                                } else {
                                    showWarningTips(bean.getMsg());
                                }
                            }, this::error));
                }, this::error);
    }

    @Override
    public void requestVerifyCode(Params params) {
        mRxManager.add(mModel.requestVerifyCode(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseBean -> {
                    // Like requestCommunitys, this reply carries its status under getOther(). On
                    // 200 the whole bean goes to getVerfyCodeSuccess; otherwise its message
                    // becomes a warning tip.
                    if (baseBean.getOther().getCode() == 200) {
                        getView().getVerfyCodeSuccess(baseBean);
                    } else {
                        showWarningTips(baseBean.getOther().getMessage());
                    }
                }, this::error));
    }

    /**
     * start and clear are empty; no request is made until the view calls one of the methods above.
     */
    @Override
    public void start(Object request) {

    }

    @Override
    public void clear() {

    }
}
