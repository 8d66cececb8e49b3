/*
 * Reads a phone number and password from two text fields and posts them, along with a fixed client
 * identifier, through ServiceApi.login, parsing the reply as LoginModel. The request is bound to
 * the DESTROY lifecycle event, so its subscription ends with the activity. onLogin depends on
 * onCreate having already looked up both fields.
 */
package com.gc.module.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.LoginModel;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;
import com.lzy.okgo.model.HttpParams;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class LoginActivity extends BaseActivity {
    EditText etPhone;
    EditText etPasw;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etPasw = (EditText) findViewById(R.id.et_pasw);
        etPhone = (EditText) findViewById(R.id.et_phone);

    }

    /**
     * 登陆
     * @param view
     */
    public void onLogin(View view){
        // Both inputs are trimmed, but neither is checked for emptiness before it is sent.
        String phone = etPhone.getText().toString().trim();
        String pasw = etPasw.getText().toString().trim();
        HttpParams p =new HttpParams();
        p.put("user",phone);
        p.put("pwd",pasw);
        p.put("fc","FAglSmartV2.0");
        // onNext only delegates to HttpObserver, so any reaction to the reply comes from that base
        // class.
        ServiceApi.login(LoginModel.class,p).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new HttpObserver<LoginModel>(){
            @Override
            public void onNext(LoginModel baseModel) {
                super.onNext(baseModel);
            }
        });
    }

}
