/*
 * Shows the "my" page from activity_my and offers public click handlers that each open another
 * screen through an explicit Intent carrying no extras. Every handler takes a single View and
 * returns void, the form Android requires for handlers named by android:onClick in a layout. The
 * activity keeps no state between clicks.
 */
package com.gc.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.module.device.view.DeviceManageActivity;
import com.gc.module.deviceShare.view.DevicesShareActivity;
import com.gc.module.messageCenter.MessageCenterActivity;
import com.gc.module.room.HomeManageentActivity;
import com.gc.module.wallet.MyWalletActivity;

/**
 * 我的页面
 */
public class MyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
    }

    public void onClickMyInfo(View view){

    }

    /**
     * 我的钱包
     * @param v
     */
    public void onClickMyWallet(View v){
        // Each handler starts its target on top of this activity without calling finish, so
        // pressing Back from the opened screen returns to this page.
        Intent intent = new Intent(this, MyWalletActivity.class);
        startActivity(intent);
    }

    /**
     * 我的家庭
     * @param v
     */
    public void onClickFamily(View v){
        Intent intent = new Intent(this, HomeManageentActivity.class);
        startActivity(intent);
    }

    /**
     * 我的设备
     * @param v
     */
    public void onClickDevicesManager(View v){
        Intent intent = new Intent(this, DeviceManageActivity.class);
        startActivity(intent);
    }

    /**
     * 我的共享
     * @param v
     */
    public void onClickDevicesShare(View v){
        Intent intent = new Intent(this, DevicesShareActivity.class);
        startActivity(intent);
    }

    /**
     * 消息中心
     * @param v
     */
    public void onClickMsgCenter(View v){
        Intent intent = new Intent(this, MessageCenterActivity.class);
        startActivity(intent);
    }
}
