package com.gc.module.device.view;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.galdetix.abase.utils.ToastUtils;

import com.gc.R;
import com.gc.base.BaseActivity;

import java.io.IOException;
import java.util.List;

/**
 * Where a gateway stands ("fromType" smartHost): the user enters its address, the system geocoder
 * finds its coordinates where it can, and the result goes back as the "bundle" extra {address,
 * latitude, longitude}.
 */
public class LocationActivity extends BaseActivity {
    EditText etAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_location);
        etAddress = findViewById(R.id.et_address);
    }

    public void onClickConfirm(View view) {
        String address = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast(getApplication(), "请输入设备所在地址！");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("address", address);
        try {
            List<Address> found = new Geocoder(this).getFromLocationName(address, 1);
            if (found != null && !found.isEmpty()) {
                bundle.putDouble("latitude", found.get(0).getLatitude());
                bundle.putDouble("longitude", found.get(0).getLongitude());
            }
        } catch (IOException | IllegalArgumentException noGeocoder) {
            // the address alone is kept
        }
        setResult(RESULT_OK, new Intent().putExtra("bundle", bundle));
        finish();
    }
}
