/*
 * Handles registration in two steps. First it requests a verification code for the entered phone
 * number, then it submits the phone, the code and two password fields through ServiceApi.register.
 * A 60-second CountDownTimer shows the remaining seconds on the code label while a new code is
 * awaited and restores the label when it ends. onDestroy cancels the timer. Both requests are
 * bound to the DESTROY event, so their subscriptions end with the activity.
 */
package com.gc.module.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.BaseModel;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;
import com.lzy.okgo.model.HttpParams;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

public class RegisterActivity extends BaseActivity {

    TextView tvVerificationCode;
    EditText etPhone;
    EditText etVerificationCode;
    EditText etPasw1;
    EditText etPasw2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        tvVerificationCode = (TextView) findViewById(R.id.tv_verification_code);

        etPhone = (EditText) findViewById(R.id.et_phone);
        etVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        etPasw1 = (EditText) findViewById(R.id.et_pasw_1);
        etPasw2 = (EditText) findViewById(R.id.et_pasw_2);
    }

    private void initView() {
    }

    /**
     * 获取验证码
     * @param view
     */
    public void onClickVerificationCode(final View view){
        // Unlike the fields in onClickRegiest, this phone number is not trimmed. Only a fully
        // empty field is rejected, so a field holding only spaces passes and is sent.
        final String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)){
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpParams params = new HttpParams();
        params.put("type","v_regPhone");
        params.put("phone",phone);
        // On success the countdown starts. On error, onFinish is invoked directly, which resets
        // the label text and enabled state at once without starting or cancelling the timer.
        ServiceApi.validCode(BaseModel.class,params).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new HttpObserver<BaseModel>(){
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(BaseModel baseModel) {
                super.onNext(baseModel);
                // This disables the clicked view, while onFinish re-enables tvVerificationCode.
                // The two calls act on the same view only when that label is the one clicked.
                view.setEnabled(false);
                mVerifyCountDownTimer.start();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mVerifyCountDownTimer.onFinish();
            }
        });

    }

    /**
     * 注册
     * @param view
     */
    public void onClickRegiest(View view){
        // All four fields are trimmed and sent with no local check for emptiness or for the two
        // passwords matching.
        String phone = etPhone.getText().toString().trim();
        String pasw1 = etPasw1.getText().toString().trim();
        String pasw2 = etPasw2.getText().toString().trim();
        String verCode = etVerificationCode.getText().toString().trim();
        HttpParams params = new HttpParams();
        params.put("account",phone);
        params.put("code",verCode);
        params.put("Password1",pasw1);
        params.put("Password2",pasw2);

        ServiceApi.register(BaseModel.class,params).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new HttpObserver<BaseModel>(){
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(BaseModel baseModel) {
                super.onNext(baseModel);
            }
        });
    }

    /**
     * The timer runs 60000 ms in 1000 ms ticks, and onTick receives the remaining milliseconds. A
     * value of 59000 therefore renders as "59s 重新获取", and 59999 also shows 59 because integer
     * division floors. The initializer runs before onCreate, but the label is only touched after
     * start, by which time onCreate has assigned it.
     */
    private CountDownTimer mVerifyCountDownTimer = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            tvVerificationCode.setText((millisUntilFinished / 1000)+"s 重新获取");
        }

        public void onFinish() {
            tvVerificationCode.setText("获取验证码");
            tvVerificationCode.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops pending ticks from writing to the label of a destroyed activity.
        mVerifyCountDownTimer.cancel();
    }
}
