/*
 * Signs a user in from an account and a password typed into the page. login checks both fields,
 * puts them into the Params object and hands it to LoginPresenter. The presenter answers through
 * start on success, which toasts and closes the page, or through error, which toasts the message
 * and enables the button again. Opening the page while no user is logged in posts EventMqttLogout,
 * and onDestroy clears the presenter.
 */
package cn.galdetix.amain.yicommunity.login;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.view.base.BaseActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.login.contract.LoginContract;
import cn.galdetix.amain.yicommunity.login.presenter.LoginPresenter;
import cn.galdetix.mqtt.EventMqttLogout;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录页：账号（手机号/会员号）和密码，登录成功后关闭，回到进入前的页面。
 * 由 NormalDialog 的登录检查和隐式 action "com.aglhz.yicommunity.LoginActivity"（登录失效时）打开。
 */
public class LoginActivity extends BaseActivity implements LoginContract.View {
    private LoginContract.Presenter mPresenter;
    private EditText etAccount;
    private EditText etPassword;
    private Button btLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.login_title);
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        btLogin = findViewById(R.id.bt_login);
        btLogin.setOnClickListener(v -> login());
        mPresenter = new LoginPresenter(this);
        // 登录页只为未登录的用户打开（登录检查，或登录失效时请求层已清除用户并发出 EventLogout），
        // MQTT 连接随之退出。
        if (!UserHelper.isLogined()) {
            EventBus.getDefault().post(new EventMqttLogout());
        }
    }

    private void login() {
        // The account is trimmed but the password is not, so an all-space account counts as empty
        // while spaces in a password are sent as typed.
        String account = etAccount.getText().toString().trim();
        String pwd = etPassword.getText().toString();
        if (TextUtils.isEmpty(account)) {
            error(getString(R.string.login_account_empty));
        } else if (TextUtils.isEmpty(pwd)) {
            error(getString(R.string.login_password_empty));
        } else {
            Params params = Params.getInstance();
            params.user = account;
            params.pwd = pwd;
            // The button stays disabled while the request runs, so repeated taps send one login;
            // only error enables it again, since success closes the page.
            btLogin.setEnabled(false);
            mPresenter.start(params);
        }
    }

    @Override
    public void start(Object data) {
        Toast.makeText(this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void complete(Object data) {
    }

    @Override
    public void error(String msg) {
        btLogin.setEnabled(true);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // The presenter is cleared before super.onDestroy, because the page it reports to is going
        // away.
        mPresenter.clear();
        super.onDestroy();
    }
}
