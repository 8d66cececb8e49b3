/*
 * Lets the user apply to join a house of the current community. The first tap on the house row
 * fetches the community's houses and keeps them in houses; later taps reuse that list. Picking a
 * house stores its fid in houseFid, and the identity comes from a fixed three-choice dialog.
 * submit checks the form, posts the application and finishes the activity on success. chooseHouse
 * reads houses directly, so it must only run after a house request has filled the list.
 */
package cn.galdetix.amain.yicommunity.main.house.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.house.bean.HouseListBean;
import cn.galdetix.amain.yicommunity.main.house.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.house.model.HouseService;

import java.util.List;

/**
 * 添加房屋: applies to join a house of the chosen community as its owner, a family member or a
 * tenant; the property approves the application. address is the page's title.
 */
public class AddHouseFragment extends BaseFragment<BasePresenter> {
    /**
     * The chosen label's text, read back from tv_identity, is the identity value that submit
     * sends.
     */
    private static final String[] IDENTITIES = {"业主", "家属", "租客"};
    private TextView tv_house, tv_identity;
    private EditText et_name, et_phone;
    /**
     * Stays null until a house request returns a list, so the house row requests again on each tap
     * until then.
     */
    private List<HouseListBean.HouseBean> houses;
    /**
     * Set only when a house is picked in chooseHouse; submit rejects the form while it is empty.
     */
    private String houseFid;

    /**
     * The address is put in the arguments and shown as the toolbar title in onCreateView.
     */
    public static AddHouseFragment newInstance(String address) {
        AddHouseFragment fragment = new AddHouseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("address", address);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_house, container, false);
        initStateBar(view.findViewById(R.id.toolbar), R.drawable.ic_arrow_left_white_24dp, "activity");
        ((TextView) view.findViewById(R.id.toolbar_title)).setText(getArguments().getString("address"));
        ((TextView) view.findViewById(R.id.tv_community)).setText(UserHelper.communityName);
        tv_house = view.findViewById(R.id.tv_house);
        tv_identity = view.findViewById(R.id.tv_identity);
        et_name = view.findViewById(R.id.et_name);
        et_phone = view.findViewById(R.id.et_phone);
        // Prefills the phone with the logged-in account; submit later requires exactly 11
        // characters after trimming.
        et_phone.setText(UserHelper.account);
        view.findViewById(R.id.rl_house).setOnClickListener(v -> {
            if (houses == null) {
                requestHouses();
            } else {
                chooseHouse();
            }
        });
        view.findViewById(R.id.rl_identity).setOnClickListener(v -> new AlertDialog.Builder(_mActivity)
                .setTitle("请选择")
                .setItems(IDENTITIES, (dialog, which) -> tv_identity.setText(IDENTITIES[which]))
                .show());
        view.findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
        return attachToSwipeBack(view);
    }

    /**
     * Asks for the houses of UserHelper.communityCode and opens the chooser as soon as they
     * arrive. Only a success callback is passed here.
     */
    private void requestHouses() {
        RequestBean request = new RequestBean();
        request.businessParams.setCommunityCode(UserHelper.communityCode);
        showLoading();
        mPresenter.getRequest(request, HouseService.requestCommunityHouses, HouseListBean.class, (BaseContract.SView<HouseListBean>) data -> {
            dismissLoading();
            houses = data.getHouses();
            chooseHouse();
        });
    }

    /**
     * The labels are built from the house names in list order, so the clicked index picks both the
     * label and the house at the same position.
     */
    private void chooseHouse() {
        String[] names = new String[houses.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = houses.get(i).getName();
        }
        new AlertDialog.Builder(_mActivity)
                .setTitle("请选择")
                .setItems(names, (dialog, which) -> {
                    // The fid, not the name, identifies the house in the application.
                    houseFid = houses.get(which).getFid();
                    tv_house.setText(names[which]);
                })
                .show();
    }

    /**
     * Checks the fields in a fixed order and reports only the first problem: house, identity,
     * name, then phone. For example, a trimmed phone of 10 characters shows the 11-digit message
     * even when every other field is filled.
     */
    private void submit() {
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        // The identity label is also the selected value, so its text is what gets checked and
        // sent. The phone check compares only its length.
        if (TextUtils.isEmpty(houseFid)) {
            DialogHelper.errorSnackbar(getView(), "请选择房屋");
        } else if (TextUtils.isEmpty(tv_identity.getText())) {
            DialogHelper.errorSnackbar(getView(), "请选择身份");
        } else if (TextUtils.isEmpty(name)) {
            DialogHelper.errorSnackbar(getView(), "请输入姓名");
        } else if (phone.length() != 11) {
            DialogHelper.errorSnackbar(getView(), "请输入11位手机号码");
        } else {
            // communityCode is left unset here; the house is identified by its fid alone.
            RequestBean request = new RequestBean();
            request.businessParams.setFid(houseFid);
            request.businessParams.setIdentity(tv_identity.getText().toString());
            request.businessParams.setName(name);
            request.businessParams.setPhone(phone);
            showLoading("正在提交...");
            // On success, the user is told the property must approve the application, and the
            // hosting activity is finished, which closes this page.
            mPresenter.postRequest(request, HouseService.requestHouseApply, (BaseContract.SView<Object>) data -> {
                dismissLoading();
                ToastUtils.showToast(_mActivity, "申请已提交，请等待物业审核");
                _mActivity.finish();
            });
        }
    }
}
