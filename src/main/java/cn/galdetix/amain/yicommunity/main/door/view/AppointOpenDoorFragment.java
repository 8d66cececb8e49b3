/*
 * Builds two requests from URL templates in ZHYJConstants, each filled with HOST and PORT and
 * posted through the base presenter. Booking sends the community code, the trimmed visitor name
 * and phone, and a duration in hours. Its answer fills the pass-code and validity texts, shows the
 * cancel button and keeps virtualPersonId. Cancelling sends that id back; on success it clears the
 * texts, hides the button and drops the id. The id is therefore the only state linking the two
 * calls.
 */
package cn.galdetix.amain.yicommunity.main.door.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseDataBean;
import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.door.bean.PasswordBean;
import cn.galdetix.amain.yicommunity.main.door.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.door.model.DoorService;

import com.hikvision.zhyjsdk.ZHYJConstants;

/**
 * 预约开门: books a visitor (name, phone, hours) on the door platform, which answers with the
 * visitor's pass code; the booking can then be cancelled.
 */
public class AppointOpenDoorFragment extends BaseFragment<BasePresenter> {
    /**
     * The platform's host and port for ZHYJConstants.URL: the new door API's host.
     */
    private static final String HOST = Uri.parse(DoorService.BASE_USER).getHost();
    /**
     * Sent as the port in every URL built here, kept as a string for String.format.
     */
    private static final String PORT = "443";
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private EditText etVisitorName;
    private EditText etVisitorPhone;
    private EditText etDuration;
    private TextView tvPassCode;
    private TextView tvValidity;
    private View btCancelAppoint;
    /**
     * Set by a successful booking and reset to null by a successful cancel; a second booking
     * overwrites it.
     */
    private String virtualPersonId;

    public static AppointOpenDoorFragment newInstance() {
        return new AppointOpenDoorFragment();
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appoint_open_door, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        etVisitorName = view.findViewById(R.id.et_visitor_name);
        etVisitorPhone = view.findViewById(R.id.et_visitor_phone);
        etDuration = view.findViewById(R.id.et_duration);
        tvPassCode = view.findViewById(R.id.tv_pass_code);
        tvValidity = view.findViewById(R.id.tv_validity);
        btCancelAppoint = view.findViewById(R.id.bt_cancel_appoint);
        view.findViewById(R.id.bt_appoint).setOnClickListener(v -> requestVisitorAppoint());
        btCancelAppoint.setOnClickListener(v -> requestCancelVisitorAppoint());
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("预约开门");
    }

    private void requestVisitorAppoint() {
        RequestBean request = new RequestBean();
        request.businessParams.setCmnt(UserHelper.communityCode);
        request.businessParams.setVisitorName(etVisitorName.getText().toString().trim());
        request.businessParams.setVisitorPhone(etVisitorPhone.getText().toString().trim());
        String hours = etDuration.getText().toString();
        // An empty hours field sends a duration of 0; typing 3 sends 3.
        request.businessParams.setDuration(TextUtils.isEmpty(hours) ? 0 : Integer.parseInt(hours));
        // The cast picks the presenter overload typed to PasswordBean, so the lambda receives a
        // parsed PasswordBean.
        mPresenter.postRequest(request, String.format(ZHYJConstants.URL.visitorAppointment, HOST, PORT), PasswordBean.class,
                (BaseContract.SView<PasswordBean>) data -> {
                    // The booking answer sits in responseBean, the same place the new API uses for
                    // passwords.
                    PasswordBean.DataBean pass = data.getResponseBean();
                    // Kept so the cancel request can name this booking.
                    virtualPersonId = pass.getVirtualPersonId();
                    tvPassCode.setText("通行密码：" + pass.getSecretCode());
                    // With a timelen of 4 the line reads 有效时长：4小时; this is hours, not the minutes
                    // shown on the password screen.
                    tvValidity.setText("有效时长：" + pass.getTimelen() + "小时");
                    // Shown here once a booking exists.
                    btCancelAppoint.setVisibility(View.VISIBLE);
                });
    }

    private void requestCancelVisitorAppoint() {
        RequestBean request = new RequestBean();
        request.businessParams.setCmnt(UserHelper.communityCode);
        // Sends the id from the last successful booking.
        request.businessParams.setVirtualPersonId(virtualPersonId);
        mPresenter.postRequest(request, String.format(ZHYJConstants.URL.cancelVisitorAppointment, HOST, PORT),
                (BaseContract.SView<BaseDataBean>) data -> {
                    // Dropping the id and hiding the button return the screen to its unbooked
                    // state.
                    virtualPersonId = null;
                    tvPassCode.setText("");
                    tvValidity.setText("");
                    btCancelAppoint.setVisibility(View.GONE);
                    // The confirmation text is the server's msg.
                    DialogHelper.successSnackbar(getView(), data.getMsg());
                });
    }
}
