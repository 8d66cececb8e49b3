/*
 * Fetches a door password on each button tap. requestOpenDoorPassword shows a loading dialog and
 * builds the request for the API that matches the community's door manufacturer. Both success
 * paths pass a PasswordBean.DataBean to showPassword, which closes the dialog and fills the two
 * texts. "hik_vision" communities use the new API, and every other value the old one.
 */
package cn.galdetix.amain.yicommunity.main.door.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.door.bean.PasswordBean;
import cn.galdetix.amain.yicommunity.main.door.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.door.model.DoorService;

/**
 * 密码开门: asks for a dynamic door password and shows it with its validity. The new API answers
 * in PasswordBean's responseBean, the old one in its data.
 */
public class PasswordOpenDoorFragment extends BaseFragment<BasePresenter> {
    /**
     * Minutes a new API password stays valid.
     */
    private static final int DURATION = 30;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView tvPassword;
    private TextView tvValidity;

    public static PasswordOpenDoorFragment newInstance() {
        return new PasswordOpenDoorFragment();
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_open_door, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        tvPassword = view.findViewById(R.id.tv_password);
        tvValidity = view.findViewById(R.id.tv_validity);
        view.findViewById(R.id.bt_get_password).setOnClickListener(v -> requestOpenDoorPassword());
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("密码开门");
    }

    private void requestOpenDoorPassword() {
        // Shown before the branch; showPassword closes it when an answer arrives.
        showLoading("正在获取密码…");
        RequestBean request = new RequestBean();
        if (TextUtils.equals(UserHelper.doorDeviceManufacturer, "hik_vision")) {
            request.businessParams.setCmnt(UserHelper.communityCode);
            // Only the new API receives a duration; the old one gets none from here.
            request.businessParams.setDuration(DURATION);
            // The typed SView cast selects the presenter overload that parses a PasswordBean.
            mPresenter.postRequest(request, DoorService.requestOpenDoorPassword, PasswordBean.class,
                    (BaseContract.SView<PasswordBean>) data -> showPassword(data.getResponseBean()));
        } else {
            // Old API: a form-encoded POST with token and community code as parameters; the answer
            // comes back under data.
            request.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_AGL_OLD);
            request.putUrlParams("token", Constants.token());
            request.putUrlParams("cmnt_c", UserHelper.communityCode);
            mPresenter.postUrlEncoded(request, DoorService.requestOldOpenDoorPassword, PasswordBean.class,
                    (BaseContract.SView<PasswordBean>) data -> showPassword(data.getData()));
        }
    }

    /**
     * Both API branches end here with the same DataBean type, so the display code is shared.
     */
    private void showPassword(PasswordBean.DataBean password) {
        dismissLoading();
        // The dynamic code is the password shown. The validity comes from the server's timelen,
        // not from DURATION; a timelen of 30 reads 有效时长：30分钟.
        tvPassword.setText(password.getDynamicCode());
        tvValidity.setText("有效时长：" + password.getTimelen() + "分钟");
    }
}
