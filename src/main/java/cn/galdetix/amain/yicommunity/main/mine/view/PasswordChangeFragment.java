/*
 * Checks the three password fields locally before sending anything, then sends them through
 * PasswordChangePresenter. The toolbar's save button runs the checks in a fixed order and stops at
 * the first one that fails. Only input that passes all three is copied into the shared Params and
 * sent, with a loading indicator shown. A successful reply shows a confirmation and then pops the
 * page.
 */
package cn.galdetix.amain.yicommunity.main.mine.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.main.mine.contract.PasswordChangeContract;
import cn.galdetix.amain.yicommunity.main.mine.presenter.PasswordChangePresenter;

/**
 * 说明：修改密码界面。原密码、新密码各不能为空，新密码要输两次且一致；原密码由服务器核对。
 */
public class PasswordChangeFragment extends BaseFragment<PasswordChangeContract.Presenter> implements PasswordChangeContract.View {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView toolbarMenu;
    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etConfirmPassword;
    /**
     * Fetched once when the fragment is built and reused for every save.
     */
    private Params params = Params.getInstance();

    public static PasswordChangeFragment newInstance() {
        return new PasswordChangeFragment();
    }

    @NonNull
    @Override
    protected PasswordChangeContract.Presenter createPresenter() {
        return new PasswordChangePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_change, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbarMenu = view.findViewById(R.id.toolbar_menu);
        etOldPassword = view.findViewById(R.id.et_old_password);
        etNewPassword = view.findViewById(R.id.et_new_password);
        etConfirmPassword = view.findViewById(R.id.et_confirm_password);
        // The view is wrapped so the page can also be closed by swiping back.
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("修改密码");
        toolbarMenu.setText("保存");
        toolbarMenu.setOnClickListener(v -> {
            String oldPassword = etOldPassword.getText().toString();
            String newPassword = etNewPassword.getText().toString();
            String confirmPassword = etConfirmPassword.getText().toString();
            // Only a zero length is rejected, so a password made only of spaces passes this check.
            if (oldPassword.length() == 0) {
                DialogHelper.errorSnackbar(getView(), "原密码不能为空！");
                return;
            }
            if (newPassword.length() == 0) {
                DialogHelper.errorSnackbar(getView(), "新密码不能为空！");
                return;
            }
            // With old "a", new "b" and confirm "c", the first two checks pass and this one shows
            // the mismatch message, so no request is sent.
            if (!newPassword.equals(confirmPassword)) {
                DialogHelper.errorSnackbar(getView(), "两次输入的新密码不一致！");
                return;
            }
            params.pwd0 = oldPassword;
            params.pwd1 = newPassword;
            // At this point pwd2 always equals pwd1, because the equality check above has already
            // passed.
            params.pwd2 = confirmPassword;
            // The loading indicator is shown before the request and dismissed only in start.
            showLoading();
            mPresenter.requestUpdatePassword(params);
        });
    }

    @Override
    public void start(Object response) {
        dismissLoading();
        DialogHelper.successSnackbar(getView(), "密码修改成功！");
        // 稍后再出栈，让提示条先显示出来。
        getView().postDelayed(this::pop, 1000);
    }
}
