/*
 * Lists devices with share applications, fetched through deviceApplyings and shown with
 * DeviceShareAdapter. Tapping a row opens DevicesDetailActivity in "share" mode for result 101. It
 * passes the row and a host id that Config.getHostId derives from the device number, and the
 * "name" sent back replaces that row's name. Each EventAuthorization event schedules a reload of
 * the list 3 seconds later. Each request adds its Disposable to mDisposables, and onDestroy
 * disposes them, cancels any pending reload and unregisters from EventBus.
 */
package com.gc.module.deviceShare.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galdetix.mqtt.vensi.EventAuthorization;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.DeviceApplyingModel;
import com.gc.model.MyDevicesShare;
import com.gc.module.device.view.DevicesDetailActivity;
import com.gc.module.deviceShare.adapter.DeviceShareAdapter;
import com.gc.module.qrcode.ScanQRCodeActivity;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;
import com.gc.utils.Config;
import com.gc.widget.EmptyDataView;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevicesShareActivity extends BaseActivity {
    DeviceShareAdapter mAdapter;

    /**
     * Filled in each onSubscribe, so it must exist before the first request; onCreate creates it
     * just before calling getDeviceApplyings.
     */
    List<Disposable> mDisposables;

    /**
     * The row opened last; onActivityResult writes the returned name back at this index.
     */
    int selectedPosition = 0;

    /**
     * A single shared Runnable instance, so removeCallbacks in onDestroy can cancel every reload
     * still queued.
     */
    private final Runnable mReloadRunnable = this::getDeviceApplyings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices_share);
        EventBus.getDefault().register(this);
        loading = findViewById(R.id.include_loading);
        RecyclerView rvData = findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DeviceShareAdapter();
        rvData.setAdapter(mAdapter);

        mDisposables = new ArrayList<>();
        getDeviceApplyings();

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedPosition = position;
                Intent intent = new Intent(DevicesShareActivity.this, DevicesDetailActivity.class);
                intent.putExtra("fromType", "share");
                intent.putExtra("data", (Serializable) mAdapter.getData().get(position));
                intent.putExtra("host_id", Config.getHostId(mAdapter.getData().get(position).getDeviceInfo().getNo()));
                startActivityForResult(intent, 101);
            }
        });
    }

    private void getDeviceApplyings() {
        // Stays visible until onNext or onError hides it.
        loading.setVisibility(View.VISIBLE);
        ServiceApi.deviceApplyings(DeviceApplyingModel.class)
                .subscribe(new HttpObserver<DeviceApplyingModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(DeviceApplyingModel myDevicesShare) {
                        super.onNext(myDevicesShare);
                        loading.setVisibility(View.GONE);
                        mAdapter.setNewData(myDevicesShare.getData());
                        // This empty view is shown only when the fetched list is empty.
                        mAdapter.setEmptyView(EmptyDataView.emptyDataView("暂无授权设备", getApplication()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loading.setVisibility(View.GONE);
                        // The retry view calls getDeviceApplyings again, which adds another
                        // Disposable to mDisposables.
                        mAdapter.setEmptyView(EmptyDataView.emptyDataView("数据加载失败，请点击重新加载！", getApplication(), v -> getDeviceApplyings()));
                    }
                });
    }

    private void getMyShareData() {
        ServiceApi.authoringList(MyDevicesShare.class)
                .subscribe(new HttpObserver<MyDevicesShare>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(MyDevicesShare myDevicesShare) {
                        super.onNext(myDevicesShare);
                        mAdapter.setEmptyView(EmptyDataView.emptyDataView(getApplication()));
                    }
                });
    }

    public void onRequestShare(View view) {
        Intent intent = new Intent(this, ScanQRCodeActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of an Intent is checked, not resultCode; a missing "name" extra sets
        // the row's name to null.
        if (requestCode == 101 && data != null) {
            String result = data.getStringExtra("name");
            mAdapter.getData().get(selectedPosition).setName(result);
            // Redraws only the changed row.
            mAdapter.notifyItemChanged(selectedPosition);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthorizationEvent(EventAuthorization eventAuthorization) {
        // Runs on the main thread. Each event posts its own reload, so two events within 3 seconds
        // queue two reloads.
        getWindow().getDecorView().postDelayed(mReloadRunnable, 3000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes every queued copy of the reload so that none runs after the activity is
        // destroyed.
        getWindow().getDecorView().removeCallbacks(mReloadRunnable);
        for (Disposable mDisposable : mDisposables) {
            mDisposable.dispose();
        }

    }
}
