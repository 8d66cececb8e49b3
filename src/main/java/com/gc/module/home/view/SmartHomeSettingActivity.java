/*
 * Presents the smart-home settings menu: each of four rows starts its own activity for device
 * management, room management, sharing authorization or the user's own page, and none expects a
 * result back.
 */
package com.gc.module.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.module.MyActivity;
import com.gc.module.device.view.DeviceManageActivity;
import com.gc.module.deviceShare.view.DevicesShareActivity;
import com.gc.module.room.RoomListActivity;

public class SmartHomeSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home_setting);

        findViewById(R.id.arl_device_manage).setOnClickListener((View v) -> {
            Intent intent = new Intent(this, DeviceManageActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.arl_room_manage).setOnClickListener((View v) -> {
            Intent intent = new Intent(this, RoomListActivity.class);
            // The room list is the only target given an extra, fromType set to "mine".
            intent.putExtra("fromType", "mine");
            startActivity(intent);
        });

        findViewById(R.id.arl_authorization_manage).setOnClickListener((View v) -> {
            Intent intent = new Intent(this, DevicesShareActivity.class);
            startActivity(intent);
        });

        // The user page row starts its activity the same way as the other rows, just written as a
        // single-expression listener.
        findViewById(R.id.arl_my).setOnClickListener((View v) -> startActivity(new Intent(this, MyActivity.class)));

    }
}
