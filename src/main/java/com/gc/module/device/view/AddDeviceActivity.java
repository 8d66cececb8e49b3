/*
 * Lists device types from the server and starts the next step of adding a device. Each main type
 * becomes a collapsible header with its sub-types as child rows. Tapping the header's arrow area
 * leads to QR scanning for that main type. Tapping a sub-type row asks the user to choose a
 * gateway and then opens DeviceNetInActivity. The gateway list mainDevices comes from the intent,
 * or from a request in onCreate when the intent has none, and is kept current through
 * MainDeviceAddEvent posted on EventBus. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.gc.module.device.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.adialog.dialog.SelectorDialog;
import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;
import cn.galdetix.adialog.dialogfragment.SelectorDialogFragment;

import com.bumptech.glide.Glide;
import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.DevicesTypeModel;
import com.gc.model.FamilyDataModel;
import com.gc.model.SubListModel;
import com.gc.module.device.event.MainDeviceAddEvent;
import com.gc.module.qrcode.ScanQRCodeActivity;
import com.gc.module.room.AddHomeActivity;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;
import com.gc.utils.Config;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddDeviceActivity extends BaseActivity {

    /**
     * Gateways that can host sub-devices. The list can still be null while its request is pending,
     * and sub-type taps treat null or empty as having no gateway.
     */
    List<SubListModel.DataBean> mainDevices;
    LinearLayout view_no_data;
    TextView tv_empty_data_msg;
    LinearLayout viewGroup;
    /**
     * Main type from the most recent header tap; addMainDevice forwards it to the scanner.
     */
    DevicesTypeModel.MainTypeBean mMainTypeBean;
    //子设备类型列表
    List<DevicesTypeModel.SubTypeListBean> subTypeList;
    /**
     * Index of the tapped row within subTypeList; it is sent to DeviceNetInActivity together with
     * that list.
     */
    int mSubPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        // While registered, onEvent receives every posted MainDeviceAddEvent; registration is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
        mainDevices = (List<SubListModel.DataBean>) getIntent().getSerializableExtra("mainDevices");
        // getMainDevices answers asynchronously, so mainDevices can still be null when the first
        // sub-type is tapped, and that tap then shows the no-gateway toast.
        if (mainDevices == null) getMainDevices();
        // loading is declared in a superclass and must be assigned here before getDevicesTypeList
        // makes it visible.
        loading = findViewById(R.id.include_loading);
        view_no_data = (LinearLayout) findViewById(R.id.view_no_data);
        tv_empty_data_msg = (TextView) findViewById(R.id.tv_empty_data_msg);
        viewGroup = (LinearLayout) findViewById(R.id.view_group);
        getDevicesTypeList();
    }


    /**
     * Shows the spinner, fetches all device types, and then either shows the empty view or builds
     * the list. On error, the empty view becomes a retry button that calls this method again.
     */
    private void getDevicesTypeList() {
        loading.setVisibility(View.VISIBLE);
        ServiceApi.typeList(DevicesTypeModel.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<DevicesTypeModel>() {
                    @Override
                    public void onNext(DevicesTypeModel devicesTypeModel) {
                        super.onNext(devicesTypeModel);
                        loading.setVisibility(View.GONE);
                        if (devicesTypeModel.getData().size() == 0) {
                            view_no_data.setVisibility(View.VISIBLE);
                        } else {
                            view_no_data.setVisibility(View.GONE);
                            setView(devicesTypeModel);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        loading.setVisibility(View.GONE);
                        tv_empty_data_msg.setText("数据加载失败，请点击重新加载！");
                        view_no_data.setVisibility(View.VISIBLE);
                        // setOnClickListener replaces any earlier listener, so repeated failures
                        // leave only one retry handler.
                        view_no_data.setOnClickListener(v -> getDevicesTypeList());
                    }
                });
    }

    /**
     * Appends one header per main type to viewGroup and, inside each header's view_sub_group, one
     * row per sub-type. Nothing is cleared first, so each call adds to what is already shown.
     */
    private void setView(DevicesTypeModel devicesTypeModel) {
        for (DevicesTypeModel.DataBean bean : devicesTypeModel.getData()) {
            //总头
            View totalItem = LayoutInflater.from(this).inflate(R.layout.item_add_device_head, viewGroup, false);
            viewGroup.addView(totalItem);
            LinearLayout linearLayout = (LinearLayout) totalItem.findViewById(R.id.view_sub_group);
            AutoRelativeLayout arl_show = (AutoRelativeLayout) totalItem.findViewById(R.id.arl_show);
            AutoRelativeLayout arl_direction = (AutoRelativeLayout) totalItem.findViewById(R.id.arl_direction);
            ImageView ivIcon = (ImageView) totalItem.findViewById(R.id.iv_device_icon);
            TextView tvDeviceName = (TextView) totalItem.findViewById(R.id.tv_device_name);
            Glide.with(ivIcon).load(bean.getMainType().getIcon()).into(ivIcon);
            tvDeviceName.setText(bean.getMainType().getName());
            // The arrow-area click reads the main type back from this tag into mMainTypeBean
            // before getFamily runs.
            arl_direction.setTag(bean.getMainType());
            arl_direction.setOnClickListener(v -> {
                mMainTypeBean = (DevicesTypeModel.MainTypeBean) v.getTag();
                getFamily();
            });
            // The header toggles its own sub-row container, found through this tag. isShown is
            // false when the container or any ancestor is hidden, and in that case the tap makes
            // the container visible.
            arl_show.setTag(linearLayout);
            arl_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout linearLayout = (LinearLayout) v.getTag();
                    linearLayout.setVisibility(linearLayout.isShown() ? View.GONE : View.VISIBLE);
                    ImageView view = (ImageView) v.findViewById(R.id.iv_direction);
                }
            });
            // Restarts at 0 for each header, so it indexes that header's own sub-type list.
            int subPosition = 0;
            for (DevicesTypeModel.SubTypeListBean subTypeListBean : bean.getSubTypeList()) {
                //子项
                View subDevice = LayoutInflater.from(this).inflate(R.layout.item_add_device_sub, linearLayout, false);
                ImageView ivIcon1 = (ImageView) subDevice.findViewById(R.id.iv_device_icon);
                TextView tvDeviceName1 = (TextView) subDevice.findViewById(R.id.tv_device_name);
                Glide.with(ivIcon1).load(subTypeListBean.getIcon()).into(ivIcon1);
                tvDeviceName1.setText(subTypeListBean.getName());
                linearLayout.addView(subDevice);
                // Every row of a header carries the same sub-type list on its own tag and its
                // index on its third child's tag, and the click handler reads both back. For
                // example, the second row of a header gets index 1. The row layout must therefore
                // have at least three children.
                subDevice.setTag(bean.getSubTypeList());
                ((ViewGroup) subDevice).getChildAt(2).setTag(subPosition);
                subPosition++;
                subDevice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A gateway is required first: with one or more gateways the user picks a
                        // host, otherwise only a toast appears and nothing opens.
                        if (mainDevices != null && mainDevices.size() != 0) {
                            subTypeList = (List<DevicesTypeModel.SubTypeListBean>) v.getTag();
                            mSubPosition = (int) ((ViewGroup) v).getChildAt(2).getTag();
                            showSelectHostDialog(mainDevices);
                        } else {
                            ToastUtils.showToast(AddDeviceActivity.this, "你还没有网关，请添加一个网关！");
                        }
                    }
                });
            }
        }
    }

    /**
     * home_id is taken from the residence of the gateway whose fid matches, falling back to the
     * first gateway, so that entry must have a residence.
     */
    private void startDeviceNetInActivity(String host_id, String fid) {
        // The fallback reads element 0, so mainDevices must hold at least one entry; the gateway
        // dialog only appears when it does.
        SubListModel.DataBean host = mainDevices.get(0);
        for (SubListModel.DataBean d : mainDevices) {
            if (fid != null && fid.equals(d.getFid())) {
                host = d;
                break;
            }
        }
        Intent intent = new Intent(this, DeviceNetInActivity.class);
        // host_id is the value Config.getHostId derived from the gateway's no, while host_fid is
        // the gateway's raw fid.
        intent.putExtra("host_id", host_id);
        intent.putExtra("home_id", host.getResidence().getFid());
        intent.putExtra("host_fid", fid);
        intent.putExtra("subPosition", mSubPosition);
        // The cast requires the list held in subTypeList to be Serializable at runtime, since
        // putExtra needs a Serializable here.
        intent.putExtra("subTypeList", (Serializable) subTypeList);
        startActivity(intent);
    }

    /**
     * Bottom sheet that lists gateways by name. Picking one dismisses it and passes that gateway's
     * converted number and its fid to startDeviceNetInActivity.
     */
    private void showSelectHostDialog(List<SubListModel.DataBean> datas) {
        new SelectorDialogFragment()
                .setTitle("请选择网关")
                .setItemLayoutId(R.layout.item_rv_bottom_dialog_selector)
                .setData(datas)
                .setOnItemConvertListener((holder, position, dialog) ->
                        holder.setText(R.id.tv_item_rv_simple_selector,
                                ((SubListModel.DataBean) ((SelectorDialog) dialog).getData().get(position)).getName()))
                .setOnItemClickListener((view, baseViewHolder, position, dialog) -> {
                    dialog.dismiss();
                    SubListModel.DataBean data = (SubListModel.DataBean) ((SelectorDialog) dialog).getData().get(position);
                    startDeviceNetInActivity(Config.getHostId(data.getNo()), data.getFid());
                })
                .setAnimStyle(R.style.SlideAnimation)
                .setGravity(Gravity.BOTTOM)
                .show(getSupportFragmentManager());
    }

    /**
     * Only onNext is overridden, so a failed request leaves mainDevices as it was, possibly null.
     */
    private void getMainDevices() {
        ServiceApi.mainList(SubListModel.class, null)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<SubListModel>() {
                    @Override
                    public void onNext(SubListModel mainListModel) {
                        super.onNext(mainListModel);
                        mainDevices = mainListModel.getData();
                    }
                });
    }

    /**
     * The scanner opens only after the family request delivers a response, and home_id and
     * home_name are passed as null.
     */
    private void getFamily() {
        ServiceApi.getFamily(FamilyDataModel.class, null)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<FamilyDataModel>() {
                    @Override
                    public void onNext(FamilyDataModel familyDataModel) {
                        super.onNext(familyDataModel);
                        if (familyDataModel.getData().isEmpty()) {
                            addMainDevice(null, null);
                        } else {
                            addMainDevice(null, null);
                        }
                    }
                });
    }

    private void showSelectHomeDialog(List<FamilyDataModel.DataBean> datas) {
        new SelectorDialogFragment()
                .setTitle("请选择家庭")
                .setItemLayoutId(R.layout.item_rv_bottom_dialog_selector)
                .setData(datas)
                .setOnItemConvertListener((holder, position, dialog) ->
                        holder.setText(R.id.tv_item_rv_simple_selector,
                                ((FamilyDataModel.DataBean) ((SelectorDialog) dialog).getData().get(position)).getName()))
                .setOnItemClickListener((view, baseViewHolder, position, dialog) -> {
                    dialog.dismiss();
                    FamilyDataModel.DataBean home = (FamilyDataModel.DataBean) ((SelectorDialog) dialog).getData().get(position);
                    addMainDevice(home.getFid(), home.getName());
                })
                .setAnimStyle(R.style.SlideAnimation)
                .setGravity(Gravity.BOTTOM)
                .show(getSupportFragmentManager());
    }


    /**
     * mMainTypeBean must already be set by a header tap. Null home values are stored as extras, so
     * the scanner reads them back as null.
     */
    public void addMainDevice(String home_id, String home_name) {
        Intent intent = new Intent(AddDeviceActivity.this, ScanQRCodeActivity.class);
        intent.putExtra("data", mMainTypeBean);
        intent.putExtra("home_id", home_id);
        intent.putExtra("home_name", home_name);
        startActivity(intent);
    }

    private void showCreateHomeDialog() {
        new BaseDialogFragment()
                .setLayoutId(R.layout.dialog_two_button)
                .setConvertListener((holder, dialog) -> {
                    holder.setText(R.id.tv_content, "抱歉，你还没有家庭！")
                            .setText(R.id.btn_cancel, "取消")
                            .setText(R.id.btn_comfirm, "去创建")
                            .setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            })
                            .setOnClickListener(R.id.btn_comfirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //跳转到创建家庭页面
                                    Intent intent = new Intent(AddDeviceActivity.this, AddHomeActivity.class);
                                    intent.putExtra("fromType", "add");
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                })
                .setMargin(40)
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    @Subscribe
    public void onEvent(MainDeviceAddEvent event) {
        // A null list is replaced by an empty one first, so the append below always has a list to
        // add to.
        if (mainDevices == null) mainDevices = new ArrayList<>();
        // A gateway whose residence has a fid is appended directly. Otherwise the gateway list is
        // fetched again and replaces mainDevices when the server returns at least one gateway.
        // Exceptions in that step are ignored.
        if (event.getMainData() != null && event.getMainData().getResidence() != null
                && !TextUtils.isEmpty(event.getMainData().getResidence().getFid())) {
            mainDevices.add(event.getMainData());
        } else {
            // The request is bound to this activity's lifetime, and its result is dropped once the
            // activity is destroyed.
            ServiceApi.mainList(SubListModel.class, null)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new HttpObserver<SubListModel>() {
                        @Override
                        public void onNext(SubListModel mainListModel) {
                            super.onNext(mainListModel);
                            try {
                                if (!mainListModel.getData().isEmpty())
                                    mainDevices = mainListModel.getData();
                            } catch (Exception e) {
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, onEvent is no longer called for this destroyed instance.
        EventBus.getDefault().unregister(this);
    }
}
