/*
 * Runs the model's community request and routes each answer to the view on the main thread. A
 * response whose other code is 200 goes to the matching response callback. For the region request,
 * any other code goes to view.error with the server message, and a thrown failure goes to the base
 * error handler. For the all-communities request, every failure ends in responseAllCommunitysErr.
 * Both subscriptions are added to mRxManager.
 */
package cn.galdetix.amain.yicommunity.main.picker.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.main.picker.contract.CommunityPickerContract;
import cn.galdetix.amain.yicommunity.main.picker.model.CommunityPickerModel;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @Description CommunityPicker的Presenter：requestCommunitys 取 params 所在地区的小区，
 * requestAllCommunitys 不限地区取全部小区。
 */
public class CommunityPickerPresenter extends BasePresenter<CommunityPickerContract.View, CommunityPickerContract.Model> implements CommunityPickerContract.Presenter {

    public CommunityPickerPresenter(CommunityPickerContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected CommunityPickerContract.Model createModel() {
        return new CommunityPickerModel();
    }

    @Override
    public void requestCommunitys(Params params) {
        mRxManager.add(mModel.requestCommunitys(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // 200 is the only code treated as success. Any other code carries its message
                    // to the view.
                    if (bean.getOther().getCode() == 200) {
                        getView().responseCommunitys(bean.getData().getCommunities());
                    } else {
                        getView().error(bean.getOther().getMessage());
                    }
                }, this::error));
    }

    @Override
    public void requestAllCommunitys(Params params) {
        // Clears the region on the Params object it is given, which is the shared singleton when
        // PickerActivity calls it. A later region request must therefore set its city again, as
        // load does.
        params.province = null;
        params.city = null;
        params.county = null;
        mRxManager.add(mModel.requestCommunitys(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getOther().getCode() == 200) {
                        getView().responseAllCommunitys(bean.getData().getCommunities());
                    } else {
                        getView().responseAllCommunitysErr();
                    }
                }, throwable -> getView().responseAllCommunitysErr()));
    }
}
