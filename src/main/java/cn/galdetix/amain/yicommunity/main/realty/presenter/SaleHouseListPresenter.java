/*
 * Lists sale houses and deletes one. Both requests go through the model, are observed on the
 * Android main thread and are registered with mRxManager. The list call sends a code-200 reply to
 * the view and other codes to the view's error, whereas the delete call shows tips itself.
 */
package cn.galdetix.amain.yicommunity.main.realty.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromFidBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListFromActionBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.SaleHouseListContract;
import cn.galdetix.amain.yicommunity.main.realty.model.SaleHouseListModel;

import rx.android.schedulers.AndroidSchedulers;

public class SaleHouseListPresenter extends BasePresenter<SaleHouseListContract.View, SaleHouseListContract.Model> implements SaleHouseListContract.Presenter {

    public SaleHouseListPresenter(SaleHouseListContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected SaleHouseListContract.Model createModel() {
        return new SaleHouseListModel();
    }

    @Override
    public void requestSaleHouseList(RequestListFromActionBean request) {
        mRxManager.add(mModel.requestSaleHouseList(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == 200) {
                        getView().responseSaleHouseList(bean);
                    } else {
                        getView().error(bean.getMsg());
                    }
                }, this::error));
    }

    @Override
    public void requestSaleHouseDelete(RequestFromFidBean request) {
        mRxManager.add(mModel.requestSaleHouseDelete(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Delete accepts 200 or 204 and shows the server's message as a success tip
                    // before telling the view. For example, a 204 reply with msg "ok" shows "ok"
                    // and then calls responseSaleHouseDelete.
                    if (bean.getCode() == 200 || bean.getCode() == 204) {
                        showSuccessTips(bean.getMsg());
                        getView().responseSaleHouseDelete(bean);
                    } else {
                        // On any other code, the delete shows only a warning tip and the view gets
                        // no callback.
                        showWarningTips(bean.getMsg());
                    }
                }, this::error));
    }

    /**
     * start and clear are empty; nothing loads until the view calls requestSaleHouseList.
     */
    @Override
    public void start(Object request) {

    }

    @Override
    public void clear() {

    }

}
