/*
 * Connects the home screen to HomeModel. getHome starts the request and moves delivery to the main
 * thread so the view can touch its widgets. On success it unwraps BaseResponse and HomePojo, so
 * the view receives just the item list.
 */
package cn.galdetix.goodshome.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.acommon.data.GoodsParams;
import cn.galdetix.goodshome.contract.HomeContract;
import cn.galdetix.goodshome.model.HomeModel;
import cn.galdetix.goodshome.model.HomePojo;

import rx.android.schedulers.AndroidSchedulers;

public class HomePresenter extends BasePresenter<HomeContract.View, HomeContract.Model> implements HomeContract.Presenter {

    public HomePresenter(HomeContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected HomeContract.Model createModel() {
        return new HomeModel();
    }

    @Override
    public void getHome(GoodsParams params) {
        // The subscription is handed to mRxManager instead of being kept here. Only onSuccess is
        // overridden, so every other outcome is left to BaseSubscriber.
        mRxManager.add(mModel.getHome(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse<HomePojo>>() {
                    @Override
                    public void onSuccess(BaseResponse<HomePojo> response) {
                        getView().responseGetHome(response.getData().getItems());
                    }
                }));
    }
}
