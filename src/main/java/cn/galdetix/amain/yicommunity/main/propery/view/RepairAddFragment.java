/*
 * Shows a form for filing a repair request, checks it and posts it with up to three attached
 * images. onCreateView builds the view, then onViewCreated runs initToolbar, initData and
 * initListener in that order, because the listeners use the adapters that initData creates. The
 * chosen community code and house code are kept in the tags of tv_community and tv_house_name. The
 * type lookup, the house lookup and submit all read them back from there. Repair types form a
 * chain in familyTypeList that grows as each level is picked, and submit sends the id held by its
 * last row. Community changes arrive over EventBus and reset the house and type choices.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.common.AttributeListBean;
import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.abase.utils.KeyBoardUtils;
import cn.galdetix.abase.utils.ScrollUtils;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.ApiService;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.entity.bean.MyHousesBean;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lint is silenced for the private constructor that takes an argument; the public no-argument
 * constructor plus the arguments bundle is what the system uses to recreate the fragment.
 */
@SuppressLint("ValidFragment")
public class RepairAddFragment extends BaseFragment<BasePresenter> {
    private final String TAG = RepairAddFragment.class.getSimpleName();
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private RelativeLayout rl_address;
    private Button bt_submit;
    private LinearLayout ll_community;
    private TextView tv_community;
    private RecyclerView recyclerView;
    private PublishImageRVAdapter adapter;
    /**
     * Cap on attached images, passed to the picker and used to decide whether the add tile stays
     * in the grid.
     */
    private final int MAX_IMG_COUNT = 3;
    /**
     * Placeholder item that acts as the add-image tile; initData points its path at a drawable
     * resource, and it is never turned into an upload file.
     */
    BaseMedia addMedia = new BaseMedia() {
        @Override
        public TYPE getType() {
            return TYPE.IMAGE;
        }
    };
    /**
     * Last picker result, handed back to the picker so earlier picks show as selected; also
     * checked on back press.
     */
    private ArrayList<BaseMedia> selectedMedia = new ArrayList<>();
    /**
     * Files sent in the attach form field, rebuilt from each picker result.
     */
    private List<File> files;
    private EditText et_title;
    private EditText et_contact;
    private EditText et_phone;
    private EditText et_des;
    private EditText et_address;
    /**
     * True for a repair in the user's own house (house picker shown, area type 1); false for a
     * public spot (address field shown, area type 2).
     */
    private boolean isPrivate;
    private RelativeLayout rl_house_name;
    private TextView tv_house_name;

    public RepairAddFragment() {
    }

    /**
     * Sets the flag for this first instance; newInstance also stores it in the arguments so an
     * instance recreated through the no-argument constructor gets it back in initData.
     */
    private RepairAddFragment(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public static RepairAddFragment newInstance(boolean isPrivate) {
        RepairAddFragment fragment = new RepairAddFragment(isPrivate);
        Bundle args = new Bundle();
        args.putBoolean("isPrivate", isPrivate);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repair_add, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        bt_submit = (Button) view.findViewById(R.id.bt_submit);
        ll_community = (LinearLayout) view.findViewById(R.id.ll_community);
        tv_community = (TextView) view.findViewById(R.id.tv_community);
        rl_house_name = (RelativeLayout) view.findViewById(R.id.rl_house_name);
        tv_house_name = (TextView) view.findViewById(R.id.tv_house_name);
        rl_address = (RelativeLayout) view.findViewById(R.id.rl_address);
        et_address = (EditText) view.findViewById(R.id.et_address);
        et_title = (EditText) view.findViewById(R.id.et_title);
        et_contact = (EditText) view.findViewById(R.id.et_contact);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_des = (EditText) view.findViewById(R.id.et_des);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);



        rv_type = (RecyclerView) view.findViewById(R.id.rv_type);
        // Registered here and unregistered in onDestroyView, so community events are handled only
        // while the view exists.
        EventBus.getDefault().register(this);

        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initData();
        initListener();
    }

