/*
 * Renames a host or a sub-device over MQTT and hands the new name back to the caller. onCreate
 * reads fromType, host_id, device_id and the current name from the launching intent and fills the
 * text field with that name. onClickSave trims and checks the input, and changeName then shows the
 * loading view, starts a 10-second timeout and sends the request. The reply comes back on EventBus
 * as an EventMqttVensi, and onEvent closes the screen when it reports success. The loading view's
 * visibility acts as the shared "request pending" flag, which both the timeout and onEvent read.
 */
package com.gc.module.device.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.mqtt.vensi.EventMqttVensi;
import cn.galdetix.mqtt.vensi.publish.Basic;
import cn.galdetix.mqtt.vensi.publish.Device;

import com.gc.R;
import com.gc.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <pre>
 *     desc   : 修改设备名称，主机和子设备公用
 * </pre>
 */

public class ModefyDeviceNameActivity extends BaseActivity {
    /**
     * Compared with "sub" to choose a device rename; any other value, null included, renames the
     * host.
     */
    String fromType;
    EditText etName;
    String name;
    String device_id, host_id;
    /**
     * Set in onPause and cleared in onResume. onEvent drops MQTT events while this is true, unless
     * a rename is still waiting for its reply.
     */
    boolean isPause = false;
    /**
     * Trimmed text from the last save; onEvent returns it under "data".
     */
    String changeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modefy_device_name);
        EventBus.getDefault().register(this);
        etName = findViewById(R.id.et_name);
        // Must be set before any rename, since changeName, the timeout and onEvent all read its
        // visibility.
        loading = findViewById(R.id.include_loading);
        fromType = getIntent().getStringExtra("fromType");
        host_id = getIntent().getStringExtra("host_id");
        device_id = getIntent().getStringExtra("device_id");
        name = getIntent().getStringExtra("name");
        etName.setText(name);
    }

    public void onClickSave(View view) {
        changeName = etName.getText().toString().trim();

        if (TextUtils.isEmpty(changeName)) {
            ToastUtils.showToast(getApplication(), "名称不能为空！");
        } else {
            changeName();
        }
    }

    private void changeName() {
        loading.setVisibility(View.VISIBLE);
        // Only a success reply hides the loading view within the 10 seconds, so a failed or
        // missing reply ends here with the failure toast.
        getWindow().getDecorView().postDelayed(() -> {
//            通知修改失败
            if (loading.getVisibility() == View.VISIBLE) {
                loading.setVisibility(View.GONE);
                ToastUtils.showToast(getApplication(), "修改失败！");
            }
        }, 10000);
        if (TextUtils.equals(fromType, "sub")) {
            Device.getInstance().deviceRename(host_id, device_id, changeName);
        } else {
            Basic.getInstance().hostRename(host_id, changeName);
        }
    }

    public void onClickClear(View view) {
        etName.setText("");
    }

    @Subscribe
    public void onEvent(EventMqttVensi eventMqttVensi) {
        // Events are handled while the screen is in front, or in the background while a rename is
        // still pending (loading visible).
        if (!isPause || loading.getVisibility() == View.VISIBLE) {
            switch (eventMqttVensi.getCmd()) {
                case "2003"://主机修改设备名称
                    switch (eventMqttVensi.getOpcmd()) {
                        // Both reply opcodes are treated alike.
                        case "10026":
                        case "10017":
                            //                        设置结果响应
                            if (eventMqttVensi.getSucceed()) {
                                // The view is hidden after 100 ms, well before the 10-second
                                // check, so the failure toast does not follow a success.
                                getWindow().getDecorView().postDelayed(() -> {
                                    loading.setVisibility(View.GONE);
                                    //                        toast显示修改成功
                                    ToastUtils.showToast(getApplication(), "修改成功！");
                                }, 100);
                                Intent intent = new Intent();
                                intent.putExtra("data", changeName);
                                // The result code is 200, not RESULT_OK, so callers must check for
                                // 200.
                                setResult(200, intent);
                                finish();
                            }
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        isPause = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isPause = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate; without it the bus would keep a reference to the
        // destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
