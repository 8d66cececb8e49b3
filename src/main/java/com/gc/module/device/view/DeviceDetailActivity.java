/*
 * Detail screen for the sub-device passed as the "data" extra. It shows the device icon, opens the
 * device's history, and can delete the device. After a delete response, the screen closes with
 * result code 200 and the deleted fid, so the screen that opened it can drop the device from its
 * own list.
 */
package com.gc.module.device.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.BaseModel;
import com.gc.model.SubListModel;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;
import com.lzy.okgo.model.HttpParams;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class DeviceDetailActivity extends BaseActivity {
    ImageView ivDeviceIcon;
    SubListModel.DataBean mBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        ivDeviceIcon = (ImageView) findViewById(R.id.iv_device_icon);
        // Every method uses mBean without a null check, so the starting intent must carry this
        // extra.
        mBean = (SubListModel.DataBean) getIntent().getSerializableExtra("data");
        initView();
    }

    private void initView() {
        Glide.with(ivDeviceIcon).load(mBean.getIcon()).into(ivDeviceIcon);
    }

    public void onClickHistory(View view) {
        Intent intent = new Intent(this, DeviceHistoryActivity.class);
        intent.putExtra("subDevice", mBean);
        startActivity(intent);
    }

    public void onClickDeleteDevice(View view) {
        HttpParams params = new HttpParams();
        params.put("mainOrSub", "2");
        // The deletion request identifies the device by its fid together with mainOrSub.
        params.put("fid", mBean.getFid());
        ServiceApi.deleteDevices(BaseModel.class, params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<BaseModel>() {
                    @Override
                    public void onNext(BaseModel baseModel) {
                        super.onNext(baseModel);
                        Intent intent = new Intent();
                        intent.putExtra("fid", mBean.getFid());
                        setResult(200, intent);
                        finish();
                    }
                });
    }
}
