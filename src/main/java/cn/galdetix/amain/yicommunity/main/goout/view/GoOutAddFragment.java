/*
 * Form screen for filling in and submitting a go-out application. When the view is created it
 * fetches the house list for the current community, and a dialog lets the user pick one house.
 * Picking a house fills the house, phone and contact fields and stores that house's fid. Photos
 * come from the Boxing picker, up to three, and are kept as File objects; the grid shows an add
 * tile after them while below that limit. Submit needs a chosen house and a non-blank reason,
 * posts both with the files, and on success posts EventAddReturn and pops the screen.
 */
package cn.galdetix.amain.yicommunity.main.goout.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.abase.utils.KeyBoardUtils;
import cn.galdetix.abase.utils.ScrollUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.event.EventAddReturn;
import cn.galdetix.amain.yicommunity.event.EventCommunity;
import cn.galdetix.amain.yicommunity.main.goout.bean.GoOutHouseInfoBean;
import cn.galdetix.amain.yicommunity.main.goout.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.goout.model.GoOutService;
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

public class GoOutAddFragment extends BaseFragment<BasePresenter> implements View.OnClickListener {
    public final String TAG = GoOutAddFragment.class.getSimpleName();

    private Toolbar toolbar;
    private TextView toolbarTitle;
    protected View loading;

    private RelativeLayout rl_house_info;
    private TextView tv_house_info;
    private EditText et_contact;
    private EditText et_phone;
    private EditText et_des;
    private RecyclerView recyclerView;
    private Button btn_submit;

    private PublishImageRVAdapter adapter;
    /**
     * Caps the picker's selection and decides whether the add tile is appended after a result.
     */
    private final int MAX_IMG_COUNT = 3;
    /**
     * Placeholder item that is always the grid's last cell while below the limit; initData sets
     * its path to a drawable resource URI so the adapter shows it like an image.
     */
    BaseMedia addMedia = new BaseMedia() {
        @Override
        public TYPE getType() {
            return TYPE.IMAGE;
        }
    };
    /**
     * Handed back to Boxing so the picker opens with the current choices; back-press also checks
     * whether it is empty.
     */
    private ArrayList<BaseMedia> selectedMedia = new ArrayList<>();
    /**
     * Rebuilt from each picker result and sent as the "attach" parameter; it may be empty.
     */
    List<File> files = new ArrayList<>();
    /**
     * Stays null until a fetch returns a non-empty list; onClick uses null to decide between
     * fetching again and showing the picker.
     */
    List<GoOutHouseInfoBean.HouseInfoListBean> houseInfoList;
    /**
     * Set only by choosing a house in the dialog; submit is refused while it is empty.
     */
    String inhabitantFid;

    /**
     * True while an apply request is in flight; both callbacks clear it.
     */
    private boolean isPush = false;

    public static GoOutAddFragment newInstance() {
        return new GoOutAddFragment();
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goout_add, container, false);

        /*标题栏*/
        loading = view.findViewById(R.id.include_loading);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbar = view.findViewById(R.id.toolbar);

        /*主要内容*/
        rl_house_info = view.findViewById(R.id.rl_house_info);
        tv_house_info = view.findViewById(R.id.tv_house_info);
        et_contact = view.findViewById(R.id.et_contact);
        et_phone = view.findViewById(R.id.et_phone);
        et_des = view.findViewById(R.id.et_des);
        recyclerView = view.findViewById(R.id.recyclerView);
        btn_submit = view.findViewById(R.id.btn_submit);

