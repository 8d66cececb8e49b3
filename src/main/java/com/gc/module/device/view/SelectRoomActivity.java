/*
 * Moves a sub-device into a room of a home. getData loads the room list into the adapter. Tapping
 * a row stores its index in selectedPosition and calls onSave, which rewrites that room on the
 * server with its current device fids plus the sub-device's fid. After the save succeeds, the
 * sub-device and the room are linked locally and the room is returned under "data" with result
 * code 200. When ServiceApi.fromPoint is "SmartAppV2", both the list request and the save request
 * carry home_id as "rescId".
 */
package com.gc.module.device.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.BaseModel;
import com.gc.model.RoomListModel;
import com.gc.model.SubListModel;
import com.gc.module.device.adapter.SelectRoomAdapter;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;
import com.gc.widget.EmptyDataView;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectRoomActivity extends BaseActivity {
    RecyclerView rvData;
    SelectRoomAdapter mAdapter;

    String home_id;
    /**
     * Taken from the "subDevice" extra; onSave reads its fid, so the caller must supply it.
     */
    SubListModel.DataBean subDevice;
    /**
     * Index into the adapter data of the room that was tapped last. onSave reads it.
     */
    int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_room);
        home_id = getIntent().getStringExtra("home_id");
        subDevice = (SubListModel.DataBean) getIntent().getSerializableExtra("subDevice");
        rvData = findViewById(R.id.rv_data);
        mAdapter = new SelectRoomAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedPosition = position;
                onSave();
            }
        });
        getData();
    }

    public void getData() {
        HttpParams params = new HttpParams();
        if (TextUtils.equals(ServiceApi.fromPoint, "SmartAppV2")) {
            params.put("rescId", home_id);
        }
        // bindUntilEvent(DESTROY) drops the response if the activity is destroyed before it
        // arrives.
        ServiceApi.getRoomList(RoomListModel.class, params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<RoomListModel>() {
                    @Override
                    public void onNext(RoomListModel roomListModel) {
                        super.onNext(roomListModel);
                        mAdapter.setNewData(roomListModel.getData());
                        // The empty view appears only when the returned list is empty.
                        mAdapter.setEmptyView(EmptyDataView.emptyDataView(getApplication()));
                    }
                });
    }


    /**
     * Returns the first room marked isChoose under "data", as a tap does; with none marked the
     * screen closes with no result.
     */
    public void onClickComplete(View view) {
        List<RoomListModel.DataBean> list = new ArrayList<>();
        for (RoomListModel.DataBean dataBean : mAdapter.getData()) {
            if (dataBean.isChoose()) {
                list.add(dataBean);
            }
        }
        RoomListModel.DataBean[] dataBeans = new RoomListModel.DataBean[list.size()];
        list.toArray(dataBeans);
        if (dataBeans.length > 0) {
            Intent data = new Intent();
            data.putExtra("data", dataBeans[0]);
            setResult(200, data);
        }
        finish();
    }

    public void onSave() {
        HttpParams params = new HttpParams();
        if (TextUtils.equals(ServiceApi.fromPoint, "SmartAppV2")) {
            params.put("rescId", home_id);
        }
        // fid, type and name are sent unchanged, so the save rewrites the tapped room with only
        // its device list changed.
        params.put("fid", mAdapter.getData().get(selectedPosition).getFid());
        params.put("type", mAdapter.getData().get(selectedPosition).getType());
        params.put("name", mAdapter.getData().get(selectedPosition).getName());
        List list = new ArrayList<String>();
        // Builds the device list. For example, if the room holds devices with fids A and B and the
        // sub-device has C, "device" becomes the JSON array ["A","B","C"]. If the sub-device were
        // B, the loop would stop at B and close the screen with no request and no result.
        for (int i = 0; i < mAdapter.getData().get(selectedPosition).getDeviceList().size(); i++) {
            if (TextUtils.equals(mAdapter.getData().get(selectedPosition).getDeviceList().get(i).getFid(), subDevice.getFid())) {
                finish();
                return;
            }
            list.add(mAdapter.getData().get(selectedPosition).getDeviceList().get(i).getFid());
        }
        // The sub-device goes last, after the room's existing devices.
        list.add(subDevice.getFid());
        String device = new Gson().toJson(list);
        params.put("device", device);
        params.put("orderseq", "0");
        // Captured before the request, so the callback uses the room tapped now even if
        // selectedPosition changes before the reply.
        final RoomListModel.DataBean room = mAdapter.getData().get(selectedPosition);

        ServiceApi.saveRoom(BaseModel.class, params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<BaseModel>() {
                    @Override
                    public void onNext(BaseModel baseModel) {
                        super.onNext(baseModel);
                        // These local objects change only in onNext, after the server has accepted
                        // the save.
                        subDevice.setHouse(room);
                        subDevice.setSaveToRoom(true);
                        room.getDeviceList().add(subDevice);
                        Intent intent = new Intent();
                        // The cast selects the Serializable overload of putExtra; the room's
                        // device list now includes the sub-device.
                        intent.putExtra("data", (Serializable) room);
                        setResult(200, intent);
                        finish();
                    }
                });
    }

}
