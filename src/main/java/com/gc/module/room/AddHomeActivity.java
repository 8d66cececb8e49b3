/*
 * Creates or edits a family (home) record and posts it to the server. The screen shows a
 * horizontal list of default wallpapers, a name field and a room count. The "fromType" extra picks
 * add mode, where the room selector is hidden, or detail mode. mBean carries the family passed in
 * by the caller; in add mode it is built after the first successful add. mWallpaperFid holds the
 * wallpaper choice, set by the server response or by a tap, and is sent on save. Back, and a save
 * in detail mode, return the current mBean with result code 200.
 */
package com.gc.module.room;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.abase.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.FamilyDataModel;
import com.gc.model.SaveHomeModel;
import com.gc.model.WallPapersModel;
import com.gc.module.room.adapter.AddHomeAdapter;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;
import com.gc.widget.EmptyDataView;
import com.lzy.okgo.model.HttpParams;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhy.autolayout.AutoRelativeLayout;

public class AddHomeActivity extends BaseActivity {
    RecyclerView rvData;
    TextView tvCity;
    EditText etHomeName;
    TextView tvRoomCount;
    TextView tv_save;
    TextView toolbar_title;
    AutoRelativeLayout view_select_room;

    /**
     * Holds the wallpaper list; each item's select flag decides which one is highlighted.
     */
    AddHomeAdapter mAdapter;
    /**
     * Either "add" or anything else, which means detail mode. After the first successful add it
     * becomes "saveHome", so the next save takes the return-and-finish branch instead of the add
     * branch.
     */
    String fromType;

    String homeFid;

    /**
     * Fid of the highlighted wallpaper. It stays null until the list loads or an item is tapped,
     * and is sent as the "wallpaper" parameter.
     */
    String mWallpaperFid;

