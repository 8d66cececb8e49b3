/*
 * Passes the view to BasePresenter and does nothing else: start is empty and no request method is
 * defined here.
 */
package cn.galdetix.amain.yicommunity.main.realty.presenter;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.realty.contract.RealtyServicesContract;

public class RealtyServicesPresenter extends BasePresenter<RealtyServicesContract.View, RealtyServicesContract.Model> implements RealtyServicesContract.Presenter {

    public RealtyServicesPresenter(RealtyServicesContract.View mView) {
        super(mView);
    }

    @Override
    public void start(Object request) {

    }


}
