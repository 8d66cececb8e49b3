/*
 * Only inflates the password-reset layout. It extends AppCompatActivity directly rather than
 * BaseActivity, unlike the other account screens.
 */
package com.gc.module.account;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.gc.R;

/**
 * The type Reset psw activity.
 */
public class ResetPswActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_psw);
    }
}
