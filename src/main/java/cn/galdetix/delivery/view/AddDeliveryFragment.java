/*
 * Form screen that creates or edits one address, depending on whether a DeliveryBean was handed
 * in. A given bean prefills the three fields and supplies the uid for the update. save() validates
 * the trimmed inputs, builds a fresh bean and chooses postAddress or putAddress. Both success
 * callbacks end in saved(), which closes loading, reports RESULT_OK and pops back.
 */
package cn.galdetix.delivery.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.acommon.data.bean.DeliveryBean;
import cn.galdetix.amain.R;
import cn.galdetix.delivery.contract.AddDeliveryContract;
import cn.galdetix.delivery.presenter.AddDeliveryPresenter;

/**
 * 新增（bean 为 null）或编辑一个收货地址。三项都要填；保存成功后带 RESULT_OK 返回列表。
 */
public class AddDeliveryFragment extends BaseFragment<AddDeliveryContract.Presenter> implements AddDeliveryContract.View {
    /**
     * Null means create mode and non-null means edit mode. It is only read here and never
     * modified, so edits always go into a new bean.
     */
    private DeliveryBean bean;
    private EditText etName;
    private EditText etMobile;
    private EditText etAddress;

    public static AddDeliveryFragment newInstance(DeliveryBean bean) {
        AddDeliveryFragment fragment = new AddDeliveryFragment();
        fragment.bean = bean;
        return fragment;
    }

    @NonNull
    @Override
    protected AddDeliveryContract.Presenter createPresenter() {
        return new AddDeliveryPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_delivery, container, false);
        etName = view.findViewById(R.id.et_name_add_delivery);
        etMobile = view.findViewById(R.id.et_mobile_add_delivery);
        etAddress = view.findViewById(R.id.et_address_add_delivery);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(view.findViewById(R.id.toolbar), R.drawable.ic_arrow_left_white_24dp, "pop");
        ((TextView) view.findViewById(R.id.toolbar_title)).setText(bean == null ? "新增地址" : "编辑地址");
        if (bean != null) {
            etName.setText(bean.getName());
            etMobile.setText(bean.getMobile());
            etAddress.setText(bean.getAddress());
        }
        view.findViewById(R.id.bt_save_add_delivery).setOnClickListener(v -> save());
    }

    private void save() {
        // Trimming first means a field holding only spaces counts as empty below; for example, "
        // " becomes "" and fails its check.
        String name = etName.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        // The checks run in the order name, mobile, address and stop at the first empty one, so
        // each tap shows at most one warning.
        if (TextUtils.isEmpty(name)) {
            DialogHelper.warningSnackbar(getView(), "请填写收货人");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            DialogHelper.warningSnackbar(getView(), "请填写手机号码");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            DialogHelper.warningSnackbar(getView(), "请填写详细地址");
            return;
        }
        // A new bean is built rather than changing the one passed in, so the list's own bean keeps
        // its old values until the list reloads.
        DeliveryBean delivery = new DeliveryBean();
        delivery.setName(name);
        delivery.setMobile(mobile);
        delivery.setAddress(address);
        showLoading();
        if (bean == null) {
            mPresenter.postAddress(delivery);
        } else {
            // In edit mode the update carries the original uid to say which address changes;
            // creation sends the bean without setting a uid.
            delivery.setUid(bean.getUid());
            mPresenter.putAddress(delivery);
        }
    }

    @Override
    public void responsePostAddressSuccess(BaseResponse response) {
        saved();
    }

    @Override
    public void responsePutAddressSuccess(BaseResponse response) {
        saved();
    }

    private void saved() {
        dismissLoading();
        // RESULT_OK is what DeliveryFragment checks before reloading. It is set before pop() so
        // the result travels back with the return.
        setFragmentResult(RESULT_OK, null);
        pop();
    }
}
