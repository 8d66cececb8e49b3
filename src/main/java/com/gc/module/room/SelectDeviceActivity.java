/*
 * Lists the home's devices that belong to no room so the user can tick some, then returns them to
 * the caller along with the devices already in this room. onCreate reads the room and home from
 * the Intent, sets up DeviceSelectAdapter and calls getData. getData fills roomDatas and the
 * adapter when the device list arrives. Item taps toggle each row's choose flag, and onClickSave
 * gathers the ticked rows into roomDatas and sends that list back as the result.
 */
package com.gc.module.room;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.RoomListModel;
import com.gc.model.SubListModel;
import com.gc.module.room.adapter.DeviceSelectAdapter;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;
import com.gc.widget.EmptyDataView;
import com.lzy.okgo.model.HttpParams;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectDeviceActivity extends BaseActivity {
    RecyclerView rvData;
    DeviceSelectAdapter mAdapter;
    String home_id;
    String roomFid;
    /**
     * Stays null until the device list has loaded, which is how onClickSave tells whether there is
     * anything to return.
     */
    List<SubListModel.DataBean> roomDatas = null;

    RoomListModel.DataBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device);
        rvData = findViewById(R.id.rv_data);
        home_id = getIntent().getStringExtra("home_id");
        roomFid = getIntent().getStringExtra("roomFid");
        // Room that onClickSave assigns as the house of each newly chosen device.
        mBean = (RoomListModel.DataBean) getIntent().getSerializableExtra("data");
        mAdapter = new DeviceSelectAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(mAdapter);
        getData();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips this row's choose flag and redraws the list, so the check mark drawn by
                // DeviceSelectAdapter follows the tap.
                mAdapter.getData().get(position).setChoose(!mAdapter.getData().get(position).isChoose());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getData() {
        HttpParams params = new HttpParams();
        // The home id goes into the request only when ServiceApi.fromPoint equals this value.
        // Otherwise the list is fetched without rescId.
        if (TextUtils.equals(ServiceApi.fromPoint, "SmartAppV2")) {
            params.put("rescId", home_id);
        }
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so onNext
        // never fills the adapter of a finished screen.
        ServiceApi.subList(SubListModel.class, params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<SubListModel>() {
                    @Override
                    public void onNext(SubListModel baseModel) {
                        super.onNext(baseModel);
                        // Devices already in this room are kept for the result with choose set,
                        // but they are not listed. A new room (no roomFid) has none.
                        roomDatas = new ArrayList<>();
                        // Example: A is in this room, B has no room and C is in another room.
                        // roomDatas becomes [A], the list shows only [B], and C is neither listed
                        // nor returned.
                        for (SubListModel.DataBean data : baseModel.getData()) {
                            if (roomFid != null && data.getHouse() != null && TextUtils.equals(data.getHouse().getFid(), roomFid)) {
                                data.setChoose(true);
                                roomDatas.add(data);
                            }
                        }

                        List<SubListModel.DataBean> datas = new ArrayList<>();
                        for (SubListModel.DataBean data : baseModel.getData()) {
                            // A null house or an empty fid both count as unassigned. choose is
                            // reset to false, so every listed row starts unticked.
                            if (data.getHouse() == null || TextUtils.isEmpty(data.getHouse().getFid())) {
                                data.setChoose(false);
                                datas.add(data);
                            }
                        }

                        mAdapter.setNewData(datas);
                        mAdapter.setEmptyView(EmptyDataView.emptyDataView("暂无设备，请到设备管理添加设备！", getApplication()));
                    }
                });
    }

    public void onClickSave(View view) {

        // If the list has not loaded yet, saving just closes the screen and sets no result.
        if (roomDatas == null) {
            finish();
        } else {
            List<String> deviceList = new ArrayList<>();
            for (SubListModel.DataBean bean : mAdapter.getData()) {
                if (bean.isChoose()) {

                    deviceList.add(bean.getFid());

                    // Ticked devices are given the room from the Intent, marked with saveToRoom
                    // false, and appended after the devices that were already in the room.
                    bean.setHouse(mBean);
                    bean.setSaveToRoom(false);
                    roomDatas.add(bean);
                }
            }

            Intent intent = new Intent();
            intent.putExtra("data", (Serializable) roomDatas);
            // The result code is 200 rather than RESULT_OK (-1), so the receiver has to compare
            // against 200.
            setResult(200, intent);
            finish();
        }
    }
}
