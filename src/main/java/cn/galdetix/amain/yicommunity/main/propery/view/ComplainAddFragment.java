/*
 * Collects a complaint (title, contact, phone, description and up to three photos) and posts it as
 * one request. onViewCreated fills the form, builds the photo grid and wires the listeners. Photos
 * come back from the Boxing picker through onActivityResult, and the chosen community comes back
 * as an EventCommunity on the bus. Submitting checks the fields, asks for confirmation and then
 * sends the request; success closes the page and posts EventAddReturn. The params object carries
 * the text and files between these steps, and isPush stops a second send while one is in flight.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.abase.utils.KeyBoardUtils;
import cn.galdetix.abase.utils.ScrollUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.event.EventAddReturn;
import cn.galdetix.amain.yicommunity.event.EventCommunity;
import cn.galdetix.amain.yicommunity.main.picker.PickerActivity;
import cn.galdetix.amain.yicommunity.main.propery.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.publish.view.PublishImageRVAdapter;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComplainAddFragment extends BaseFragment<BasePresenter> implements View.OnClickListener {
    public final String TAG = ComplainAddFragment.class.getSimpleName();
    /**
     * Cap on the number of photos: it is passed to the picker and also decides whether the add
     * tile is shown.
     */
    private final int MAX_IMG_COUNT = 3;

    private TextView toolbarTitle;
    private Toolbar toolbar;
    private LinearLayout ll_community;
    private TextView tv_community;
    private EditText et_title;
    private EditText et_contact;
    private EditText et_phone;
    private EditText et_des;
    private RecyclerView recyclerView;
    private Button btn_submit;
    /**
     * Holds the selected photos followed, while below the cap, by the addMedia placeholder tile.
     */
    private PublishImageRVAdapter adapter;

    public static ComplainAddFragment newInstance() {
        return new ComplainAddFragment();
    }

    @Override
    @NonNull
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complain_add, container, false);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbar = view.findViewById(R.id.toolbar);
        ll_community = view.findViewById(R.id.ll_community);
        tv_community = view.findViewById(R.id.tv_community);
        et_title = view.findViewById(R.id.et_title);
        et_contact = view.findViewById(R.id.et_contact);
        et_phone = view.findViewById(R.id.et_phone);
        et_des = view.findViewById(R.id.et_des);
        recyclerView = view.findViewById(R.id.recyclerView);
        btn_submit = view.findViewById(R.id.btn_submit);
        // Registered here and unregistered in onDestroyView, so onEvent only receives community
        // changes while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initData();
        initListener();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "fragment");
        toolbarTitle.setText("我要投诉");
    }

    private void initData() {
        // The tag holds the community code and onEvent replaces it; the text is left blank when no
        // community name is stored.
        tv_community.setTag(UserHelper.communityCode);
        tv_community.setText(TextUtils.isEmpty(UserHelper.communityName) ? "" : UserHelper.communityName);
        et_phone.setText(UserHelper.getAccount());
        // Four columns with vertical scrolling turned off, so the grid (at most three photos plus
        // the add tile) sits inside the page's own scroll.
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The grid starts with only the "add" placeholder tile. params is shared, so the files of
        // an earlier complaint are dropped here; otherwise they would be sent with this one.
        params.files = null;
        List<BaseMedia> datas = new ArrayList<>();
        // Points the placeholder at a drawable resource URI, so the adapter can load it like any
        // other image path.
        addMedia.setPath("android.resource://" + _mActivity.getPackageName() + "/" + R.drawable.ic_image_add_tian_80px);
        datas.add(addMedia);
        adapter = new PublishImageRVAdapter(datas);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        ll_community.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // A child click on any tile opens the picker, and the current selection is passed in
        // again.
        adapter.setOnItemChildClickListener((adapter, view, position) -> selectPhoto());
        // Let the description field scroll itself instead of its parent while touched
        et_des.setOnTouchListener((v, event) -> {
            // The parent is blocked only when the text can actually scroll, and it gets touch
            // control back on ACTION_UP. Returning false keeps the EditText's normal touch
            // handling, such as cursor placement.
            if (ScrollUtils.canVerticalScroll((EditText) v)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
            return false;
        });
    }

    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the soft keyboard so it does not stay open after the form is gone.
        KeyBoardUtils.hideKeybord(getView(), _mActivity);
        EventBus.getDefault().unregister(this);
    }

    //图片选择相关
    BaseMedia addMedia = new BaseMedia() {
        @Override
        public BaseMedia.TYPE getType() {
            return BaseMedia.TYPE.IMAGE;
        }
    };

    private void selectPhoto() {
        // Multi-image mode with a camera entry and GIFs, capped at MAX_IMG_COUNT. selectedMedia
        // makes the picker open with the earlier picks already checked, and request code 100 must
        // match the check in onActivityResult.
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        config.needCamera(R.drawable.ic_boxing_camera_white).needGif().withMaxCount(MAX_IMG_COUNT).withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image);
        Boxing.of(config).withIntent(_mActivity, BoxingActivity.class, selectedMedia).start(this, 100);
    }

    /**
     * Latest picker result. It is handed back to the picker, and onBackPressedSupport uses it to
     * tell whether any photo was chosen.
     */
    private ArrayList<BaseMedia> selectedMedia = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // Every new result replaces the stored selection, including one already at the limit.
            if (data != null) {
                // A new list, so adding the placeholder below does not change the list kept in
                // selectedMedia.
                ArrayList<BaseMedia> medias = new ArrayList<>(Boxing.getResult(data));
                selectedMedia = Boxing.getResult(data);

                // Rebuilt from scratch on each result, with one File per picked path.
                params.files = new ArrayList<>();
                for (int i = 0; i < medias.size(); i++) {
                    params.files.add(new File(medias.get(i).getPath()));
                }
                // Example: two photos picked gives a file count of 2, which is below 3, so the add
                // tile is appended and the grid shows three tiles; with three photos no add tile
                // is shown.
                if (params.files.size() < MAX_IMG_COUNT) {
                    medias.add(addMedia);
                }
                adapter.setNewData(medias);
            }
        }
    }

    /**
     * Runs on the main thread because it changes views. The code comes from the event, while the
     * shown name is read from UserHelper.communityName.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCommunity event) {
        tv_community.setTag(event.bean.getCode());
        tv_community.setText(UserHelper.communityName);
    }

    /**
     * Set when the field is initialized, which happens before onCreateView, so initData can
     * already clear its files.
     */
    Params params = Params.getInstance();

    @Override
    public boolean onBackPressedSupport() {
        if (TextUtils.isEmpty(et_title.getText().toString()) && TextUtils.isEmpty(et_contact.getText().toString())
                && TextUtils.isEmpty(et_phone.getText().toString()) && TextUtils.isEmpty(et_des.getText().toString())
                && selectedMedia.isEmpty()) {
            pop();
        } else {
            new android.support.v7.app.AlertDialog.Builder(_mActivity).setTitle("提示").setMessage("如果退出，当前填写信息将会丢失，是否退出？")
                    .setPositiveButton("退出", (dialog, which) -> {
                        pop();
                    }).show();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_community) {
            // The community row opens PickerActivity; its choice arrives through onEvent, not
            // onActivityResult.
            _mActivity.startActivity(new Intent(_mActivity, PickerActivity.class));
        } else if (id == R.id.btn_submit) {
            // Values are trimmed before they are checked, so text made only of spaces counts as
            // empty. Fields are checked in the order title, contact, phone, description, and the
            // first empty one shows a snackbar and stops the submit.
            params.name = et_title.getText().toString().trim();
            params.contact = et_contact.getText().toString().trim();
            params.phoneNo = et_phone.getText().toString().trim();
            params.des = et_des.getText().toString().trim();
            if (params.name.isEmpty()) {
                DialogHelper.errorSnackbar(getView(), "请输入标题");
                return;
            }
            if (params.contact.isEmpty()) {
                DialogHelper.errorSnackbar(getView(), "请输入联系人");
                return;
            }

            if (params.phoneNo.isEmpty()) {
                DialogHelper.errorSnackbar(getView(), "请输入您的联系方式");
                return;
            }
            if (params.des.isEmpty()) {
                DialogHelper.errorSnackbar(getView(), "请输入详情");
                return;
            }
            submit();
        }
    }

    /**
     * Set to true when a request is sent and reset to false on success or error. A confirm tap
     * while it is true sends nothing.
     */
    private boolean isPush = false;

    private void submit() {
        new android.support.v7.app.AlertDialog.Builder(_mActivity).setTitle("提示").setMessage("确定要提交吗？")
                .setPositiveButton("确定", (dialog, which) -> {
                    showLoading("提交中…");
                    if (mPresenter != null) {
                        // Menu code "tousu" is the same value ComplainDetailFragment uses to
                        // choose the complaint endpoint.
                        RequestBean request = new RequestBean(null);
                        request.setServerPukType(1);
                        request.businessParams.setMenuCode("tousu");
                        request.businessParams.setMemberFid(UserHelper.getId());
                        // The community code is read from UserHelper, not from the tv_community
                        // tag.
                        request.businessParams.setCommunityCode(UserHelper.communityCode);
                        request.businessParams.setTitle(params.name);
                        request.businessParams.setContact(params.contact);
                        request.businessParams.setContactTelephone(params.phoneNo);
                        request.businessParams.setDes(params.des);
                        // params.files is null when no photo was picked, because initData clears
                        // it.
                        request.putFromDataParam("attach", params.files);


                        showLoading();
                        if (!isPush) {
                            isPush = true;
                            // On success the page closes, the guard is reset and EventAddReturn is
                            // posted on the default bus; on error only the guard is reset.
                            mPresenter.postRequest(request, "https://api.example/report/api/ygj/v2/report/complaintApi/add", data -> {
                                pop();
                                isPush = false;
                                EventBus.getDefault().post(new EventAddReturn());
                            }, (BaseContract.EView) e -> {
                                isPush = false;
                            });
                            // The dialog is dismissed only on the path that sends a request.
                            dialog.dismiss();
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }
}
