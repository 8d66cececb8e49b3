/*
 * Final step of adding a sub-device: it shows the device described by the SaveDeviceParams extra,
 * lets the user rename it and pick its room through two child screens, and reports the result when
 * the screen is left. onCreate must run first, because it reads host_fid, host_id, home_id and
 * mBean from the starting intent, and every later method uses them. The rename screen replies as
 * request 200 and the room screen as request 201. Each reply updates both the visible text and
 * mBean. Leaving by finish or back posts a SubDeviceAddEvent built from the current state over
 * EventBus.
 */
package com.gc.module.device.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.BaseModel;
import com.gc.model.FamilyDataModel;
import com.gc.model.RoomListModel;
import com.gc.model.SaveDeviceParams;
import com.gc.model.SubListModel;
import com.gc.module.device.event.SubDeviceAddEvent;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;
import com.kyleduo.switchbutton.SwitchButton;
import com.lzy.okgo.model.HttpParams;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;

public class AddDevice2Activity extends BaseActivity {
    TextView tvTitle;
    ImageView ivDeviceIcon;
    ImageView ivDeviceIconSmall;
    TextView tvDeviceName;
    TextView tvRoom;
    SwitchButton sbMeasure;
    /**
     * Device parameters from the caller, edited in place by the rename and room replies and read
     * by getSubData.
     */
    SaveDeviceParams mBean;
    String home_id;
    String host_id;
    String host_fid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device2);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivDeviceIcon = (ImageView) findViewById(R.id.iv_device_icon);
        ivDeviceIconSmall = (ImageView) findViewById(R.id.iv_device_icon_small);
        tvDeviceName = (TextView) findViewById(R.id.tv_device_name);
        tvRoom = (TextView) findViewById(R.id.tv_room);
        sbMeasure = (SwitchButton) findViewById(R.id.sb_default_measure);
        host_fid = getIntent().getStringExtra("host_fid");
        host_id = getIntent().getStringExtra("host_id");
        home_id = getIntent().getStringExtra("home_id");
        // mBean is dereferenced on the next line, so the starting intent must carry a
        // SaveDeviceParams under this key or the screen fails to open.
        mBean = (SaveDeviceParams) getIntent().getSerializableExtra("saveDeviceParams");
        tvTitle.setText(mBean.getName());
        tvDeviceName.setText(mBean.getName());
        Glide.with(ivDeviceIcon).load(mBean.getIcon()).into(ivDeviceIcon);
        Glide.with(ivDeviceIconSmall).load(mBean.getIcon()).into(ivDeviceIconSmall);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, as from a child screen closed without a result, is ignored for both
        // request codes.
        if (requestCode == 200 && data != null) {//设置设备名字
            // The name is trimmed before the emptiness check, so an all-blank name is rejected and
            // the previous name stays in both the label and mBean.
            String name = data.getStringExtra("data").trim();
            if (!TextUtils.isEmpty(name)) {
                tvDeviceName.setText(name);
                mBean.setName(name);
            }
        } else if (requestCode == 201 && data != null) {//设置设备所在房间
            // The room label shows the room name, and mBean keeps the room's fid as its house id,
            // which getSubData later copies into the event's house bean.
            RoomListModel.DataBean bean = (RoomListModel.DataBean) data.getSerializableExtra("data");
            tvRoom.setText(bean.getName());
            mBean.setHouseId(bean.getFid());
        }
    }

    /**
     * Opens the rename screen with the current name and a snapshot of the device built by
     * getSubData; its reply arrives as request 200.
     */
    public void onClickViewDevicesName(View view) {
        Intent intent = new Intent(this, ModefyDeviceNameActivity.class);
        intent.putExtra("fromType", "sub");
        intent.putExtra("host_id", host_id);
        intent.putExtra("device_id", mBean.getSessionID());
        intent.putExtra("name", mBean.getName());
        intent.putExtra("subDevice", getSubData().getSubData());
        startActivityForResult(intent, 200);
    }

    /**
     * Opens the room picker for home_id with the same kind of snapshot; its reply arrives as
     * request 201.
     */
    public void onClickSelectRoom(View view) {
        Intent intent = new Intent(this, SelectRoomActivity.class);
        intent.putExtra("home_id", home_id);
        intent.putExtra("subDevice", getSubData().getSubData());
        startActivityForResult(intent, 201);
    }

    @Override
    public void onClickFinish(View view) {
        // Both exit paths post before closing, so listeners receive the latest name and room even
        // when the user simply backs out.
        EventBus.getDefault().post(getSubData());
        finish();
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(getSubData());
        super.onBackPressed();
    }

    /**
     * Builds a fresh record on each call. The final name is the trimmed text of tvDeviceName,
     * because it is set after mBean's name. The room name is whatever tvRoom shows, so if no room
     * was picked it is the label's initial text.
     */
    private SubDeviceAddEvent getSubData() {
        SubListModel.DataBean bean = new SubListModel.DataBean();
        bean.setParentNO(host_id);
        bean.setFid(mBean.getFid());
        bean.setName(mBean.getName());
        bean.setNo(mBean.getSerialNO());
        bean.setSessionID(mBean.getSessionID());
        bean.setName(tvDeviceName.getText().toString().trim());
        bean.setIcon(mBean.getIcon());
        bean.setType(mBean.getType());

        // Residence and room are new beans holding only a fid and a name, not full records.
        FamilyDataModel.DataBean residenceBean = new FamilyDataModel.DataBean();
        residenceBean.setFid(home_id);
        residenceBean.setName(mBean.getRescName());
        bean.setResidence(residenceBean);

        RoomListModel.DataBean houseBean = new RoomListModel.DataBean();
        houseBean.setFid(mBean.getHouseId());
        houseBean.setName(tvRoom.getText().toString());
        bean.setHouse(houseBean);
        return new SubDeviceAddEvent(bean, host_fid);
    }

    private void addDeviceFromBaaS() {
        HttpParams params = new HttpParams();
        params.put("mainOrSub", 2);
        params.put("type", "smart_gateway_v4.2");
        params.put("serialNO", host_id);
        params.put("name", host_id);
        ServiceApi.deviceSave(BaseModel.class, params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<BaseModel>() {
                    @Override
                    public void onNext(BaseModel baseModel) {
                        super.onNext(baseModel);
                        if (baseModel.getOther().getCode() == 200) {
                            ToastUtils.showToast(AddDevice2Activity.this.getApplication(), "设备添加成功！");
                        } else {
                            ToastUtils.showToast(AddDevice2Activity.this.getApplication(), baseModel.getOther().getMessage());
                        }
                    }
                });
    }
}
