/*
 * Sends the two requests behind the family-number feature and hands each parsed reply to the
 * fragment: the house list comes back through responseHouseInfoList and the setting result through
 * responseSetFamilyPhone. Both read the token from the static Params.token field.
 */
package cn.galdetix.amain.yicommunity.main.steward.presenter;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.main.door.contract.FamilyPhoneContract;
import cn.galdetix.amain.yicommunity.main.door.model.DoorService;
import cn.galdetix.amain.yicommunity.main.goout.bean.GoOutHouseInfoBean;
import cn.galdetix.amain.yicommunity.main.goout.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.goout.model.GoOutService;
import cn.galdetix.amain.yicommunity.main.steward.view.StewardFragment;

/**
 * The steward page's requests: the user's houses with their family numbers, and setting one.
 */
public class StewardPresenter extends BasePresenter<StewardFragment, BaseContract.Model> implements FamilyPhoneContract.Presenter {

    public StewardPresenter(StewardFragment view) {
        super(view);
    }

    /**
     * The user's houses in the community, each with the resident's name and family number.
     */
    public void requestHouseInfoList(Params params) {
        RequestBean request = new RequestBean(null);
        request.setToken(Params.token);
        // The community code comes from UserHelper, so the list covers only the currently chosen
        // community.
        request.businessParams.setCommunityCode(UserHelper.communityCode);
        // The callback passes on only the house list, which may be null; the fragment handles both
        // null and empty.
        getRequest(request, GoOutService.requestHouseInfo, GoOutHouseInfoBean.class,
                (BaseContract.SView<GoOutHouseInfoBean>) data -> getView().responseHouseInfoList(data.getHouseInfoList()));
    }

    /**
     * Sets the family number (params.phoneNo) of a house's resident (params.fid).
     */
    @Override
    public void requestSetFamilyPhone(Params params) {
        // Written fully qualified because the goout RequestBean is the one imported; this door
        // RequestBean carries its values as URL parameters.
        cn.galdetix.amain.yicommunity.main.door.bean.RequestBean request = new cn.galdetix.amain.yicommunity.main.door.bean.RequestBean();
        request.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_AGL_OLD);
        request.putUrlParams("token", Params.token);
        request.putUrlParams("fid", params.fid);
        request.putUrlParams("phoneNo", params.phoneNo);
        // The lambda is cast to SView so that the reply type is fixed as BaseBean for the
        // callback.
        postUrlEncoded(request, DoorService.requestOldSetFamilyPhone, BaseBean.class,
                (BaseContract.SView<BaseBean>) data -> getView().responseSetFamilyPhone(data));
    }
}
