/*
 * Creates or edits a room: the user picks a room type, enters a name, chooses a family and builds
 * a list of sub-devices. The room is then saved to the server with the device fids as a JSON
 * array. Child screens are opened with startActivityForResult. onActivityResult applies their
 * results by request code: 201 for type, 202 for family, 203 for the device list and 102 for
 * device detail. mBean holds the room passed in for editing, or is built from the server's fid
 * after the first save. It is returned with result code 200 on save, back or finish.
 * ServiceApi.fromPoint changes which checks and parameters apply.
 */
package com.gc.module.room;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;

import com.bumptech.glide.Glide;
import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.FamilyDataModel;
import com.gc.model.RoomListModel;
import com.gc.model.RoomTypeModel;
import com.gc.model.SaveRoomModel;
import com.gc.model.SubListModel;
import com.gc.module.device.view.DevicesDetailActivity;
import com.gc.module.home.view.SmartHomeActivity;
import com.gc.module.room.adapter.AddRoomAdapter;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;
import com.gc.utils.Config;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddRoomActivity extends BaseActivity {
    TextView toolbar_title;
    TextView tv_save;
    RecyclerView rvData;
    EditText etRoomName;
    TextView tvRoomType;
    TextView tv_room_type_tips;
    ImageView ivRoomType;
    TextView tvHouseName;
    ImageView iv_temp_3;
    AutoRelativeLayout view_add_devices;
    TextView tv_device_tips;

    AddRoomAdapter mAdapter;

    /**
     * Chosen room type; save is refused while it is null or its code is empty. In edit mode it is
     * built from mBean's icon and type, so its name stays unset.
     */
    RoomTypeModel.DataBean mRoomTypeModel;
    String fromType;
    String roomFid;
    String homeFid;
    String homeName;
    /**
     * Room from the "data" extra; null in add mode until the first save succeeds.
     */
    RoomListModel.DataBean mBean;

    /**
     * Row whose child view was clicked last. The delete dialog and the request 102 result use it
     * to find that row.
     */
    int selectedPosition=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        tv_save = (TextView) findViewById(R.id.tv_save);
        rvData = (RecyclerView) findViewById(R.id.rv_data);
        etRoomName = (EditText) findViewById(R.id.et_room_name);
        tvRoomType = (TextView) findViewById(R.id.tv_room_type);
        tv_room_type_tips = (TextView) findViewById(R.id.tv_room_type_tips);
        ivRoomType = (ImageView) findViewById(R.id.iv_room_type);
        tvHouseName = (TextView) findViewById(R.id.tv_house_name);
        iv_temp_3 = (ImageView) findViewById(R.id.iv_temp_3);
        view_add_devices = (AutoRelativeLayout) findViewById(R.id.view_add_devices);
        tv_device_tips = (TextView) findViewById(R.id.tv_device_tips);

        fromType = getIntent().getStringExtra("fromType");
        homeFid = getIntent().getStringExtra("homeFid");
        homeName = getIntent().getStringExtra("homeName");
        mBean = (RoomListModel.DataBean) getIntent().getSerializableExtra("data");

        if(TextUtils.equals(fromType,"add")){
            toolbar_title.setText("添加房间");
            tv_save.setText("保存");
            // In add mode with no homeFid, iv_temp_3 is shown. For "YsqApp" it is hidden again,
            // and the family label comes from SmartHomeActivity.roomName.
            if(TextUtils.isEmpty(homeFid)){
                iv_temp_3.setVisibility(View.VISIBLE);
            }
            if(TextUtils.equals(ServiceApi.fromPoint,"YsqApp")){
                iv_temp_3.setVisibility(View.GONE);
                tvHouseName.setText(SmartHomeActivity.roomName);
            }
        }else{
            toolbar_title.setText("房间详情");
            tv_save.setText("保存");

            // Any mode other than "add" reads mBean here, so the caller must pass the room in
            // "data".
            etRoomName.setText(mBean.getName());
            tvHouseName.setText(homeName);

            // The type model is rebuilt from the stored room, so save passes the type check
            // without reopening the type picker.
            mRoomTypeModel = new RoomTypeModel.DataBean();
            mRoomTypeModel.setIcon(mBean.getIcon());
            mRoomTypeModel.setCode(mBean.getType());
        }

        rvData.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AddRoomAdapter();
        rvData.setAdapter(mAdapter);

        // One listener serves both the row body and its delete button; selectedPosition is set
        // first for both.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            selectedPosition = position;
            if (view.getId() == R.id.content) {
                // Before a device opens, every row with no house or an empty house name gets a
                // room whose name is the current family label. That placeholder has no fid, which
                // matters for the fid comparison on request 102.
                for(SubListModel.DataBean bean : mAdapter.getData()){
                    if(bean.getHouse()==null||TextUtils.isEmpty(bean.getHouse().getName())){
                        RoomListModel.DataBean room = new RoomListModel.DataBean();
                        room.setName(tvHouseName.getText().toString().trim());
                        bean.setHouse(room);
                    }
                }
                Intent intent = new Intent(this, DevicesDetailActivity.class);
                intent.putExtra("fromType", "sub");
                intent.putExtra("home_id",homeFid);
                // The host id comes from Config, using the device's parent number.
                intent.putExtra("host_id", Config.getHostId(mAdapter.getData().get(position).getParentNO()));
                intent.putExtra("subDevice", (Serializable) mAdapter.getData().get(position));
                startActivityForResult(intent,102);
            } else if (view.getId() == R.id.right_delete) {
                // Only opens the dialog; the row at selectedPosition is removed when the user
                // confirms.
                showDeleteDeviceDialog();
            }
        });

        setRoomType();
        setDevList();
    }

    /**
     * 显示删除设备的弹窗
     */
    private void showDeleteDeviceDialog() {
        new BaseDialogFragment()
                .setLayoutId(R.layout.dialog_two_button_v)
                .setConvertListener((holder, dialog) ->
                        holder.setText(R.id.tv_content,"移除设备后，你点击添加按钮“+”重新添加，确定移除吗？")
                        .setText(R.id.btn_cancel, "取消")
                        .setText(R.id.btn_comfirm, "确定")
                        .setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }).setOnClickListener(R.id.btn_comfirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the row from the adapter only. mBean's own list is a separate
                        // list (see setDevList), and the server changes only when save sends the
                        // remaining fids.
                        mAdapter.remove(selectedPosition);
                        tv_device_tips.setText("房间设备（"+mAdapter.getData().size()+"个设备）");
                        dialog.dismiss();
                    }
                })
                )
                .setMargin(12)
                .setDimAmount(0.5f)
                .setAnimStyle(R.style.SlideAnimation)
                .setGravity(Gravity.BOTTOM)
                .show(getSupportFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; any returned intent is dispatched by its request code.
        if (data != null) {
            if (requestCode == 201) {
                mRoomTypeModel = (RoomTypeModel.DataBean) data.getSerializableExtra("data");
                setRoomType();
            } else if (requestCode == 202) {
                // The family picked in HomeManageentActivity replaces homeFid, which onAddDevices
                // and onSave use.
                FamilyDataModel.DataBean mFamilyDataModel = (FamilyDataModel.DataBean) data.getSerializableExtra("data");
                homeFid = mFamilyDataModel.getFid();
                homeName=mFamilyDataModel.getName();
                tvHouseName.setText(homeName);
            } else if (requestCode == 203) {
                // The device list chosen in SelectDeviceActivity replaces the adapter contents as
                // a whole.
                mAdapter.setNewData((List<SubListModel.DataBean>) data.getSerializableExtra("data"));
                tv_device_tips.setText("房间设备（"+mAdapter.getData().size()+"个设备）");
            } else if(requestCode == 102){
                String name = data.getStringExtra("name");
                RoomListModel.DataBean room = (RoomListModel.DataBean) data.getSerializableExtra("room");
                // If the device's house fid still equals the returned room's fid, the device
                // stayed in this room, so its name and room are updated in place. Otherwise it
                // moved: the row is removed and the entry with the same fid is dropped from
                // mBean's list. For example, if row 2's house fid is "A" and the returned fid is
                // "B", row 2 goes and the count label drops by one.
                if(TextUtils.equals(mAdapter.getData().get(selectedPosition).getHouse().getFid(),room.getFid())){
                    mAdapter.getData().get(selectedPosition).setName(name);
                    mAdapter.getData().get(selectedPosition).setHouse(room);
                    mAdapter.notifyItemChanged(selectedPosition);
                    // Mirrors the change by index, and only when the index is inside mBean's list.
                    // Both lists start in the same order in setDevList.
                    if(mBean!=null&&mBean.getDeviceList()!=null&&selectedPosition<mBean.getDeviceList().size()){
                        mBean.getDeviceList().get(selectedPosition).setHouse(room);
                    }
                }else{
                    SubListModel.DataBean moved = mAdapter.getData().get(selectedPosition);
                    mAdapter.remove(selectedPosition);
                    tv_device_tips.setText("房间设备（"+mAdapter.getData().size()+"个设备）");
                    if(mBean!=null&&mBean.getDeviceList()!=null){
                        for(int i=0;i<mBean.getDeviceList().size();i++){
                            if(TextUtils.equals(mBean.getDeviceList().get(i).getFid(),moved.getFid())){
                                mBean.getDeviceList().remove(i);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the type icon with Glide. The name is filled from the type only when the trimmed field
     * is empty, so a typed name is kept. Once a type exists, the hint is hidden.
     */
    private void setRoomType() {
        if (mRoomTypeModel != null) {
            Glide.with(ivRoomType).load(mRoomTypeModel.getIcon()).into(ivRoomType);
            if(TextUtils.isEmpty(etRoomName.getText().toString().trim())){
                etRoomName.setText(mRoomTypeModel.getName());
            }
            tv_room_type_tips.setVisibility(View.GONE);
        }
    }

    private void setDevList() {
        if(mBean!=null){
            List<SubListModel.DataBean> datas=new ArrayList<>();
            // Copying into a new list keeps adapter removals from changing mBean.getDeviceList()
            // directly. roomFid set below is later passed to SelectDeviceActivity.
            datas.addAll(mBean.getDeviceList());
            mAdapter.setNewData(datas);
            tv_device_tips.setText("房间设备（"+mBean.getDeviceList().size()+"个设备）");
            roomFid=mBean.getFid();
        }
    }

    public void onClickType(View view) {
        Intent intent = new Intent(this, RoomTypeActivity.class);
        startActivityForResult(intent, 201);
    }

    public void onClickHouse(View view) {
        // A family can be chosen only in add mode with no preset family, and never for "YsqApp".
        if (TextUtils.equals(fromType, "add")&&TextUtils.isEmpty(homeFid)) {
            if(!TextUtils.equals(ServiceApi.fromPoint,"YsqApp")){
                Intent intent = new Intent(this, HomeManageentActivity.class);
                intent.putExtra("fromType", "addHouse");
                startActivityForResult(intent, 202);
            }
        }
    }

    public void onAddDevices(View view) {
        // Except for "YsqApp", adding devices needs a family first.
        if(TextUtils.isEmpty(homeFid)&&!TextUtils.equals(ServiceApi.fromPoint,"YsqApp")){
            ToastUtils.showToast(getApplication(), "请选择家庭！");
            return;
        }
        Intent intent = new Intent(this, SelectDeviceActivity.class);
        intent.putExtra("home_id", homeFid);
        intent.putExtra("roomFid", roomFid);
        intent.putExtra("data", mBean);
        startActivityForResult(intent, 203);
    }

    public void onSave(View view) {
        // Checks run in order: type, then trimmed name, then a family for "SmartAppV2". The first
        // failure shows a toast and stops.
        if (mRoomTypeModel==null||TextUtils.isEmpty(mRoomTypeModel.getCode())) {
            ToastUtils.showToast(getApplication(), "请选择房间类型！");
            return;
        }
        if(TextUtils.isEmpty(etRoomName.getText().toString().trim())){
            ToastUtils.showToast(getApplication(), "请选输入房间名称！");
            return;
        }
        if(TextUtils.equals(ServiceApi.fromPoint,"SmartAppV2")&&TextUtils.isEmpty(homeFid)){
            ToastUtils.showToast(getApplication(), "请选择家庭！");
            return;
        }
        // Device fids are turned into a JSON array string with Gson; fids x and y give ["x","y"],
        // and an empty list gives [].
        List<String> deviceList=new ArrayList<>();
        for(SubListModel.DataBean bean:mAdapter.getData()){
            deviceList.add(bean.getFid());
        }
        String devices = new Gson().toJson(deviceList);
        HttpParams httpParams = new HttpParams();
        // A fid makes this an update; rescId is sent only for "SmartAppV2".
        if(mBean!=null){
            httpParams.put("fid", mBean.getFid());
        }
        if(TextUtils.equals(ServiceApi.fromPoint,"SmartAppV2")){
            httpParams.put("rescId", homeFid);
        }
        httpParams.put("type", mRoomTypeModel.getCode());
        httpParams.put("name", etRoomName.getText().toString().trim());
        httpParams.put("device",devices);
        httpParams.put("orderseq","0");

        ServiceApi.saveRoom(SaveRoomModel.class, httpParams)
                .compose(this.<SaveRoomModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<SaveRoomModel>() {
                    @Override
                    public void onNext(SaveRoomModel model) {
                        super.onNext(model);
                        // New room: the response data is its fid.
                        if(mBean==null){
                            mBean=new RoomListModel.DataBean();
                            mBean.setFid(model.getData());
                        }
                        mBean.setDeviceCounts(""+mAdapter.getData().size());
                        // mBean now holds the adapter's list itself. Each device is marked as
                        // saved and pointed at this room before the result is returned.
                        mBean.setDeviceList(mAdapter.getData());
                        mBean.setType(mRoomTypeModel.getCode());
                        mBean.setIcon(mRoomTypeModel.getIcon());
                        mBean.setName(etRoomName.getText().toString());
                        for(SubListModel.DataBean bean:mAdapter.getData()){
                            bean.setSaveToRoom(true);
                            bean.setHouse(mBean);
                        }
                        Intent intent=new Intent();
                        intent.putExtra("data",mBean);
                        setResult(200,intent);
                        finish();
                    }
                });
    }
    /**
     * Shared by back and the toolbar finish, always with code 200. It returns mBean as it stands:
     * changes from request 102 are included, but an unsaved name, type or adapter list is not.
     */
    private void mReturn() {
        Intent intent=new Intent();
        if(mBean!=null){
            intent.putExtra("data",mBean);
        }
        setResult(200,intent);
    }

    @Override
    public void onBackPressed() {
        mReturn();
        super.onBackPressed();
    }
    @Override
    public void onClickFinish(View view) {
        mReturn();
        finish();
    }
}
