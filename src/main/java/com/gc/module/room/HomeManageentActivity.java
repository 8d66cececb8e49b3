/*
 * Shows the user's families in a list and, depending on the fromType extra, either opens one for
 * editing or returns it to the caller as the chosen family. The list is loaded once from
 * ServiceApi.getFamily. Taps on a row's content view or delete button go through the adapter's
 * child-click listener, which records selectedPosition first. That shared index tells
 * onActivityResult what just finished: an edit replaces the row in place, while an add (-1)
 * fetches the list again and appends what is new. Deletion goes through a bottom confirm dialog
 * and then delFamily, and the row is removed once the server answers.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;

import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.BaseModel;
import com.gc.model.FamilyDataModel;
import com.gc.module.room.adapter.HomeManageAdapter;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;
import com.gc.widget.EmptyDataView;
import com.lzy.okgo.model.HttpParams;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.Serializable;

public class HomeManageentActivity extends BaseActivity {
    RecyclerView rvData;
    ImageView ivAdd;
    TextView tv_toolbar_title;
    HomeManageAdapter mAdapter;
    /**
     * Index of the row last acted on; -1 means the next result from AddHomeActivity is for a new
     * family rather than an edit. Every row child click sets it and onClickToolBarAdd resets it.
     */
    int selectedPosition = -1;
    private String fromType;//区分来源 用于定制页面


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_manageent);
        rvData = findViewById(R.id.rv_data);
        ivAdd = findViewById(R.id.iv_add);
        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        // fromType is read before initData so the click listener can branch on it. A missing extra
        // is null, which matches none of the branches, so content taps then do nothing and the
        // selection title is shown.
        fromType = getIntent().getStringExtra("fromType");
        if (!TextUtils.equals(fromType, "mine")) {
            tv_toolbar_title.setText("选择家庭");
        }
        initData();
    }

    private void initData() {
        mAdapter = new HomeManageAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(mAdapter);
        // The position is stored before branching so that the delete dialog and onActivityResult
        // both act on this row.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            selectedPosition = position;
            if (view.getId() == R.id.content) {
                // From "mine" the family opens in AddHomeActivity to be saved; request code 100
                // and result 200 bring the edited item back through onActivityResult.
                if (TextUtils.equals(fromType, "mine")) {//我的
                    Intent intent = new Intent(this, AddHomeActivity.class);
                    intent.putExtra("fromType", "saveHome");
                    intent.putExtra("data", (Serializable) mAdapter.getData().get(position));
                    startActivityForResult(intent, 100);
                } else if (TextUtils.equals(fromType, "addHouse")) {
                    Intent intent = new Intent();
                    intent.putExtra("data", (Serializable) mAdapter.getData().get(position));
                    setResult(200, intent);
                    finish();
                } else if (TextUtils.equals(fromType, "deviceSelect")) {
                    Intent intent = new Intent();
                    intent.putExtra("data", (Serializable) mAdapter.getData().get(position));
                    setResult(200, intent);
                    finish();
                }
            } else if (view.getId() == R.id.right_delete) {
                showDeleteHomeDialog();
            }

        });
        // The request is bound to DESTROY, so no callback reaches the adapter after the activity
        // is gone.
        ServiceApi.getFamily(FamilyDataModel.class, null).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new HttpObserver<FamilyDataModel>() {
            @Override
            public void onNext(FamilyDataModel familyDataModel) {
                super.onNext(familyDataModel);
                mAdapter.setNewData(familyDataModel.getData());
                // The empty view is set with the data, so an empty response shows the hint to add
                // a family from the top-right button.
                mAdapter.setEmptyView(EmptyDataView.emptyDataView("暂无家庭，请点击右上角按钮添加！", getApplication()));
            }
        });
    }


    /*删除家庭dialog*/
    private void showDeleteHomeDialog() {
        // The confirm button reads selectedPosition when it is pressed, not when the dialog opens,
        // so it deletes whichever row was clicked last.
        new BaseDialogFragment().setLayoutId(R.layout.dialog_two_button_v)
                .setConvertListener((holder, dialog) -> {
                    holder.setText(R.id.tv_content, "是否删除该家庭？")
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
                                    deleteFamily(mAdapter.getData().get(selectedPosition));
                                    dialog.dismiss();
                                }
                            });
                }).setMargin(12).setDimAmount(0.5f).setAnimStyle(R.style.SlideAnimation).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
    }

    /*删除家庭*/
    private void deleteFamily(FamilyDataModel.DataBean item) {
        HttpParams httpParams = new HttpParams();
        // The server identifies the family by its fid; the item object itself is kept for the
        // lookup in the response handler.
        httpParams.put("fid", item.getFid());
        ServiceApi.delFamily(BaseModel.class, httpParams).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new HttpObserver<BaseModel>() {
            @Override
            public void onNext(BaseModel familyDataModel) {
                super.onNext(familyDataModel);
                // Removes the deleted family by looking up its current index, since the stored
                // index may have changed between the confirm and the response.
                int index = mAdapter.getData().indexOf(item);
                if (index != -1) {
                    mAdapter.remove(index);
                }
            }
        });
    }

    public void onClickToolBarAdd(View view) {
        // Resetting to -1 marks the coming result as an add, so onActivityResult fetches the list
        // again instead of replacing a row.
        selectedPosition = -1;
        Intent intent = new Intent(this, AddHomeActivity.class);
        intent.putExtra("fromType", "add");
        startActivityForResult(intent, 100);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 finished with result 200 is handled; a cancel or any other code leaves
        // the list as it is.
        if (requestCode == 100 && resultCode == 200) {
            if (selectedPosition != -1) {
                // Edit case: the returned family replaces the old row at the same index by a
                // remove followed by an insert, which keeps the list order.
                FamilyDataModel.DataBean pageData = (FamilyDataModel.DataBean) data.getSerializableExtra("data");
                mAdapter.remove(selectedPosition);
                mAdapter.addData(selectedPosition, pageData);

            } else {
                addData();
            }
        }


    }

    /**
     * Fetches the whole family list again and appends the first family whose fid is not yet in the
     * adapter, then stops. Example: the adapter holds A and B and the server returns A, B, C; A
     * and B break out with position below size 2, C runs the inner loop to 2, so C is added and
     * the method returns.
     */
    public void addData() {
        ServiceApi.getFamily(FamilyDataModel.class, null).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new HttpObserver<FamilyDataModel>() {
            @Override
            public void onNext(FamilyDataModel familyListModel) {
                super.onNext(familyListModel);
                int position = -1;
                for (FamilyDataModel.DataBean dataBean : familyListModel.getData()) {  //所有家庭列表
                    for (position = 0; position < mAdapter.getData().size(); position++) {//rv 列表数据
                        FamilyDataModel.DataBean dataBeans = mAdapter.getData().get(position);
                        if (TextUtils.equals(dataBean.getFid(), dataBeans.getFid())) {
                            break;
                        }
                    }

                    // Reaching the adapter size means the inner loop found no matching fid.
                    if (position == mAdapter.getData().size()) {
                        mAdapter.addData(dataBean);
                        return;
                    }
                }
            }
        });
    }
}
