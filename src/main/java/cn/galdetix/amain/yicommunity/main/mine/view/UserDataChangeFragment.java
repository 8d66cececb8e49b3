/*
 * Runs one screen that edits either the user's phone number or the user's account number, chosen
 * by an int passed through newInstance and read back in onCreate. The views are looked up in
 * onCreateView; onViewCreated then sets the toolbar, the visible form and the click handlers. The
 * save button checks the form, copies the values into the Params object held by this fragment and
 * calls the presenter, which later calls start, error or getVerfyCodeSuccess back on this view.
 * Asking for a verification code also starts a background countdown thread that sends one Handler
 * message per second to update the button text. onDestroyView clears the thread field so the
 * countdown loop stops.
 */
package cn.galdetix.amain.yicommunity.main.mine.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.event.EventAccountChangeSuccess;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.event.EventData;
import cn.galdetix.amain.yicommunity.main.mine.contract.UserDataChangeContract;
import cn.galdetix.amain.yicommunity.main.mine.presenter.UserDataChangePresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明：更换手机号界面;更换会员号界面
 */
public class UserDataChangeFragment extends BaseFragment<UserDataChangeContract.Presenter> implements UserDataChangeContract.View {
    public static final String TAG = UserDataChangeFragment.class.getSimpleName();
    /**
     * The two accepted values for type; a fragment built without arguments keeps type 0, which
     * matches neither, so no title is set, neither form is shown or hidden, and the save button
     * does nothing.
     */
    public static final int PHONE_CHANGE = 0x01;
    public static final int ACCOUNT_CHANGE = 0x02;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView toolbarMenu;
    private LinearLayout ll_phone_change_fragment;
    private LinearLayout ll_account_change_fragment;
    private EditText et_input_phone;
    private EditText et_input_verify;
    private TextView tvGetVerify;
    private EditText et_input_password;
    private EditText et_input_account;
    private ImageView iv_delete_account; // 清除会员号按钮
    /**
     * Filled in field by field just before each presenter request, so it holds only the values
     * from the most recent save or verify tap.
     */
    private Params params = Params.getInstance();
    /**
     * Also serves as the countdown's stop signal: the loop sends its next tick only while this
     * field is non-null.
     */
    private Thread getVerifyThread;
    private int type;

    /**
     * Puts the type in the arguments Bundle under "type", where onCreate reads it back.
     */
    public static UserDataChangeFragment newInstance(int type) {
        UserDataChangeFragment userDataChangeFragment = new UserDataChangeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        userDataChangeFragment.setArguments(bundle);
        return userDataChangeFragment;
    }

    @NonNull
    @Override
    protected UserDataChangeContract.Presenter createPresenter() {
        return new UserDataChangePresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_data_change, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbarMenu = view.findViewById(R.id.toolbar_menu);
        ll_phone_change_fragment = view.findViewById(R.id.ll_phone_change_fragment);
        ll_account_change_fragment = view.findViewById(R.id.ll_account_change_fragment);
        et_input_phone = view.findViewById(R.id.et_input_phone);
        et_input_verify = view.findViewById(R.id.et_input_verify);
        tvGetVerify = view.findViewById(R.id.tv_get_verify);
        et_input_password = view.findViewById(R.id.et_input_password);
        et_input_account = view.findViewById(R.id.et_input_account);
        iv_delete_account = view.findViewById(R.id.iv_delete_account);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These steps use the views found in onCreateView and the type set in onCreate, so they
        // must run after both.
        initToolbar();
        initData();
        initListener();
    }

