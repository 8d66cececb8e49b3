/*
 * Shows the activity_show_phone layout and does nothing else.
 */
package com.gc.module.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.gc.R;

public class ShowPhoneActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_phone);
    }
}
