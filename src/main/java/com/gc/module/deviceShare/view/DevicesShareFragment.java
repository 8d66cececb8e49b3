/*
 * A fragment page of shared devices, whose type (MY_SHARE or MY_APPLY_FOR) comes from the
 * "page_type" argument set by getInstance. Only a MY_SHARE page sends the authoringList request
 * and sends row taps to DevicesDetailActivity in "share" mode. A MY_APPLY_FOR page only sets up
 * the list and its adapter. Request disposables are collected in mDisposables and disposed in
 * onDestroyView.
 */
package com.gc.module.deviceShare.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.model.MyDevicesShare;
import com.gc.module.device.view.DevicesDetailActivity;
import com.gc.module.deviceShare.adapter.DeviceShareAdapter;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;
import com.gc.utils.Config;
import com.gc.widget.EmptyDataView;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DevicesShareFragment extends Fragment {
    int mPageType;

    public static int MY_SHARE = 1;//我分享的设备
    public static int MY_APPLY_FOR = 2;//我申请的设备

    DeviceShareAdapter mAdapter;

    List<Disposable> mDisposables;

    /**
     * Passes the page type through the arguments Bundle, which the framework keeps when it
     * recreates the fragment.
     */
    public static DevicesShareFragment getInstance(int pageType) {
        DevicesShareFragment instance = new DevicesShareFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("page_type", pageType);
        instance.setArguments(arguments);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root layout's own layout parameters are ignored.
        View rootView = inflater.inflate(R.layout.fragment_devices_share, null);
        RecyclerView rvData = rootView.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DeviceShareAdapter();
        rvData.setAdapter(mAdapter);

        // Created each time the view is built, and before initView, since the request's
        // onSubscribe adds to it.
        mDisposables = new ArrayList<>();
        // Needs arguments, so the fragment must be created through getInstance; any value other
        // than MY_SHARE leaves the list empty and without a tap handler.
        mPageType = getArguments().getInt("page_type");
        initView();
        return rootView;
    }

    private void initView() {
        if (mPageType == MY_SHARE) {
            getMyShareData();
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The detail screen gets the shared device as DevicesShareActivity gives it.
                    Intent intent = new Intent(getContext(), DevicesDetailActivity.class);
                    intent.putExtra("fromType", "share");
                    intent.putExtra("data", (Serializable) mAdapter.getData().get(position));
                    intent.putExtra("host_id", Config.getHostId(mAdapter.getData().get(position).getDeviceInfo().getNo()));
                    // Started without requesting a result, so a rename on the detail screen does
                    // not reach this row.
                    startActivity(intent);
                }
            });
        }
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
                        mAdapter.setEmptyView(EmptyDataView.emptyDataView(getActivity()));
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes this view's requests; onCreateView starts a fresh list the next time the view
        // is built.
        for (Disposable mDisposable : mDisposables) {
            mDisposable.dispose();
        }
    }
}
