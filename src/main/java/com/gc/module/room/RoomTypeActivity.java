/*
 * Fetches the room types once and shows them in a four-column grid; tapping one returns that type
 * to the caller as the "data" extra with result 200 and closes the screen.
 */
package com.gc.module.room;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.RoomTypeModel;
import com.gc.module.room.adapter.RoomTypeAdapter;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.Serializable;

public class RoomTypeActivity extends BaseActivity {
    RecyclerView rvData;
    RoomTypeAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_type);
        rvData = findViewById(R.id.rv_data);
        initView();
        getTypeData();

    }

    private void initView() {
        mAdapter = new RoomTypeAdapter();
        rvData.setLayoutManager(new GridLayoutManager(this, 4));
        rvData.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The item is cast to Serializable for the extra, so a model that did not
                // implement it would throw ClassCastException here.
                intent.putExtra("data", (Serializable) mAdapter.getData().get(position));
                setResult(200, intent);
                finish();
            }
        });


    }

    private void getTypeData() {
        // Bound to DESTROY, so a late response does not reach the adapter after the screen has
        // finished.
        ServiceApi.roomType(RoomTypeModel.class).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new HttpObserver<RoomTypeModel>() {
            @Override
            public void onNext(RoomTypeModel roomTypeModel) {
                super.onNext(roomTypeModel);
                // No empty view is set, so an empty response leaves the grid blank.
                mAdapter.setNewData(roomTypeModel.getData());

            }
        });
    }
}
