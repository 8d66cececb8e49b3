/*
 * Shows the device detail layout on creation, with no data binding, listeners or intent extras
 * read.
 */
package com.gc.module.device.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.gc.R;

public class DeviceInfoActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detali);
    }
}
