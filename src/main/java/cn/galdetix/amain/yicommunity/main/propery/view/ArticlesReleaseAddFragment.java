/*
 * A fragment for filing a goods-release application (放行申请) with owner name, phone, house,
 * description and up to MAX_IMG_COUNT camera photos. Photos come back from CameraActivity through
 * onActivityResult and are kept in two index-aligned lists, files for upload and selectedMedia for
 * display, with a trailing add tile in the adapter while there is room. Tapping the house row asks
 * the presenter for the user's houses, and start shows them in a picker that sets roomDir; a
 * community change arriving through EventBus clears that choice. Submit validates each field,
 * builds a RequestPropertyBean and, after confirmation, passes it with files to the presenter.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.KeyBoardUtils;
import cn.galdetix.abase.utils.ScrollUtils;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.entity.bean.MyHousesBean;
import cn.galdetix.amain.yicommunity.event.EventCommunity;
import cn.galdetix.amain.yicommunity.main.picker.PickerActivity;
import cn.galdetix.amain.yicommunity.main.propery.bean.RequestPropertyBean;
import cn.galdetix.amain.yicommunity.main.propery.contract.ArticlesReleaseContract;
import cn.galdetix.amain.yicommunity.main.propery.presenter.ArticlesReleasePresenter;
import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.cjt2325.cameralibrary.CameraActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class ArticlesReleaseAddFragment extends BaseFragment<ArticlesReleaseContract.Presenter> implements ArticlesReleaseContract.View, View.OnClickListener, TextWatcher {

    /**
     * Upper bound on photos and also the grid's column count. The photos plus the add tile never
     * exceed four items, so every tile fits in one row.
     */
    private static final int MAX_IMG_COUNT = 4;

    public static final String TAG = ArticlesReleaseAddFragment.class.getSimpleName();
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView tv_community;
    private TextView tv_text_num;
    private RecyclerView recyclerView;
    private RelativeLayout rl_community;
    private RelativeLayout rlHouseName;
    private Button btSubmit;
    private TextView tvHouseName;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_explain;
    /**
     * Photo files to upload. They are kept index-aligned with selectedMedia and the adapter's
     * photo items, so one position names the same photo in all three.
     */
    private List<File> files;
    private ArticlesReleaseAddRVAdapter adapter;
    /**
     * Room identifier of the chosen house. It is set by the house picker in start, cleared by
     * onEvent and sent as-is on submit.
     */
    private String roomDir;
    /**
     * Shared Params object. onClick refreshes its static token and cmnt_c before each house
     * request.
     */
    private Params params = Params.getInstance();
    /**
     * Add tile appended after the photos. Its path points to a drawable, and the adapter shows it
     * like any other item.
     */
    BaseMedia addMedia = new BaseMedia() {
        @Override
        public TYPE getType() {
            return TYPE.IMAGE;
        }
    };
    /**
     * 已选图片集合
     */
    private ArrayList<BaseMedia> selectedMedia = new ArrayList<>();


    public static ArticlesReleaseAddFragment newInstance() {
        return new ArticlesReleaseAddFragment();
    }

    @NonNull
    @Override
    protected ArticlesReleaseContract.Presenter createPresenter() {
        return new ArticlesReleasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_articles_release_add, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        rl_community = (RelativeLayout) view.findViewById(R.id.rl_community);
        tv_community = (TextView) view.findViewById(R.id.tv_community);
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        rlHouseName = (RelativeLayout) view.findViewById(R.id.rl_house_name);
        tvHouseName = (TextView) view.findViewById(R.id.tv_house_name);
        et_explain = (EditText) view.findViewById(R.id.et_explain);
        tv_text_num = (TextView) view.findViewById(R.id.tv_text_num);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        btSubmit = (Button) view.findViewById(R.id.bt_submit);
        // Registered here and unregistered in onDestroyView, so onEvent is received while this
        // view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(toolbar);
        // initData must run before initListener, because initListener attaches the item-child
        // listener to the adapter that initData creates.
        initData();
        initListener();
    }

    /**
     * 自定义一个属于该界面的Toolbar。
     */
    protected void initToolbar(Toolbar toolbar) {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "fragment");
        toolbarTitle.setText("添加放行申请");
    }


    private void initData() {
        tv_community.setText(TextUtils.isEmpty(UserHelper.communityName) ? "请选择小区" : UserHelper.communityName);
        files = new ArrayList<>();
        // Vertical scrolling is turned off so the grid does not fight the enclosing scroll view;
        // all tiles fit in one row anyway.
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, MAX_IMG_COUNT) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        List<BaseMedia> datas = new ArrayList<>();
        // The add tile's image is an android.resource URI for a drawable in this package, which
        // Glide loads like a file path.
        addMedia.setPath(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + _mActivity.getPackageName() + "/" + R.drawable.ic_image_add_tian_80px);
        datas.add(addMedia);
        adapter = new ArticlesReleaseAddRVAdapter(datas);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        rl_community.setOnClickListener(this);
        rlHouseName.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        et_explain.addTextChangedListener(this);
        //解决ScrollView里存在多个EditText可以滚动
        et_explain.setOnTouchListener((v, event) -> {
            // While the description can scroll, the parent is told not to intercept touches, so
            // the text scrolls instead of the page. On ACTION_UP interception is allowed again.
            if (ScrollUtils.canVerticalScroll((EditText) v)) {
                //解决EditText 与 ScrollView 滑动冲突问题
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() == MotionEvent.ACTION_UP)) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            // Returning false lets the EditText still handle the event itself.
            return false;
        });

        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            if (view.getId() == R.id.iv_item_articles_release_add) {
                // The last item is the add tile only while fewer than MAX_IMG_COUNT photos are
                // held. For example, with two photos the data size is 3: position 2 opens the
                // camera and positions 0 and 1 open the preview. With four photos every position
                // previews.
                if (position == quickAdapter.getData().size() - 1 && selectedMedia.size() != MAX_IMG_COUNT) {
                    if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)
                            && !EasyPermissions.somePermissionDenied(getActivity(), Manifest.permission.CAMERA)) {
                        DialogHelper.errorSnackbar(getView(), "缺少相机拍照权限，请前往【我的】-【权限管理】设置");
                    }
                    CameraActivity.CameraIntent intent = CameraActivity.CameraIntent.newInstance(_mActivity);
                    intent.onlyCapture();
                    // Request code 100 is matched in onRequestPermissionsResult. onActivityResult
                    // instead checks the result code.
                    CameraActivity.startCameraActivityForResult(this, intent.build(), 100);
                } else {
                    Intent intent_photo = new Intent(_mActivity, PreviewActivity.class);
                    intent_photo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    List<String> list = new ArrayList<>();
                    // The preview list is built from files, whose indices match the adapter's
                    // photo items, so position opens the tapped photo.
                    for (int i = 0; i < files.size(); i++) {
                        list.add(files.get(i).getAbsolutePath());
                    }
                    bundle.putStringArrayList("picsList", (ArrayList<String>) list);
                    intent_photo.putExtra("pics", bundle);
                    intent_photo.putExtra("position", position);
                    _mActivity.startActivity(intent_photo);
                }
            } else if (view.getId() == R.id.ib_item_articles_release_add) {
                new AlertDialog.Builder(_mActivity)
                        .setTitle("提示")
                        .setMessage("确定删除吗？")
                        .setPositiveButton("确定", (dialog, which) -> {
                            // The same index is removed from all three lists to keep them aligned.
                            // The add tile returns when the count drops from four to three,
                            // because at four it was not shown.
                            files.remove(position);
                            selectedMedia.remove(position);
                            adapter.remove(position);
                            if (selectedMedia.size() == 3) {
                                adapter.addData(addMedia);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The captured image path comes in the "path" extra. A result is ignored once
        // MAX_IMG_COUNT photos are held.
        if (selectedMedia.size() != MAX_IMG_COUNT && resultCode == CameraActivity.RESULT_CAPTURE) {
            String path = data.getStringExtra("path");
            files.add(new File(path));

            if (selectedMedia == null || selectedMedia.size() == 0) {
                selectedMedia = new ArrayList<>();
            }
            ImageMedia imageMedia = new ImageMedia(new File(path));
            selectedMedia.add(imageMedia);
            //把数据传递给适配器，给适配器进行赋值
            ArrayList<BaseMedia> medias = new ArrayList<>();
            medias.addAll(selectedMedia);
            // The add tile is appended only while below the limit. For example, after the fourth
            // photo files.size() is 4 and the grid shows just the four photos.
            if (files.size() < MAX_IMG_COUNT) {
                medias.add(addMedia);
            }
            // The adapter's list is rebuilt from selectedMedia each time rather than edited in
            // place.
            adapter.setNewData(medias);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results for request code 100 go to CameraActivity together with a
        // capture-only intent built the same way as on tap.
        if (requestCode == 100) {
            CameraActivity.CameraIntent intent = CameraActivity.CameraIntent.newInstance(_mActivity);
            intent.onlyCapture();
            CameraActivity.onRequestPermissionsResult(_mActivity, intent.build(), permissions, grantResults);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 隐藏键盘。
        KeyBoardUtils.hideKeybord(getView(), _mActivity);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void start(Object response) {
        super.start(response);
        // Ends the loading indicator that onClick starts for both the house request and the
        // submit.
        dismissLoading();
        if (response instanceof MyHousesBean) {
            MyHousesBean myHousesBean = (MyHousesBean) response;
            if (myHousesBean.getData() != null) {
                List<MyHousesBean.DataBean.AuthBuildingsBean> datas = myHousesBean.getData().getAuthBuildings();
                // Dialog labels are the house addresses in list order. The chosen index picks both
                // the displayed address and the roomDir sent on submit.
                final String[] houseTitles = new String[datas.size()];
                for (int i = 0; i < datas.size(); i++) {
                    houseTitles[i] = datas.get(i).getAddress();
                }
                new AlertDialog.Builder(_mActivity)
                        .setTitle("请选择")
                        .setItems(houseTitles, (dialog, which) -> {
                            tvHouseName.setText(datas.get(which).getAddress());
                            roomDir = datas.get(which).getRoomDir();
                        })
                        .setPositiveButton("取消", null)
                        .show();
            }
        } else if (response instanceof BaseBean) {
            // A BaseBean response closes the form.
            pop();
        }
    }

    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCommunity event) {
        //选择小区后刷新小区名称。
        tv_community.setText(UserHelper.communityName);
        // The house belongs to the old community, so it must be chosen again.
        tvHouseName.setText("");
        // The old room belongs to the previous community, so submit cannot pass until a house is
        // picked again.
        roomDir = null;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Closes at once only when every text field and the photo list are empty; otherwise it
        // asks before discarding input. Returning true consumes the back press either way.
        if (TextUtils.isEmpty(et_name.getText().toString())
                && TextUtils.isEmpty(et_phone.getText().toString())
                && TextUtils.isEmpty(tvHouseName.getText().toString())
                && TextUtils.isEmpty(et_explain.getText().toString())
                && (files == null || files.size() == 0)) {
            pop();
        } else {
            new AlertDialog.Builder(_mActivity)
                    .setTitle("提示")
                    .setMessage("如果退出，当前填写信息将会丢失，是否退出？")
                    .setPositiveButton("退出", (dialog, which) -> pop())
                    .show();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_community) {
            _mActivity.startActivity(new Intent(_mActivity, PickerActivity.class));
        } else if (id == R.id.rl_house_name) {
            showLoading();
            // Params holds token and community code in static fields, so they are refreshed from
            // the current login and community before every house request.
            Params.token = Constants.token();
            Params.cmnt_c = UserHelper.communityCode;
            mPresenter.requestMyhouse(params);
        } else if (id == R.id.bt_submit) {
            // Checks run in form order and stop at the first failure with a toast, so at most one
            // message shows per tap.
            if (TextUtils.isEmpty(et_name.getText().toString())) {
                ToastUtils.showToast(getContext(), "请输入业主姓名");
                return;
            }
            String phoneNo = et_phone.getText().toString();
            if (phoneNo.length() != 11) { //手机号长度必须为11位
                ToastUtils.showToast(getContext(), "请输入11位手机号码");
                return;
            }
            if (TextUtils.isEmpty(tvHouseName.getText().toString())) {
                ToastUtils.showToast(getContext(), "请选择房屋");
                return;
            }
            if (TextUtils.isEmpty(et_explain.getText().toString())) {
                ToastUtils.showToast(getContext(), "请输入携带物品说明");
                return;
            }
            // At least one photo is required before the request is built.
            if (files == null || files.size() == 0) {
                ToastUtils.showToast(getContext(), "请输入携带物品照片");
                return;
            }

            RequestPropertyBean request = new RequestPropertyBean();
            request.setToken(Constants.token());
            RequestPropertyBean.BusinessParamsBean businessParamsBean = new RequestPropertyBean.BusinessParamsBean();
            businessParamsBean.setName(et_name.getText().toString());
            businessParamsBean.setPhone(et_phone.getText().toString());
            businessParamsBean.setRoomDir(roomDir);
            businessParamsBean.setDes(et_explain.getText().toString());
            businessParamsBean.setCmnt_c(UserHelper.communityCode);
            request.setBusinessParams(businessParamsBean);
            // Nothing is sent until the user confirms. The loading shown on confirm is dismissed
            // in start when the reply arrives.
            new AlertDialog.Builder(_mActivity)
                    .setTitle("温馨提示")
                    .setPositiveButton("确定", (dialog, which) -> {
                        showLoading("正在提交…");
                        mPresenter.requestArticlesReleaseAdd(request, files);
                    })
                    .setMessage("确定要提交吗？")
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the current length against 200; for example, 37 characters gives 37/200.
        tv_text_num.setText(s.length() + "/200");
    }
}