    private void initListener() {
        // The save button's action depends on type; each check that fails shows a snackbar and
        // returns before anything is sent.
        toolbarMenu.setOnClickListener(v -> {
            switch (type) {
                case PHONE_CHANGE:
                    String phoneNo = et_input_phone.getText().toString();
                    String password = et_input_password.getText().toString();
                    String verCode = et_input_verify.getText().toString();
                    // Only the length is checked, so any 11-character entry passes. start later
                    // relies on this length when it masks the number.
                    if (phoneNo.length() != 11) {
                        DialogHelper.errorSnackbar(getView(), "请输入11位手机号码！");
                        return;
                    }
                    if (verCode.length() == 0) {
                        DialogHelper.errorSnackbar(getView(), "验证码不能为空！");
                        return;
                    }
                    if (password.length() == 0) {
                        DialogHelper.errorSnackbar(getView(), "密码不能为空！");
                        return;
                    }
                    // Only the phone, password and code fields are set here; all other fields of
                    // params keep whatever values they already had.
                    params.phoneNo = phoneNo;
                    params.pwd = password;
                    params.verifyCode = verCode;
                    mPresenter.requestUpdateUserPhone(params);
                    break;
                case ACCOUNT_CHANGE:
                    // The account number is trimmed, so an entry made only of spaces counts as
                    // empty and is rejected.
                    String account = et_input_account.getText().toString().trim();
                    if (account.length() == 0) {
                        DialogHelper.errorSnackbar(getView(), "会员号不能为空！");
                        return;
                    }
                    params.account = account;
                    mPresenter.requestUpdateUserAccount(params);
                    break;
                default:
                    break;
            }
        });

        // Asks for a code for the number being changed to. The password has to be filled in as
        // well, but the code field does not.
        tvGetVerify.setOnClickListener(v -> {
            String phoneNo = et_input_phone.getText().toString();
            String password = et_input_password.getText().toString();
            // This local variable hides the field; it comes from the same Params.getInstance()
            // call that the field's initialiser uses.
            Params params = Params.getInstance();
            if (phoneNo.length() != 11) {
                DialogHelper.errorSnackbar(getView(), "请输入11位手机号码！");
                return;
            }
            if (password.length() == 0) {
                DialogHelper.errorSnackbar(getView(), "密码不能为空！");
                return;
            }

            params.phoneNo = phoneNo;
            params.pwd = password;
            // Marks the request as a code for the phone-number change.
            params.verifyType = "v_updatePhone";
            mPresenter.requestVerifyCode(params);

            //开始计时
            getVerifyThread = new Thread(() -> {
                //1.60秒代码逻辑
                for (int i = 60; i >= 0; i--) {
                    // Counts from 60 down to 0 and sends one message per step, one second apart;
                    // for example the first message is 60 and the 61st, about a minute later, is
                    // 0.
                    if (getVerifyThread != null) {
                        mHandler.sendEmptyMessage(i);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // After an interrupt the loop goes on to its next step, where the null
                            // check ends it if onDestroyView has cleared the field.
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }
            });
            // The thread is started right after the request is sent, so the countdown runs whether
            // or not the request succeeds.
            getVerifyThread.start();
        });

        iv_delete_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties only the account input; nothing is sent until save is tapped.
                et_input_account.setText("");
            }
        });

    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarMenu.setText("保存");
        // Changes only the title text; the menu label "保存" is the same for both types.
        switch (type) {
            case PHONE_CHANGE:
                toolbarTitle.setText("更换手机号");
                break;
            case ACCOUNT_CHANGE:
                toolbarTitle.setText("会员号");
                break;
            default:
                break;
        }
    }

    private void initData() {
        switch (type) {
            case PHONE_CHANGE:
                // Shows only the phone form, so the phone, code and password inputs that
                // initListener reads are the ones in view.
                ll_phone_change_fragment.setVisibility(View.VISIBLE);
                ll_account_change_fragment.setVisibility(View.GONE);

                //设置手机号输入框获取焦点
                et_input_phone.setFocusable(true);
                et_input_phone.setFocusableInTouchMode(true);
                et_input_phone.requestFocus();
                et_input_phone.findFocus();
                break;
            case ACCOUNT_CHANGE:
                ll_phone_change_fragment.setVisibility(View.GONE);
                ll_account_change_fragment.setVisibility(View.VISIBLE);

                // Fills the input with the account number held in UserHelper so the user edits it
                // rather than retyping it.
                et_input_account.setText(UserHelper.account);

                et_input_account.setFocusable(true);
                et_input_account.setFocusableInTouchMode(true);
                et_input_account.requestFocus();
                et_input_account.findFocus();
                break;
            default:
                break;
        }

        // Holds the same countdown loop as the verify handler, which assigns a new thread to this
        // field before starting it.
        getVerifyThread = new Thread(() -> {
            //1.60秒代码逻辑
            for (int i = 60; i >= 0; i--) {
                if (getVerifyThread != null) {
                    mHandler.sendEmptyMessage(i);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
        });

    }

    /**
     * Called by the presenter after a successful update; the response is not read, and the branch
     * taken depends only on type.
     */
    @Override
    public void start(Object response) {
        switch (type) {
            case PHONE_CHANGE:
                DialogHelper.successSnackbar(getView(), "手机号修改成功！");
                //更新本地保存的手机号
                UserBean.DataBean.MemberInfoBean userInfo = UserHelper.getUserInfo();
                // Saves a masked copy of the new number; for example 13812345678 becomes 138 +
                // **** + 5678. This relies on the 11-character check passing before the request
                // was sent.
                userInfo.setMobile(params.phoneNo.substring(0, 3) + "****" + params.phoneNo.substring(7));
                UserHelper.setUserInfo(userInfo);
                EventBus.getDefault().post(new EventData(11));
                // Sets the result before the delayed pop, so the fragment that opened this screen
                // receives RESULT_OK when it closes.
                setFragmentResult(RESULT_OK, null);
                // Waiting one second before popping leaves time for the success snackbar to be
                // seen.
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pop();
                    }
                }, 1000);
                break;
            case ACCOUNT_CHANGE:
                DialogHelper.successSnackbar(getView(), "会员号修改成功, 请重新登录！");
                // After two seconds, EventAccountChangeSuccess is posted and the screen is then
                // popped, in that order, so subscribers hear about the change just before it
                // closes.
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventAccountChangeSuccess());
                        pop();
                    }
                }, 2000);

                break;
        }
    }

    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
    }

    @Override
    public void getVerfyCodeSuccess(BaseBean baseBean) {
        DialogHelper.successSnackbar(getView(), "获取验证码成功！");
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The final 0 tick restores the label and enables the button again, ready for another
            // request.
            if (msg.what == 0) {
                tvGetVerify.setText("获取验证码");
                tvGetVerify.setEnabled(true);
            } else {
                if (tvGetVerify != null) {
                    // For example a message with what = 42 shows "42秒后重试" and keeps the button
                    // disabled so no repeat request can be sent.
                    tvGetVerify.setText(msg.what + "秒后重试");
                    tvGetVerify.setEnabled(false);
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting the field to null ends the countdown loop at its next check; the interrupt wakes
        // it from its current one-second sleep.
        if (getVerifyThread != null) {
            getVerifyThread.interrupt();
            getVerifyThread = null;
        }
    }
}