        // Paired with unregister in onDestroyView so each created view is registered exactly once.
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
        toolbarTitle.setText("填写外出申请表");
    }

    private void initData() {
        // Four cells per row; three photos plus the add tile fill one row exactly.
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        List<BaseMedia> datas = new ArrayList<>();
        //加载本地资源文件作为添加图片按钮
        addMedia.setPath("android.resource://" + _mActivity.getPackageName() + "/" + R.drawable.ic_image_add_tian_80px);
        datas.add(addMedia);

        adapter = new PublishImageRVAdapter(datas);
        recyclerView.setAdapter(adapter);

        // Starts as soon as the view exists; a successful result opens the house picker directly.
        requestHouseInfo();

    }

    private void initListener() {
        rl_house_info.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // The lambda ignores position, so a child click on any cell opens the picker.
        adapter.setOnItemChildClickListener((adapter, view, position) -> selectPhoto());
        // While the description can still scroll, the parent is told not to intercept, so drags
        // scroll the text. ACTION_UP hands interception back. Returning false leaves normal
        // EditText handling in place.
        et_des.setOnTouchListener((v, event) -> {
            if (ScrollUtils.canVerticalScroll((EditText) v)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //隐藏软键盘
        KeyBoardUtils.hideKeybord(getView(), _mActivity);
        EventBus.getDefault().unregister(this);
    }

    private void selectPhoto() {
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        config.needCamera(R.drawable.ic_boxing_camera_white)
                .needGif()
                .withMaxCount(MAX_IMG_COUNT)
                .withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image);
        // Request code 100 is matched in onActivityResult.
        Boxing.of(config).withIntent(_mActivity, BoxingActivity.class, selectedMedia).start(this, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result replaces the whole selection, and files are rebuilt from scratch.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // A copy is used for display because addMedia may be appended to it; selectedMedia
            // keeps the plain result for the next picker launch.
            ArrayList<BaseMedia> medias = new ArrayList<>(Boxing.getResult(data));
            selectedMedia = Boxing.getResult(data);
            files = new ArrayList<>();
            for (int i = 0; i < medias.size(); i++) {
                files.add(new File(medias.get(i).getPath()));
            }
            // For example, two photos give three cells including the add tile, while three photos
            // give three cells and no tile.
            if (files.size() < MAX_IMG_COUNT) {
                medias.add(addMedia);
            }
            adapter.setNewData(medias);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCommunity event) {

    }

    /**
     * Does nothing without a presenter; the loading view stays visible until either callback hides
     * it.
     */
    private void requestHouseInfo() {
        if (mPresenter != null) {
            RequestBean request = new RequestBean(null);
            request.businessParams.setCommunityCode(UserHelper.communityCode);
            loading.setVisibility(View.VISIBLE);
            mPresenter.getRequest(request, GoOutService.requestHouseInfo, GoOutHouseInfoBean.class, (BaseContract.SView<GoOutHouseInfoBean>) data -> {
                loading.setVisibility(View.GONE);
                // A null response, a null list and an empty list are all handled as "no house" and
                // lead to the exit/retry dialog.
                if (data == null || data.getHouseInfoList() == null || data.getHouseInfoList().size() == 0) {
                    showInitErrTips("你在[" + UserHelper.communityName + "]暂无房屋！");
                } else {
                    houseInfoList = data.getHouseInfoList();
                    showHouseInfoList(houseInfoList);
                }
            }, e -> {
                loading.setVisibility(View.GONE);
                //提示服务繁忙！
                showInitErrTips("服务繁忙 " + ((e.getCode() == 0) ? "" : e.getCode() + ""));
            });
        }
    }

    private void showHouseInfoList(List<GoOutHouseInfoBean.HouseInfoListBean> houseInfoList) {
        // The titles are index-aligned with the list, so the dialog's which maps straight back to
        // a house.
        String[] houseTitles = new String[houseInfoList.size()];
        for (int i = 0; i < houseInfoList.size(); i++) {
            houseTitles[i] = houseInfoList.get(i).getHouseInfo();
        }
        new AlertDialog.Builder(_mActivity)
                .setTitle("请选择")
                .setItems(houseTitles, (dialog, which) -> {
                    tv_house_info.setText(houseInfoList.get(which).getHouseInfo());
                    et_phone.setText(houseInfoList.get(which).getMobileNo());
                    et_contact.setText(houseInfoList.get(which).getName());
                    // The fid is the only house value sent on submit; the other fields are just
                    // prefilled text.
                    inhabitantFid = houseInfoList.get(which).getFid();
                })
                .setPositiveButton("取消", null)
                .show();

    }

    /**
     * The dialog cannot be cancelled, so the user must either leave the screen or retry the fetch.
     */
    private void showInitErrTips(String tips) {
        new AlertDialog.Builder(_mActivity)
                .setTitle("温馨提示")
                .setMessage(tips)
                .setPositiveButton("退出", (dialog, which) -> pop())
                .setNegativeButton("重试", (dialog, which) -> requestHouseInfo())
                .setCancelable(false)
                .show();
    }

    @Override
    public boolean onBackPressedSupport() {
        // House choice is not checked, so a form with only a house chosen still closes without
        // asking. Returning true always consumes the back press.
        if (TextUtils.isEmpty(et_contact.getText().toString())
                && TextUtils.isEmpty(et_phone.getText().toString())
                && TextUtils.isEmpty(et_des.getText().toString())
                && selectedMedia.isEmpty()
                ) {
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
        if (id == R.id.rl_house_info) {
            if (houseInfoList == null) {
                requestHouseInfo();
            } else {
                showHouseInfoList(houseInfoList);
            }
        } else if (id == R.id.btn_submit) {
            String des = et_des.getText().toString().trim();
            // The house is checked before the reason; trimming makes a whitespace-only reason
            // count as empty.
            if (TextUtils.isEmpty(inhabitantFid)) {
                DialogHelper.errorSnackbar(getView(), "请选择您的房屋");
            } else if (TextUtils.isEmpty(des)) {
                DialogHelper.errorSnackbar(getView(), "请输入外出原因");
            } else {
                submit(des);
            }

        }
    }

    private void submit(String des) {
        new AlertDialog.Builder(_mActivity)
                .setTitle("提示")
                .setMessage("确定要提交吗？")
                .setPositiveButton("确定", (dialog, which) -> {
                    if (mPresenter != null) {

                        RequestBean request = new RequestBean(null);
                        request.setBodyRawName("params");
                        request.businessParams.setInhabitantFid(inhabitantFid);
                        request.businessParams.setDes(des);
                        // The current file list is sent as is, even when no photo was chosen.
                        request.putFromDataParam("attach", files);

                        // Blocks a second post while the first is still running, e.g. after a
                        // repeated confirm.
                        if (!isPush) {
                            isPush = true;
                            loading.setVisibility(View.VISIBLE);
                            mPresenter.postRequest(request, GoOutService.requestGoOutApply, (BaseContract.SView<Object>) data -> {
                                isPush = false;
                                loading.setVisibility(View.GONE);
                                // Subscribers are notified before the screen closes.
                                EventBus.getDefault().post(new EventAddReturn());
                                pop();
                            }, (BaseContract.EView) e -> {
                                isPush = false;
                                loading.setVisibility(View.GONE);
                            });
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
