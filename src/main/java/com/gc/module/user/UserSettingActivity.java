/*
 * Shows the activity_user_setting layout inside BaseActivity, with no other behavior.
 */
package com.gc.module.user;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.gc.R;
import com.gc.base.BaseActivity;

public class UserSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
    }
}