    private void initListener() {
        // A child click on any grid item, the add tile or a picked image, reopens the picker.
        adapter.setOnItemChildClickListener((adapter, view, position) -> selectPhoto());

        // The chosen community is applied in onEvent when an EventCommunity is posted, not through
        // onActivityResult.
        ll_community.setOnClickListener(v -> _mActivity.startActivity(new Intent(_mActivity, PickerActivity.class)));

        // The house list is fetched per community code, so it is blocked until a code is set.
        rl_house_name.setOnClickListener((View v) -> {
            String community = (String) tv_community.getTag();
            if (TextUtils.isEmpty(community)) {
                DialogHelper.warningSnackbar(getView(), "请选择社区");
            } else {
                requestHouseList();
            }
        });

        // Clicking a type row fetches the children of that row and passes the row's bean as their
        // parent.
        typeAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            requestTypeList(position, (AttributeBean) baseQuickAdapter.getData().get(position));
        });

        // While the description box can still scroll, the parent is told not to take the touch so
        // the text scrolls instead of the page; the hold is released on ACTION_UP.
        et_des.setOnTouchListener((View v, MotionEvent event) -> {
            if (ScrollUtils.canVerticalScroll((EditText) v)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            // Returning false leaves the event to the EditText so it still scrolls and places the
            // cursor.
            return false;
        });

        bt_submit.setOnClickListener((View v) -> submit());
    }

    private void initData() {
        files = new ArrayList<>();
        if (getArguments() != null) {
            // The stored argument wins; the constructor value is the fallback when the key is
            // missing.
            isPrivate = getArguments().getBoolean("isPrivate", isPrivate);
        }

        if (isPrivate) {
            rl_house_name.setVisibility(View.VISIBLE);
            rl_address.setVisibility(View.GONE);
        } else {
            rl_house_name.setVisibility(View.GONE);
            rl_address.setVisibility(View.VISIBLE);
        }


        // Starts from the logged-in user's community; an empty code makes the later checks ask the
        // user to choose one.
        tv_community.setTag(UserHelper.communityCode);
        tv_community.setText(TextUtils.isEmpty(UserHelper.communityName) ? "" : UserHelper.communityName);
        // Phone field is prefilled with the user's account.
        et_phone.setText(UserHelper.getAccount());

        // Four columns with vertical scrolling turned off, so the image grid does not scroll on
        // its own inside the page.
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        List<BaseMedia> datas = new ArrayList<>();
        // Points the add tile at a bundled drawable through an android.resource URI.
        addMedia.setPath("android.resource://" + _mActivity.getPackageName() + "/" + R.drawable.ic_image_add_tian_80px);
        datas.add(addMedia);
        adapter = new PublishImageRVAdapter(datas);
        recyclerView.setAdapter(adapter);


        //初始化分类
        rv_type.setLayoutManager(new GridLayoutManager(_mActivity, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        typeAdapter = new RepairAddTypeRVAdapter(familyTypeList);
        rv_type.setAdapter(typeAdapter);

        // Must run after typeAdapter exists, because it calls setNewData on it.
        initFamilyTypeList();
    }


    /**
     * Resets the chain to one root row coded "top", with no fid set here, so its first lookup asks
     * for the top-level types.
     */
    private void initFamilyTypeList() {
        familyTypeList.clear();
        AttributeBean bean1 = new AttributeBean();
        bean1.setCode("top");
        familyTypeList.add(bean1);
        typeAdapter.setNewData(familyTypeList);
    }



    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "fragment");
        toolbarTitle.setText("我要报修");
    }

    private RecyclerView rv_type;
    private RepairAddTypeRVAdapter typeAdapter;
    List<AttributeBean> familyTypeList = new ArrayList<>();


    /**
     * 获取分类列表
     */
    private void requestTypeList(int position, AttributeBean parentType) {
        String community = (String) tv_community.getTag();
        if (TextUtils.isEmpty(community)) {
            DialogHelper.warningSnackbar(getView(), "请选择社区");
            return;
        }
        // Every request builds a fresh RequestBean that carries the community and area type, so
        // results follow the current form state.
        if (mPresenter != null) {
            RequestBean request = new RequestBean(null);
            //基础层
            request.setServerPukType(1);
            request.businessParams.setMenuCode("repairApply");
            request.businessParams.setMemberType(1);
            request.businessParams.setCommunityCode((String) tv_community.getTag());
            // Area type 1 for a private house, 2 for a public place, the same mapping that submit
            // uses.
            request.businessParams.setAreaType(isPrivate ? 1 : 2);
            // The clicked row's fid is the parent whose children are listed.
            request.businessParams.setParentFid(parentType.getFid());

            showLoading();
            mPresenter.getRequest(request, "https://m.report-service.example/report/api/ygj/v2/report/repairApplyApi/getRepairTypeList", AttributeListBean.class, (BaseContract.SView<AttributeListBean>) data -> {
                // A non-empty list is offered by name in a dialog; otherwise the else branch marks
                // a dead end.
                if (data != null && data.getList() != null && data.getList().size() != 0) {
                    String[] houseTitles = new String[data.getList().size()];
                    for (int i = 0; i < data.getList().size(); i++) {
                        houseTitles[i] = data.getList().get(i).getName();
                    }

                    new AlertDialog.Builder(_mActivity)
                            .setTitle("请选择")
                            .setItems(houseTitles, (dialog1, which1) -> {
                                // Row i shows the name picked at its level, and row i+1 is built
                                // from that pick's fid. For example, picking Water (fid A) on the
                                // root names the root Water and appends a row for A. Picking Pipe
                                // (fid B) on that row names it Pipe and appends a row for B.
                                String oldFid;
                                if (familyTypeList.size() > (position + 1)) {
                                    oldFid = familyTypeList.get(position + 1).getFid();
                                } else {
                                    oldFid = "";
                                }
                                String newFid = data.getList().get(which1).getFid();
                                // Picking the same child as before leaves deeper rows untouched; a
                                // different child discards them and starts a new branch.
                                if (!TextUtils.equals(oldFid, newFid)) {
                                    // Removes from the end down to position+1 so indexes do not
                                    // shift mid-loop; with size 4 and position 1 it removes index
                                    // 3, then 2.
                                    for (int i = familyTypeList.size() - 1; i > position; i--) {
                                        familyTypeList.remove(i);
                                    }
                                    parentType.setName(data.getList().get(which1).getName());
                                    familyTypeList.add(new AttributeBean("", newFid));
                                    typeAdapter.setNewData(familyTypeList);
                                }
                            }).setPositiveButton("取消", null).show();
                } else {
                    ToastUtils.showToast(getContext(), "没有该分类！");
                    // Codes the last row "null" so the adapter shows a none label instead of a
                    // prompt; the root alone is never marked.
                    if (familyTypeList.size() > 1 && (data == null || data.getList() == null || data.getList().size() == 0)) {
                        familyTypeList.get(familyTypeList.size() - 1).setCode("null");
                        typeAdapter.notifyDataSetChanged();
                    }
                }
            });

        }
    }


    private void requestHouseList() {
        // Loading is dismissed in the success callback; failures go to the base error handler.
        showLoading();
        // The call runs on the io scheduler and returns on the main thread, because the result
        // opens a dialog and writes to views.
        mPresenter.mRxManager.add(HttpHelper.getService(ApiService.class)
                .requestMyhouses(ApiService.requestMyhouses, Constants.token(), (String) tv_community.getTag())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (mPresenter != null) {
                        dismissLoading();
                        List<MyHousesBean.DataBean.AuthBuildingsBean> datas;
                        // Missing data or buildings become an empty list, so the dialog just lists
                        // nothing.
                        if (bean.getData() == null || (datas = bean.getData().getAuthBuildings()) == null) {
                            datas = new ArrayList<>();
                        }
                        String[] houseTitles = new String[datas.size()];
                        for (int i = 0; i < datas.size(); i++) {
                            houseTitles[i] = datas.get(i).getAddress();
                        }

                        List<MyHousesBean.DataBean.AuthBuildingsBean> finalDatas = datas;
                        new AlertDialog.Builder(_mActivity)
                                .setTitle("请选择")
                                .setItems(houseTitles, (dialog1, which1) -> {
                                    tv_house_name.setText(finalDatas.get(which1).getAddress());
                                    // The tag keeps the building code that submit sends as the
                                    // room fid.
                                    tv_house_name.setTag(finalDatas.get(which1).getB_code());
                                }).setPositiveButton("取消", null).show();

                    }
                }, this::error));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyBoardUtils.hideKeybord(getView(), _mActivity);
        EventBus.getDefault().unregister(this);
    }


    private void selectPhoto() {
        // Multi-image mode with a camera entry and GIFs allowed, capped at MAX_IMG_COUNT.
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        config.needCamera(R.drawable.ic_boxing_camera_white)
                .needGif()
                .withMaxCount(MAX_IMG_COUNT)
                .withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image);
        // Request code 100 is the one matched in onActivityResult.
        Boxing.of(config).withIntent(_mActivity, BoxingActivity.class, selectedMedia).start(this, 100);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCommunity event) {
        // The house and the type chain were chosen for the old community, so both are cleared when
        // the community changes.
        tv_community.setTag(event.bean.getCode());
        tv_community.setText(event.bean.getName());
        tv_house_name.setText("");
        tv_house_name.setTag(null);
        initFamilyTypeList();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ALog.d(TAG, "onActivityResult:" + requestCode + " --- :" + resultCode);
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // Copied so that appending the add tile does not change selectedMedia.
            ArrayList<BaseMedia> medias = new ArrayList<>(Boxing.getResult(data));
            selectedMedia = Boxing.getResult(data);

            // Each result replaces the previous selection rather than adding to it.
            files.clear();
            for (int i = 0; i < medias.size(); i++) {
                files.add(new File(medias.get(i).getPath()));
            }

            // Two picked images give 2 files and a grid of 2 plus the add tile; three give no add
            // tile, since the cap is reached.
            if (files.size() < MAX_IMG_COUNT) {
                medias.add(addMedia);
            }
            adapter.setNewData(medias);
        }
    }


    /**
     * Blocks a second post while one is pending; both the success and the error callback clear it.
     */
    private boolean isPush = false;

    /**
     * Checks the fields in order and stops at the first gap with a warning, then asks for
     * confirmation before posting.
     */
    private void submit() {
        String title = et_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            DialogHelper.warningSnackbar(getView(), "请输入标题");
            return;
        }

        String community = (String) tv_community.getTag();
        if (TextUtils.isEmpty(community)) {
            DialogHelper.warningSnackbar(getView(), "请选择社区");
            return;
        }

        // A private request is checked against the chosen house label, a public one against the
        // typed address.
        String address = "";
        if (!isPrivate) {
            address = et_address.getText().toString().trim();
            if (TextUtils.isEmpty(address)) {
                DialogHelper.warningSnackbar(getView(), "请输入位置");
                return;
            }
        } else {
            address = tv_house_name.getText().toString().trim();
            if (TextUtils.isEmpty(address)) {
                DialogHelper.warningSnackbar(getView(), "请选择房屋信息");
                return;
            }
        }

        // The type sent is the fid of the last chain row. With rows [root, A, B] it is B, and the
        // root alone gives an empty type, which blocks submission.
        String type = "";
        if (familyTypeList.size() > 1) {
            type = familyTypeList.get(familyTypeList.size() - 1).getFid();
        }
        if (TextUtils.isEmpty(type)) {
            DialogHelper.warningSnackbar(getView(), "请选择报修分类");
            return;
        }

        String contact = et_contact.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            DialogHelper.warningSnackbar(getView(), "请输入联系人");
            return;
        }
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            DialogHelper.warningSnackbar(getView(), "请输入11位手机号");
            return;
        }

        String describe = et_des.getText().toString().trim();
        if (TextUtils.isEmpty(describe)) {
            DialogHelper.warningSnackbar(getView(), "描述不能为空");
            return;
        }

        // Final copy so the dialog lambda can capture it.
        String finalType = type;
        new AlertDialog.Builder(_mActivity)
                .setTitle("提示")
                .setMessage("确定要提交吗？")
                .setPositiveButton("确定", (dialog, which) -> {
                    showLoading("提交中…");

                    if (mPresenter != null) {
                        RequestBean request = new RequestBean(null);
                        //基础层
                        request.setServerPukType(1);
                        request.businessParams.setMenuCode("repairApply");
                        request.businessParams.setMemberType(1);
                        request.businessParams.setMemberFid(UserHelper.getId());
                        request.businessParams.setTitle(title);
                        request.businessParams.setCommunityCode(community);
                        request.businessParams.setAreaType(isPrivate ? 1 : 2);

                        // Public requests send the address text; private ones send the house code
                        // from the tag.
                        if (!isPrivate) {
                            request.businessParams.setAddressDetail(et_address.getText().toString());
                        } else {
                            request.businessParams.setRoomFid((String) tv_house_name.getTag());
                        }

                        request.businessParams.setRepairTypeFid(finalType);
                        request.businessParams.setContact(contact);
                        request.businessParams.setContactTelephone(phone);
                        request.businessParams.setDes(describe);
                        // Attaches the image files from the last picker result as a form field.
                        request.putFromDataParam("attach", files);

                        showLoading();

                        // A confirm tap while an earlier post is pending sends nothing.
                        if (!isPush) {
                            isPush = true;
                            // On success it posts EventAddReturn and closes this fragment.
                            mPresenter.postRequest(request, "https://m.report-service.example/report/api/ygj/v2/report/repairApplyApi/add", data -> {
                                EventBus.getDefault().post(new EventAddReturn());
                                isPush = false;
                                pop();
                            }, (BaseContract.EView) e -> {
                                isPush = false;
                            });
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Asks before leaving when contact, phone, description or images hold anything; returning
        // true means back is always handled here.
        if (!TextUtils.isEmpty(et_contact.getText().toString()) || !TextUtils.isEmpty(et_phone.getText().toString()) || !TextUtils.isEmpty(et_des.getText().toString()) || !selectedMedia.isEmpty()) {
            new AlertDialog.Builder(_mActivity).setTitle("提示").setMessage("如果退出，当前填写信息将会丢失，是否退出？").setPositiveButton("退出", (dialog, which) -> pop()).show();
        } else {
            pop();
        }
        return true;
    }
}
