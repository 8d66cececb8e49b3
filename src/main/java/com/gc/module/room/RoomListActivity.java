/*
 * Lists rooms, optionally filtered to one home, and lets the user edit, add or delete them through
 * AddRoomActivity and confirm dialogs. The homeFid, fromType and homeName extras are read once in
 * onCreate and drive both the room query and the home a new room goes to. selectedPosition is set
 * on each row child click and reset to -1 before adding, so onActivityResult either replaces the
 * edited row or fetches the list again and appends. The activity stays on the default EventBus
 * from onCreate to onDestroy to update a row when a device changes room. It reports the current
 * room count back with result 200 when the user leaves.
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

import cn.galdetix.adialog.dialog.SelectorDialog;
import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;
import cn.galdetix.adialog.dialogfragment.SelectorDialogFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.BaseModel;
import com.gc.model.FamilyDataModel;
import com.gc.model.RoomListModel;
import com.gc.module.device.event.DeviceChangeRoomEvent;
import com.gc.module.room.adapter.RoomListAdapter;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;
import com.gc.widget.EmptyDataView;
import com.lzy.okgo.model.HttpParams;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RoomListActivity extends BaseActivity {
    RecyclerView rvData;
    RoomListAdapter mAdapter;
    /**
     * -1 means the pending AddRoomActivity result is a new room; any other value is the row being
     * edited or deleted.
     */
    int selectedPosition = -1;
    String homeFid;
    String fromType;
    String homeName;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_list);
        // Registered here and unregistered in onDestroy, so onEvent only runs while this activity
        // exists.
        EventBus.getDefault().register(this);
        homeFid = getIntent().getStringExtra("homeFid");
        fromType = getIntent().getStringExtra("fromType");
        homeName = getIntent().getStringExtra("homeName");
        initView();
        initData();

    }

    private void initView() {
        rvData = findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RoomListAdapter();
        rvData.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                selectedPosition = position;
                // Editing passes the room's own residence fid and name, not the homeFid extra, so
                // AddRoomActivity gets the home the room actually belongs to.
                if (view.getId() == R.id.content) {
                    Intent intent = new Intent(RoomListActivity.this, AddRoomActivity.class);
                    intent.putExtra("fromType", "change");
                    intent.putExtra("homeFid", mAdapter.getData().get(position).getResidence().getFid());
                    intent.putExtra("homeName", mAdapter.getData().get(position).getResidence().getName());
                    intent.putExtra("data", (Serializable) mAdapter.getData().get(position));
                    startActivityForResult(intent, 100);
                } else if (view.getId() == R.id.right_delete) {
                    showDeleteRoomialog();

                }
            }
        });
    }


    public void initData() {
        HttpParams httpParams = new HttpParams();
        // The rescId filter is sent only when the screen was opened from a home and
        // ServiceApi.fromPoint is "SmartAppV2"; in every other case the request carries no filter
        // parameter.
        if (TextUtils.equals(fromType, "home") && TextUtils.equals(ServiceApi.fromPoint, "SmartAppV2")) {
            httpParams.put("rescId", homeFid);
        }

        ServiceApi.getRoomList(RoomListModel.class, httpParams).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new HttpObserver<RoomListModel>() {
            @Override
            public void onNext(RoomListModel roomListModel) {
                super.onNext(roomListModel);
                mAdapter.setNewData(roomListModel.getData());
                // An empty response shows the hint to add a room from the top-right button.
                mAdapter.setEmptyView(EmptyDataView.emptyDataView("暂无房间，请点击右上角按钮添加！", getApplication()));
            }
        });

    }


    /**
     * The confirm action reads selectedPosition when pressed, so it deletes the row whose delete
     * button was clicked last.
     */
    private void showDeleteRoomialog() {
        new BaseDialogFragment().setLayoutId(R.layout.dialog_two_button_v)
                .setConvertListener((holder, dialog) -> {

                    holder.setText(R.id.tv_content, "是否删除该房间？")
                            .setText(R.id.btn_cancel, "取消")
                            .setText(R.id.btn_comfirm, "确定")
                            .setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            })
                            .setOnClickListener(R.id.btn_comfirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteRoom(mAdapter.getData().get(selectedPosition));
                                    dialog.dismiss();
                                }
                            });
                }).setMargin(12).setDimAmount(0.5f).setAnimStyle(R.style.SlideAnimation).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
    }

    private void deleteRoom(RoomListModel.DataBean dataBean) {
        HttpParams httpParams = new HttpParams();
        // The server deletes by fid; dataBean is captured so the response handler can match it
        // even if rows have moved since.
        httpParams.put("fid", dataBean.getFid());
        ServiceApi.delRoom(BaseModel.class, httpParams).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new HttpObserver<BaseModel>() {
            @Override
            public void onNext(BaseModel dataModel) {
                super.onNext(dataModel);
                // Removes the row whose fid matches the deleted room, wherever it now sits.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (TextUtils.equals(mAdapter.getData().get(i).getFid(), dataBean.getFid())) {
                        mAdapter.remove(i);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Only "home" and "mine" start an add; any other fromType, including none, makes this click do
     * nothing. From "mine" the home extras are passed as null.
     */
    public void onClickAddRoom(View view) {
        selectedPosition = -1;
        if (TextUtils.equals(fromType, "home")) {//家庭间列表点击
            addRoom(homeFid, homeName);
        } else if (TextUtils.equals(fromType, "mine")) {
            addRoom(null, null);
        }
    }


    public void addRoom(String homeFId, String homeName) {
        // Resets selectedPosition itself as well, so the add path also works when reached from the
        // home selector dialog.
        selectedPosition = -1;
        Intent intent = new Intent(RoomListActivity.this, AddRoomActivity.class);
        intent.putExtra("fromType", "add");
        intent.putExtra("homeFid", homeFId);
        intent.putExtra("homeName", homeName);
        startActivityForResult(intent, 100);

    }

    /**
     * Loads the families to choose between offering to create one (empty list) and letting the
     * user pick the home for a new room.
     */
    private void getFamily() {
        ServiceApi.getFamily(FamilyDataModel.class, null).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new HttpObserver<FamilyDataModel>() {
            @Override
            public void onNext(FamilyDataModel familyDataModel) {
                super.onNext(familyDataModel);
                if (familyDataModel.getData().isEmpty()) {//没有家庭 创建家庭
                    showCreateHomeDialog();

                } else {//有家，选择家庭
                    showSelectHomeDialog(familyDataModel.getData());
                }

            }
        });

    }

    /*选择家庭*/
    private void showSelectHomeDialog(List<FamilyDataModel.DataBean> data) {
        new SelectorDialogFragment().setTitle("请选择家庭")
                .setItemLayoutId(R.layout.item_rv_bottom_dialog_selector)
                .setData(data)
                .setOnItemConvertListener((holder, position, dialog) -> {
                    // Each row shows the family name, read back by position from the dialog's own
                    // data list.
                    holder.setText(R.id.tv_item_rv_simple_selector, ((FamilyDataModel.DataBean) ((SelectorDialog) dialog).getData().get(position)).getName());
                })
                .setOnItemClickListener((view, baseViewHolder, position, dialog) -> {
                    dialog.dismiss();
                    FamilyDataModel.DataBean home = (FamilyDataModel.DataBean) ((SelectorDialog) dialog).getData().get(position);
                    // The picked family's fid and name become the home of the new room.
                    addRoom(home.getFid(), home.getName());
                }).setAnimStyle(R.style.SlideAnimation).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
    }


    private void showCreateHomeDialog() {
        new BaseDialogFragment().setLayoutId(R.layout.dialog_two_button)
                .setConvertListener((holder, dialog) -> {
                    holder.setText(R.id.tv_content, "抱歉，你还没有家庭！")
                            .setText(R.id.btn_cancel, "取消")
                            .setText(R.id.btn_comfirm, "去创建")
                            .setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            })
                            .setOnClickListener(R.id.btn_comfirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Uses startActivity, not startActivityForResult, so creating
                                    // a home does not come back here through onActivityResult.
                                    Intent intent = new Intent(RoomListActivity.this, AddHomeActivity.class);
                                    intent.putExtra("fromType", "add");
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            })


                    ;

                }).setMargin(40).setDimAmount(0.3f).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 finished with result 200 is handled; other results leave the list
        // unchanged.
        if (requestCode == 100 && resultCode == 200) {
            if (selectedPosition != -1) {
                // Edit case: the returned room replaces the old row at its index by a remove
                // followed by an insert, keeping the order.
                RoomListModel.DataBean pageData = (RoomListModel.DataBean) data.getSerializableExtra("data");
                mAdapter.remove(selectedPosition);
                mAdapter.addData(selectedPosition, pageData);

            } else {
                addData();
            }
        }
    }


    /*获取新增数据并添加到列表*/
    public void addData() {
        // Uses the same filter rule as initData, so the list fetched again matches the one on
        // screen.
        HttpParams httpParams = new HttpParams();
        if (TextUtils.equals(fromType, "home") && TextUtils.equals(ServiceApi.fromPoint, "SmartAppV2")) {
            httpParams.put("rescId", homeFid);
        }

        ServiceApi.getRoomList(RoomListModel.class, httpParams).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new HttpObserver<RoomListModel>() {
            @Override
            public void onNext(RoomListModel roomListModel) {
                super.onNext(roomListModel);
                int position = -1;


                // Appends the first room whose fid is not in the adapter, then returns. Example:
                // shown R1, R2 and the server returns R1, R2, R3; R3 runs the inner loop up to
                // size 2 and is added.
                for (RoomListModel.DataBean dataBean : roomListModel.getData()) {  //所有房间列表
                    for (position = 0; position < mAdapter.getData().size(); position++) {//rv 列表数据
                        RoomListModel.DataBean dataBeans = mAdapter.getData().get(position);
                        if (TextUtils.equals(dataBean.getFid(), dataBeans.getFid())) {
                            break;
                        }
                    }

                    if (position == mAdapter.getData().size()) {
                        mAdapter.addData(dataBean);
                        return;
                    }
                }
            }


        });
    }

    /*房间更改的时候，通过eventbus 更新对应项。*/
    @Subscribe
    public void onEvent(DeviceChangeRoomEvent event) {
        // position counts alongside the for-each loop so the matching row can be replaced at its
        // index; the break leaves the loop right after the list changes, so iteration never
        // continues over the modified list.
        int position = 0;
        for (RoomListModel.DataBean dataBean : mAdapter.getData()) {
            if (TextUtils.equals(dataBean.getFid(), event.getData().getFid())){
                mAdapter.remove(position);
                // The event's room replaces the row at the same index; if no fid matches, the list
                // is left unchanged.
                mAdapter.addData(position,event.getData());
                break;
            }
            position++;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Result 200 carries the current row count, so the caller sees the count after any adds
        // and deletes.
        intent.putExtra("roomCount", mAdapter.getData().size());
        setResult(200, intent);
        super.onBackPressed();
    }

    @Override
    public void onClickFinish(View view) {
        Intent intent = new Intent();
        intent.putExtra("roomCount", mAdapter.getData().size());
        setResult(200, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