    /**
     * Family from the "data" extra; null in add mode until the server returns the new fid.
     */
    FamilyDataModel.DataBean mBean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_home);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        rvData = (RecyclerView) findViewById(R.id.rv_data);
        tvCity = (TextView) findViewById(R.id.tv_city);
        etHomeName = (EditText) findViewById(R.id.et_home_name);
        tvRoomCount = (TextView) findViewById(R.id.tv_room_count);
        tv_save = (TextView) findViewById(R.id.tv_save);
        view_select_room = (AutoRelativeLayout) findViewById(R.id.view_select_room);
        fromType = getIntent().getStringExtra("fromType");
        mBean = (FamilyDataModel.DataBean) getIntent().getSerializableExtra("data");
        // initData only starts an asynchronous wallpaper request, so initDataView fills the name
        // and room count before that request returns.
        initView();
        initData();
        initDataView();
    }

    private void initView() {
        mAdapter=new AddHomeAdapter();
        rvData.setAdapter(mAdapter);
        rvData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: every flag is cleared, then only the tapped item is set, and
                // the whole list is redrawn.
                mWallpaperFid = mAdapter.getData().get(position).getFid();
                for (WallPapersModel.DataBean bean : mAdapter.getData()) {
                    bean.setSelect(false);
                }
                mAdapter.getData().get(position).setSelect(true);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        // TextUtils.equals accepts a null fromType, so a missing extra falls into the detail
        // branch.
        if (TextUtils.equals(fromType,"add")) {
            toolbar_title.setText("添加家庭");
            tv_save.setText("添加");
            view_select_room.setVisibility(View.GONE);
        } else {
            toolbar_title.setText("家庭详情");
            tv_save.setText("保存");
            view_select_room.setVisibility(View.VISIBLE);
        }
        // The request is bound to DESTROY, so onNext does not run after the activity is destroyed.
        ServiceApi.rescWallpapersDefs(WallPapersModel.class, null)
                .compose(this.<WallPapersModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<WallPapersModel>() {
                    @Override
                    public void onNext(WallPapersModel model) {
                        super.onNext(model);
                        // Preselection: the wallpaper whose fid equals mBean's stored wallpaper
                        // wins; otherwise item 0 is used. For example, if the stored value matches
                        // the third item, that item is flagged and its fid kept. With no mBean or
                        // no match, the first item is chosen. Any exception while flagging is
                        // swallowed, so the list is still handed to the adapter.
                        boolean isSelect=false;
                        try {
                            if (mBean != null) {
                                for (WallPapersModel.DataBean data : model.getData()) {
                                    if(TextUtils.equals(data.getFid(),mBean.getWallpaper())){
                                        mWallpaperFid=data.getFid();
                                        data.setSelect(true);
                                        isSelect=true;
                                        break;
                                    };
                                }
                            }
                            if(!isSelect){
                                // An empty list leaves mWallpaperFid unset.
                                if(!model.getData().isEmpty()){
                                    model.getData().get(0).setSelect(true);
                                    mWallpaperFid=model.getData().get(0).getFid();
                                }
                            }
                        } catch (Exception ignored) {

                        }

                        mAdapter.setNewData(model.getData());
                        mAdapter.setEmptyView(EmptyDataView.emptyDataView(getApplication()));
                    }
                });
    }

    private void initDataView() {
        if(mBean!=null){
            etHomeName.setText(mBean.getName());
            // hc is a string count from the model, shown with a room-count suffix.
            tvRoomCount.setText(mBean.getHc()+"个房间");
        }
    }

    /**
     * 选择房间返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled, and the result code is not checked. A returned intent
        // without "roomCount" shows 0.
        if (requestCode==100&&data!=null){
            int roomCount = data.getIntExtra("roomCount", 0);
            tvRoomCount.setText(roomCount+"个房间");
            if(mBean!=null){
                // Keeps mBean's count in step so the caller gets it back.
                mBean.setHc(""+roomCount);
            }
        }
    }

    /**
     * Opens the room list for this family. The selector is visible in detail mode and after the
     * first successful add.
     */
    public void onClickSelectRoom(View view) {
        Intent intent=new Intent(this, RoomListActivity.class);
        intent.putExtra("fromType","home");
        if(mBean!=null){
            intent.putExtra("homeFid",mBean.getFid());
            intent.putExtra("homeName",mBean.getName());
        }
        intent.putExtra("fromType","home");
        startActivityForResult(intent,100);
    }

    public void onClickHomeLocation(View view) {
    }

    public void onClickSave(View view) {
        HttpParams httpParams=new HttpParams();
        // A fid makes the save an update of an existing family; without it the server creates a
        // new one.
        if(mBean!=null){
            httpParams.put("fid",mBean.getFid());
        }
        String name = etHomeName.getText().toString().trim();
        // The check trims the name, so whitespace-only input shows a toast and sends no request.
        if(TextUtils.isEmpty(name)){
            ToastUtils.showToast(getApplication(),"请输入家庭名称！");
            return;
        }
        httpParams.put("name",etHomeName.getText().toString());
        httpParams.put("wallpaper",mWallpaperFid);
        httpParams.put("house",-1);

        ServiceApi.saveHome(SaveHomeModel.class,httpParams)
                .compose(this.<SaveHomeModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<SaveHomeModel>() {
                    @Override
                    public void onNext(SaveHomeModel model) {
                        super.onNext(model);
                        // First save of a new family: the response data is the new fid, which is
                        // kept so later saves update that record.
                        if(mBean==null){
                            mBean=new FamilyDataModel.DataBean();
                            mBean.setFid(model.getData());
                        }
                        mBean.setWallpaper(mWallpaperFid);
                        mBean.setName(etHomeName.getText().toString());
                        // After a successful add, the screen switches to edit mode in place. The
                        // room selector slides in over 250 ms: RELATIVE_TO_SELF -1 to 0 starts it
                        // one full view width to the left and ends at its own position.
                        if(TextUtils.equals(fromType,"add")){
                            ToastUtils.showToast(getApplication(),"添加成功");
                            fromType="saveHome";
                            toolbar_title.setText("修改家庭");
                            tv_save.setText("保存");
                            view_select_room.setVisibility(View.VISIBLE);
                            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                            animation.setDuration(250);
                            view_select_room.startAnimation(animation);
                        }else{
                            // Detail-mode save returns the updated family with code 200 and
                            // closes.
                            Intent intent=new Intent();
                            intent.putExtra("data",mBean);
                            setResult(200,intent);
                            finish();
                        }
                    }
                });
    }

    /**
     * 点击返回按钮，把当前家庭数据带回上一页，返回200
     */
    @Override
    public void onBackPressed() {
        // Code 200 is set even when mBean is null; the intent then has no "data".
        Intent intent=new Intent();
        if(mBean!=null){
            intent.putExtra("data",mBean);
        }
        setResult(200,intent);
        super.onBackPressed();
    }
}
