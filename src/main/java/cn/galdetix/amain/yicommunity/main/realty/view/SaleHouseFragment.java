/*
 * Drives a form for publishing a new second-hand house listing or editing an existing one, chosen
 * by the action and fid passed to newInstance. Clicks on most rows record the row id in
 * clickViewId; showListSelector and its dialog callback both branch on that id, and when house
 * conditions are not cached it asks the presenter for them and is re-entered from
 * responseSaleHouseCondition. The address dialog stores the receiver for each level, and
 * responseAddressSub answers it. In update mode the details response fills the fields and
 * downloads the pictures one at a time into files. Submitting validates the form, confirms in a
 * dialog and sends the fields plus files; on success the download folder is cleared and the
 * fragment pops.
 */
package cn.galdetix.amain.yicommunity.main.realty.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galdetix.abase.cache.SPCache;
import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.SoftKeyBoardUtils;
import cn.galdetix.albs.location.LocationFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.entity.bean.CommunitySelectBean;
import cn.galdetix.amain.yicommunity.event.EventRealtyCommunity;
import cn.galdetix.amain.yicommunity.main.picker.PickerActivity;
import cn.galdetix.amain.yicommunity.main.realty.bean.AddressSubBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.CityAreasBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestAddressSubBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromActionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestHouseDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestSaleHouseSaveBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.SaleHouseConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.UsedDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.SaleHouseContract;
import cn.galdetix.amain.yicommunity.main.realty.presenter.SaleHousePresenter;
import cn.galdetix.amain.yicommunity.main.realty.utils.DownloadUtil;
import cn.galdetix.selector.ItemModel;
import cn.galdetix.selector.Lists;
import cn.galdetix.selector.address.AddressPerfectSelectorDialog;
import cn.galdetix.selector.address.AddressProvider;
import cn.galdetix.selector.list.OneListSelectorDialog;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SaleHouseFragment extends BaseFragment<SaleHouseContract.Presenter> implements SaleHouseContract.View {
    /**
     * SPCache key for the city of the last community picked through onEvent; it is read again each
     * time the community picker is opened.
     */
    private static final String SP_KEY_SALE_HOUSE_CITY = "SP_KEY_SALE_HOUSE_CITY";
    private static final String TAG = SaleHouseFragment.class.getSimpleName();
    private Toolbar toolbar;
    private ScrollView sv_sale_house;
    private Button bt_realty_sale, bt_get_verify;
    private View v_space_bottom;
    private TextView et_seller_phone;
    private EditText et_area, et_price, et_name, et_feature, et_mindset, et_circum, et_services, et_tags, et_seller_name, et_verify_code;
    private TextView tvTitle, tv_community_name, tv_community, tv_location, tv_storey, tv_room, tv_orientation,
            tv_type, tv_house_fitment, tv_property, tv_time, tv_feature, tv_mindset, tv_circum, tv_services, tv_sex_man, tv_sex_woman;
    private EditText et_building, et_unit;
    private LinearLayout ll_select_community_name, ll_select_community, ll_select_location, ll_select_storey, ll_select_room, ll_select_orientation, ll_select_type,
            ll_select_house_fitment, ll_select_property, ll_select_time, ll_sex, ll_tags, ll_select_seller, ll_select_phone, ll_select_verify, ll_select_area, ll_select_price, ll_select_name;
    private RecyclerView recyclerView;
    private SaleHouseImgRVAdapter adapter;
    /**
     * Grid items rebuilt from downloaded pictures in update mode, with addMedia kept as the last
     * item.
     */
    private ArrayList<BaseMedia> netMedias = new ArrayList<>();
    /**
     * Grid items after a photo pick: a copy of the Boxing result with addMedia appended.
     */
    private ArrayList<BaseMedia> medias = new ArrayList<>();
    /**
     * Passed back to Boxing on the next pick so the previous choice starts preselected.
     */
    private ArrayList<BaseMedia> selectedMedia = new ArrayList<>();
    /**
     * Image files uploaded with the save or update request; a photo pick replaces them all, and
     * each successful download appends one. checkIsInputComplete refuses to submit while this is
     * empty.
     */
    public List<File> files = new ArrayList<>();
    /**
     * Placeholder grid item whose path is set in initData to a drawable resource URI; it is
     * appended last to every list given to the adapter so the grid always ends with an add tile.
     */
    BaseMedia addMedia = new BaseMedia() {
        @Override
        public TYPE getType() {
            return TYPE.IMAGE;
        }
    };
    /**
     * action is compared with "add" and "update" in initData, on submit and on back press; fid is
     * the listing id sent in the details and update requests.
     */
    private String action, fid;

    /**
     * Toggled between 1 and 2 on each tap of ll_sex, starting at 1.
     */
    private int sex = 1;
    private CityAreasBean cityAreas;
    private AddressSubBean addressSub;

    /**
     * Countdown thread for the verify button; setting this field to null is the stop signal its
     * loop checks once per tick.
     */
    private Thread getVerifyThread;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * the countdown thread's messages update the button there; msg.what carries the seconds left,
     * and 0 restores the button.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                bt_get_verify.setText("获取验证码");
                bt_get_verify.setEnabled(true);
            } else {
                if (bt_get_verify != null) {
                    bt_get_verify.setText(msg.what + "秒后重试");
                    bt_get_verify.setEnabled(false);
                }
            }
        }
    };

    /**
     * Consecutive failures for the current picture in downLoadHousePic; reset to 0 after a success
     * or when the picture is skipped.
     */
    int errDownOne = 0;

    /**
     * Communities from responseCommunitys, shown by showListSelector when clickViewId is the
     * community-name row.
     */
    List<CommunitySelectBean.DataBean.CommunitiesBean> communities;
    /**
     * Picker selections; community.id is sent as the community code, and room, hall and toilet are
     * sent by name.
     */
    private ItemModel community, storey, totalStorey, room, hall, toilet, orientation, type, houseFitment, property, time;

    /**
     * Address levels start as ItemModel(null) placeholders, and setAddr resets missing levels to
     * the same, so the submit code can read each id from an existing object.
     */
    private ItemModel selectProvince = new ItemModel(null), selectCity = new ItemModel(null),
            selectCounty = new ItemModel(null), selectStreet = new ItemModel(null);
    /**
     * Receiver given by the most recent provide call of the address dialog; address responses are
     * sent to it, so each response goes to whichever level asked last.
     */
    private AddressProvider.AddressReceiver addressReceiver;

    private AddressPerfectSelectorDialog addressSelector;
    /**
     * Index into housePictureList of the next picture to download; it advances after a success, an
     * empty URL or a third failed attempt.
     */
    int housePicDownloadCount;
    /**
     * True from confirming a submit until the save response or an error arrives; while set,
     * deleteCaches keeps the download folder that files may point into.
     */
    boolean isSaleHouseSaving = false;


    /**
     * The arguments bundle keeps action and fid with the fragment when it is re-created; onCreate
     * reads them back.
     */
    public static SaleHouseFragment newInstance(String action, String fid) {
        SaleHouseFragment saleHouseFragment = new SaleHouseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("fid", fid);
        saleHouseFragment.setArguments(bundle);
        return saleHouseFragment;
    }

    /**
     * Sets pan mode on the host activity's window, which affects the whole activity, then reads
     * action and fid; getArguments is only filled when the fragment comes from newInstance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //弹出键盘时平移窗口
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        action = getArguments().getString("action");
        fid = getArguments().getString("fid");
    }

    @NonNull
    @Override
    protected SaleHouseContract.Presenter createPresenter() {
        return new SaleHousePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates and binds views; listeners are attached later, in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_realty_sale_house, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        tvTitle = view.findViewById(R.id.toolbar_title);
        sv_sale_house = view.findViewById(R.id.sv_sale_house);
        bt_realty_sale = view.findViewById(R.id.bt_realty_sale);
        bt_get_verify = view.findViewById(R.id.bt_get_verify);
        v_space_bottom = view.findViewById(R.id.v_space_bottom);
        recyclerView = view.findViewById(R.id.recyclerView);

        ll_select_community_name = view.findViewById(R.id.ll_select_community_name);
        tv_community_name = view.findViewById(R.id.tv_community_name);
        ll_select_community = view.findViewById(R.id.ll_select_community);
        tv_community = view.findViewById(R.id.tv_community);
        ll_select_location = view.findViewById(R.id.ll_select_location);
        tv_location = view.findViewById(R.id.tv_location);
        et_building = view.findViewById(R.id.et_building);
        et_unit = view.findViewById(R.id.et_unit);
        ll_select_storey = view.findViewById(R.id.ll_select_storey);
        tv_storey = view.findViewById(R.id.tv_storey);
        ll_select_room = view.findViewById(R.id.ll_select_room);
        tv_room = view.findViewById(R.id.tv_room);
        ll_select_orientation = view.findViewById(R.id.ll_select_orientation);
        tv_orientation = view.findViewById(R.id.tv_orientation);
        et_area = view.findViewById(R.id.et_area);
        ll_select_type = view.findViewById(R.id.ll_select_type);
        tv_type = view.findViewById(R.id.tv_type);
        ll_select_house_fitment = view.findViewById(R.id.ll_select_house_fitment);
        tv_house_fitment = view.findViewById(R.id.tv_house_fitment);
        ll_select_property = view.findViewById(R.id.ll_select_property);
        tv_property = view.findViewById(R.id.tv_property);
        ll_select_time = view.findViewById(R.id.ll_select_time);
        tv_time = view.findViewById(R.id.tv_time);
        et_price = view.findViewById(R.id.et_price);
        et_name = view.findViewById(R.id.et_name);
        tv_feature = view.findViewById(R.id.tv_feature);
        tv_mindset = view.findViewById(R.id.tv_mindset);
        tv_circum = view.findViewById(R.id.tv_circum);
        tv_services = view.findViewById(R.id.tv_services);
        et_feature = view.findViewById(R.id.et_feature);
        et_mindset = view.findViewById(R.id.et_mindset);
        et_circum = view.findViewById(R.id.et_circum);
        et_services = view.findViewById(R.id.et_services);
        ll_tags = view.findViewById(R.id.ll_tags);
        et_tags = view.findViewById(R.id.et_tags);
        et_seller_name = view.findViewById(R.id.et_seller_name);
        ll_sex = view.findViewById(R.id.ll_sex);
        tv_sex_man = view.findViewById(R.id.tv_sex_man);
        tv_sex_woman = view.findViewById(R.id.tv_sex_woman);
        ll_select_phone = view.findViewById(R.id.ll_select_phone);
        et_seller_phone = view.findViewById(R.id.et_seller_phone);
        et_verify_code = view.findViewById(R.id.et_verify_code);
        ll_select_area = view.findViewById(R.id.ll_select_area);
        ll_select_price = view.findViewById(R.id.ll_select_price);
        ll_select_name = view.findViewById(R.id.ll_select_name);
        ll_select_seller = view.findViewById(R.id.ll_select_seller);
        ll_select_verify = view.findViewById(R.id.ll_select_verify);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before initListener because initListener attaches a listener to the
        // adapter that initData creates; registering with EventBus last means onEvent only runs
        // once the views are bound.
        initToolbar();
        initData();
        initListener();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters what onViewCreated registered. After the interrupt, the sleeping countdown
        // catches InterruptedException, loops once more, sees the null field and returns.
        EventBus.getDefault().unregister(this);
        if (getVerifyThread != null) {
            getVerifyThread.interrupt();
            getVerifyThread = null;
        }
        if (softKeyBoardUtils != null) {
            softKeyBoardUtils.destroy();
            softKeyBoardUtils = null;
        }
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "fragment");
        tvTitle.setText("发布房源");
    }

    private void initData() {
        // "add" prefills the seller phone; "update" requests the listing details, which arrive in
        // responseSaleHouseDetails. Any other value leaves the layout's button text and requests
        // nothing.
        switch (action) {
            case "add":
                bt_realty_sale.setText("立即发布");
                et_seller_phone.setText(UserHelper.account);
                break;
            case "update":
                bt_realty_sale.setText("保存");
                RequestHouseDetailsBean request = new RequestHouseDetailsBean();
                request.setToken(Constants.token());
                RequestHouseDetailsBean.BusinessParamsBean bp = new RequestHouseDetailsBean.BusinessParamsBean();
                bp.setAction("details");
                bp.setFid(fid);
                request.setBusinessParams(bp);
                mPresenter.requestSaleHouseDetails(request);
                break;
        }

        // Five columns with vertical scrolling turned off, so the grid does not scroll inside the
        // enclosing ScrollView.
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        List<BaseMedia> datas = new ArrayList<>();

        // An android.resource URI lets the adapter load the add icon through the same path field
        // as real pictures.
        addMedia.setPath("android.resource://" + _mActivity.getPackageName() + "/" + R.drawable.ic_image_add_tian_80px);
        datas.add(addMedia);
        adapter = new SaleHouseImgRVAdapter(datas, recyclerView);
        recyclerView.setAdapter(adapter);
        // Sets the same adapter again one second later, which makes the RecyclerView drop and
        // rebind its item views.
        getView().postDelayed(() -> recyclerView.setAdapter(adapter), 1000);
        // Same countdown body as the verify-button handler, which assigns this field again before
        // starting its own thread.
        getVerifyThread = new Thread(() -> {
            for (int i = 60; i >= 0; i--) {
                if (getVerifyThread == null) {
                    return;
                }
                mHandler.sendEmptyMessage(i);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Wires every click handler and the keyboard listener. Each picker row sets clickViewId before
     * opening a selector, because the selector and its result callback both decide what to show
     * and where to store the choice from that id.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void initListener() {
        ll_select_community_name.setOnClickListener(v -> {
            // Empty on first use; onEvent writes this key when an EventRealtyCommunity arrives.
            String city = (String) SPCache.get(_mActivity, SP_KEY_SALE_HOUSE_CITY, "");

            Intent intent = new Intent(_mActivity, PickerActivity.class);
            intent.putExtra("from_to", PickerActivity.FROM_SALE_HOUSE);
            intent.putExtra("city", city);
            _mActivity.startActivity(intent);
        });
        ll_select_community.setOnClickListener(v -> {
            clickViewId = ll_select_community.getId();
            showAddressSelector();
        });
        ll_select_location.setOnClickListener(v -> {
            // The location page starts from the community address text, or from the user's city
            // when that is empty; its result comes back to onFragmentResult under request code
            // 101.
            String addr = tv_community.getText().toString();
            Bundle bundle = new Bundle();
            if (TextUtils.isEmpty(addr)) {
                addr = UserHelper.city;
            }
            bundle.putString("addr", addr);
            startForResult(LocationFragment.newInstance(bundle), 101);
        });
        // Storey shows two columns (current and total floor), room shows three (room, hall,
        // toilet), the rest show one; the column count comes from the lists showListSelector
        // fills.
        ll_select_storey.setOnClickListener(v -> {
            clickViewId = ll_select_storey.getId();
            showTwoListSelector();
        });
        ll_select_room.setOnClickListener(v -> {
            clickViewId = ll_select_room.getId();
            showThreeListSelector();
        });
        ll_select_orientation.setOnClickListener(v -> {
            clickViewId = ll_select_orientation.getId();
            showOneListSelector();
        });
        ll_select_type.setOnClickListener(v -> {
            clickViewId = ll_select_type.getId();
            showOneListSelector();
        });
        ll_select_house_fitment.setOnClickListener(v -> {
            clickViewId = ll_select_house_fitment.getId();
            showOneListSelector();
        });
        ll_select_property.setOnClickListener(v -> {
            clickViewId = ll_select_property.getId();
            showOneListSelector();
        });
        ll_select_time.setOnClickListener(v -> {
            clickViewId = ll_select_time.getId();
            showOneListSelector();
        });
        // Each tap flips sex between 1 and 2 and swaps which half of the toggle has the
        // highlighted background.
        ll_sex.setOnClickListener(v -> {
            if (sex == 1) {
                sex = 2;
                tv_sex_man.setBackgroundResource(R.drawable.shape_bg_solid_btn_left_c);
                tv_sex_woman.setBackgroundResource(R.drawable.shape_bg_solid_btn_right_m);
            } else {
                sex = 1;
                tv_sex_man.setBackgroundResource(R.drawable.shape_bg_solid_btn_left_m);
                tv_sex_woman.setBackgroundResource(R.drawable.shape_bg_solid_btn_right_c);
            }
        });
        // A click on any grid item, existing pictures included, reopens the picker, whose result
        // replaces the whole image list.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            selectPhoto();
        });

        bt_get_verify.setOnClickListener(v -> {
            // Only the length is checked: the number must be exactly 11 characters, otherwise a
            // snackbar is shown and nothing is requested.
            String phoneNo = et_seller_phone.getText().toString();
            if (!TextUtils.isEmpty(phoneNo) && phoneNo.length() == 11) {
                // Params is a shared instance from getInstance, so these fields stay set on it
                // after the request.
                Params params = Params.getInstance();
                params.phoneNo = phoneNo;
                params.verifyType = "v_regPhone";
                mPresenter.requestVerifyCode(params);

                // Sends 61 messages one second apart, i = 60 down to 0: the button reads "60秒后重试",
                // then "59秒后重试", and at 0 is re-enabled. The countdown starts as soon as the
                // request is sent, whatever its result.
                getVerifyThread = new Thread(() -> {
                    for (int i = 60; i >= 0; i--) {
                        if (getVerifyThread == null) {
                            return;
                        }

                        mHandler.sendEmptyMessage(i);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                getVerifyThread.start();
            } else {
                DialogHelper.warningSnackbar(getView(), "请输入11位手机号码！");
            }
        });

        bt_realty_sale.setOnClickListener(v -> {
            clickViewId = bt_realty_sale.getId();
            // Stops at the first empty required field; seller phone, verify code and tags are not
            // checked.
            if (checkIsInputComplete()) {
                RequestSaleHouseSaveBean requestSaleHouseSaveBean = new RequestSaleHouseSaveBean();
                requestSaleHouseSaveBean.setToken(Constants.token());
                RequestSaleHouseSaveBean.BusinessParamsBean bp = new RequestSaleHouseSaveBean.BusinessParamsBean();
                // community comes from the picker dialog, from onEvent or from the details
                // response, and id holds the community code in each case.
                bp.setCommunityCode(community.id);
                bp.setName(et_name.getText().toString());
                bp.setProperty(tv_property.getText().toString());
                bp.setPrice(et_price.getText().toString());
                // Restored from details these names carry a suffix, so a room count of 3 becomes
                // "3室"; chosen in the picker they are the condition strings as delivered.
                bp.setRoom(room.name);
                bp.setHall(hall.name);
                bp.setToilet(toilet.name);

                bp.setArea(et_area.getText().toString());
                bp.setOrientation(tv_orientation.getText().toString());
                // Sends the text shown, which for a picked storey is both columns joined by a
                // space, so "5" and "18" would give "5 18".
                bp.setStorey(tv_storey.getText().toString());
                bp.setFitmentHouse(tv_house_fitment.getText().toString());
                bp.setType(tv_type.getText().toString());
                bp.setTime(tv_time.getText().toString());

                bp.setFeature(et_feature.getText().toString());
                bp.setMindset(et_mindset.getText().toString());
                bp.setCircum(et_circum.getText().toString());
                bp.setServices(et_services.getText().toString());
                bp.setSellerName(et_seller_name.getText().toString());
                bp.setSellerPhone(et_seller_phone.getText().toString());
                bp.setProvince(selectProvince.id);
                bp.setCity(selectCity.id);
                bp.setCounty(selectCounty.id);
                bp.setTown(selectStreet.id);
                // "lng,lat" text set by onFragmentResult or by the details response.
                bp.setCoords((String) tv_location.getTag());
                bp.setLocation(tv_location.getText().toString());

                bp.setTags(et_tags.getText().toString());
                requestSaleHouseSaveBean.setBusinessParams(bp);
                switch (action) {
                    case "add":
                        bp.setAction("addUsed");
                        // The request is built before the dialog and captured by the confirm
                        // handler; only confirming marks the save as in flight and sends it, while
                        // cancelling leaves the form as it is.
                        new AlertDialog.Builder(_mActivity)
                                .setTitle("温馨提示")
                                .setPositiveButton("确定", (dialog, which) -> {
                                    isSaleHouseSaving = true;
                                    showLoading("正在发布…");
                                    mPresenter.requestSaleHouseSave(requestSaleHouseSaveBean, files);
                                })
                                .setMessage("确定要发布吗？")
                                .setNegativeButton("取消", null).show();
                        break;
                    case "update":
                        bp.setAction("updateUsed");
                        // Update additionally carries fid so the existing listing is replaced
                        // rather than a new one added.
                        bp.setFid(fid);
                        new AlertDialog.Builder(_mActivity)
                                .setTitle("温馨提示")
                                .setPositiveButton("确定", (dialog, which) -> {
                                    isSaleHouseSaving = true;
                                    showLoading("正在提交…");
                                    mPresenter.requestSaleHouseUpdate(requestSaleHouseSaveBean, files);
                                })
                                .setMessage("确定要提交吗？")
                                .setNegativeButton("取消", null).show();
                        break;
                }
            }
        });

        // The display height is passed to SoftKeyBoardUtils; when the keyboard shows, the bottom
        // spacer appears and after 100 ms the form scrolls by the covered height, so with scrollY
        // 400 and 300 covered it scrolls to 700.
        DisplayMetrics dm = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        softKeyBoardUtils = SoftKeyBoardUtils.setListener(_mActivity.getWindow().getDecorView(), dm.heightPixels, new SoftKeyBoardUtils.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(View coveredView, int coveredHeight) {
                if (v_space_bottom != null)
                    v_space_bottom.setVisibility(View.VISIBLE);
                getView().postDelayed(() -> {
                    if (sv_sale_house != null) {
                        sv_sale_house.scrollTo(0, sv_sale_house.getScrollY() + coveredHeight);
                    }
                }, 100);
            }

            @Override
            public void keyBoardHide() {
                if (v_space_bottom != null)
                    v_space_bottom.setVisibility(View.GONE);
            }
        }).setScrollVisibility(et_area, ll_select_area).setScrollVisibility(et_price, ll_select_price)
                .setScrollVisibility(et_name, ll_select_name).setScrollVisibilityAndEtScroll(et_feature, et_feature).setScrollVisibilityAndEtScroll(et_mindset, et_mindset)
                .setScrollVisibilityAndEtScroll(et_circum, et_circum).setScrollVisibilityAndEtScroll(et_services, et_services).setScrollVisibilityAndEtScroll(et_tags, et_tags).setScrollVisibility(et_seller_name, ll_select_seller)
                .setScrollVisibility(et_verify_code, ll_select_verify);
    }

    /**
     * Multi-image pick with camera and GIFs, at most 3 images, under request code 100, which
     * onActivityResult checks.
     */
    private void selectPhoto() {
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        config.needCamera(R.drawable.ic_boxing_camera_white)
                .needGif()
                .withMaxCount(3)
                .withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image);
        Boxing.of(config).withIntent(_mActivity, BoxingActivity.class, selectedMedia).start(this, 100);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ALog.d(TAG, "onActivityResult:" + requestCode + " --- :" + resultCode);
        // Cancelled or failed picks leave the current images and files unchanged.
        if (resultCode == Activity.RESULT_OK) {
            //100为selectPhoto发起的选图请求
            if (requestCode == 100) {
                // Copied into a new list so appending the add tile below does not change the list
                // stored in selectedMedia.
                medias = new ArrayList<>(Boxing.getResult(data));

                selectedMedia = Boxing.getResult(data);
                // The pick replaces every earlier file, downloaded ones included: picking 2 images
                // leaves files at 2 entries and the grid at 3 items.
                files.clear();
                for (int i = 0; i < medias.size(); i++)
                    files.add(new File(medias.get(i).getPath()));
                //末尾保留添加图片的按钮
                medias.add(addMedia);
                adapter.setNewData(medias);
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // 101 is the request code the location page was started with.
        if (requestCode == 101 && resultCode == LocationFragment.RESULT_LOCATION) {
            // A missing coordinate reads back from Bundle.getDouble as 0.0, giving a tag of
            // "0.0,0.0".
            if (data != null) {
                String address = data.getString("address");
                tv_location.setText(address);
                String longitude = "" + data.getDouble("longitude");
                String latitude = "" + data.getDouble("latitude");
                tv_location.setTag(longitude + "," + latitude);
            }
        }
    }


    /**
     * Runs on the main thread; stores the chosen community's name and code and saves its city,
     * which the community picker reads on its next open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRealtyCommunity event) {
        communitiesBean = event.bean;
        community = new ItemModel(event.bean.getName(), event.bean.getCode());
        tv_community_name.setText(event.bean.getName());
        SPCache.put(_mActivity, SP_KEY_SALE_HOUSE_CITY, event.bean.getPosition().getCity());
    }

    @Override
    public void onRefresh() {
        String city = UserHelper.city;
    }

    private CommunitySelectBean.DataBean.CommunitiesBean communitiesBean;


    @Override
    public void start(Object response) {

    }

    /**
     * Clearing the flag lets deleteCaches remove downloaded pictures on a later exit after a
     * failed save.
     */
    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
        isSaleHouseSaving = false;
    }

    /**
     * Stores the list and shows it in the picker as if the community-name row had been clicked.
     */
    @Override
    public void responseCommunitys(List<CommunitySelectBean.DataBean.CommunitiesBean> response) {
        this.communities = response;
        clickViewId = ll_select_community_name.getId();
        showOneListSelector();
    }

    /**
     * This method and the two below all delegate to showListSelector; how many columns appear
     * depends only on the clickViewId branch taken there.
     */
    private void showOneListSelector() {
        showListSelector();
    }

    private void showTwoListSelector() {
        showListSelector();
    }

    private void showThreeListSelector() {
        showListSelector();
    }

    /**
     * The year and community-name pickers do not need condition data; any other field triggers a
     * condition request when none is cached and returns, and responseSaleHouseCondition calls back
     * here with clickViewId unchanged.
     */
    private void showListSelector() {
        if (responseCondition == null || responseCondition.getData() == null) {
            //年份和小区列表不依赖房源条件，其余选项先请求条件
            if (clickViewId != ll_select_time.getId() && clickViewId != ll_select_community_name.getId()) {
                requestCondition();
                return;
            }
        }
        List<String> list1 = null, list2 = null, list3 = null;
        if (clickViewId == ll_select_storey.getId()) {
            list1 = responseCondition.getData().getCurrentfloor();
            list2 = responseCondition.getData().getTotalFloor();
        } else if (clickViewId == ll_select_room.getId()) {
            list1 = responseCondition.getData().getRoom();
            list2 = responseCondition.getData().getHall();
            list3 = responseCondition.getData().getToilet();
        } else if (clickViewId == ll_select_orientation.getId()) {
            list1 = responseCondition.getData().getOrientation();
        } else if (clickViewId == ll_select_type.getId()) {
            list1 = responseCondition.getData().getHousingTypes();
        } else if (clickViewId == ll_select_house_fitment.getId()) {
            list1 = responseCondition.getData().getFitmentHouse();
        } else if (clickViewId == ll_select_property.getId()) {
            list1 = responseCondition.getData().getPropertyTime();
        } else if (clickViewId == ll_select_time.getId()) {
            list1 = getYears();
        }
        List<ItemModel> list1_ = null, list2_ = null, list3_ = null;
        // Only the community picker has ids, the codes; all other items are built from names
        // alone.
        if (clickViewId == ll_select_community_name.getId() && communities != null) {
            list1_ = new ArrayList<>();
            for (int i = 0; i < communities.size(); i++) {
                ItemModel itemModel = new ItemModel(communities.get(i).getName());
                itemModel.id = communities.get(i).getCode();
                list1_.add(itemModel);
            }
        } else {
            // No list for the field, for example a condition response without an orientation list
            // or a community-name click before any communities arrived, shows "暂无数据~~~" and no
            // dialog.
            if (list1 != null) {
                list1_ = new ArrayList<>();
                for (String str : list1) {
                    ItemModel itemModel = new ItemModel(str);
                    list1_.add(itemModel);
                }
            } else {
                DialogHelper.warningSnackbar(getView(), "暂无数据~~~");
                return;
            }
        }

        if (list2 != null) {
            list2_ = new ArrayList<>();
            for (String str : list2) {
                ItemModel itemModel = new ItemModel(str);
                list2_.add(itemModel);
            }
        }
        if (list3 != null) {
            list3_ = new ArrayList<>();
            for (String str : list3) {
                ItemModel itemModel = new ItemModel(str);
                list3_.add(itemModel);
            }
        }
        // The callback branches on clickViewId as it is when the choice is made and stores both
        // the model and the displayed text; isSelected then makes back press ask for confirmation.
        OneListSelectorDialog.show(_mActivity, list1_, list2_, list3_, (one, two, three) -> {
            if (clickViewId == ll_select_community_name.getId()) {
                community = one;
                tv_community_name.setText(one.name);
            } else if (clickViewId == ll_select_storey.getId()) {
                storey = one;
                totalStorey = two;
                tv_storey.setText(one.name + (two == null ? "" : (" " + two.name)));
            } else if (clickViewId == ll_select_room.getId()) {
                room = one;
                hall = two;
                toilet = three;
                // With room, hall and toilet items "2室", "1厅" and "1卫" this shows "2室 1厅 1卫".
                tv_room.setText(one.name + (two == null ? "" : (" " + two.name))
                        + (three == null ? "" : (" " + three.name)));
            } else if (clickViewId == ll_select_orientation.getId()) {
                orientation = one;
                tv_orientation.setText(one.name);
            } else if (clickViewId == ll_select_type.getId()) {
                type = one;
                tv_type.setText(one.name);
            } else if (clickViewId == ll_select_house_fitment.getId()) {
                houseFitment = one;
                tv_house_fitment.setText(one.name);
            } else if (clickViewId == ll_select_property.getId()) {
                property = one;
                tv_property.setText(one.name);
            } else if (clickViewId == ll_select_time.getId()) {
                time = one;
                tv_time.setText(one.name);
            }
            isSelected = true;
        });

    }

    /**
     * i runs from -3 to 196, giving 200 labels suffixed with 年, from three years after the current
     * year down to 196 years before it.
     */
    private List<String> getYears() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        List<String> yearList = new ArrayList<String>();
        for (int i = -3; i < 197; i++)
            yearList.add((year - i) + "年");
        return yearList;
    }

    /**
     * Checks the fields in form order; the first empty one is scrolled to and shaken and stops the
     * chain. If all are filled, at least one image file is still required, otherwise a snackbar
     * asks for pictures.
     */
    private boolean checkIsInputComplete() {
        if (checkIsInput(tv_community_name, ll_select_community_name) &&
                checkIsInput(tv_community, ll_select_community) &&
                checkIsInput(tv_location, ll_select_location) &&
                checkIsInput(tv_storey, ll_select_storey) &&
                checkIsInput(tv_room, ll_select_room) &&
                checkIsInput(tv_orientation, ll_select_orientation) &&
                checkIsInput(et_area, ll_select_area) &&
                checkIsInput(tv_type, ll_select_type) &&
                checkIsInput(tv_house_fitment, ll_select_house_fitment) &&
                checkIsInput(tv_property, ll_select_property) &&
                checkIsInput(tv_time, ll_select_time) &&
                checkIsInput(et_price, ll_select_price) &&
                checkIsInput(et_name, ll_select_name) &&
                checkIsInput(et_feature, tv_feature) &&
                checkIsInput(et_mindset, tv_mindset) &&
                checkIsInput(et_circum, tv_circum) &&
                checkIsInput(et_services, tv_services) &&
                checkIsInput(et_seller_name, ll_select_seller)) {
            if (files != null && files.size() != 0) {
                return true;
            }
            DialogHelper.warningSnackbar(getView(), "请您为发布的房源提供图片！");
        }
        return false;
    }

    /**
     * Variant for a picker model: a null model counts as missing and gets the same scroll and
     * shake as an empty text.
     */
    private boolean checkIsInput(ItemModel mode, View tips) {
        if (mode == null) {
            sv_sale_house.scrollTo(0, tips.getTop());
            tips.startAnimation(AnimationUtils.loadAnimation(_mActivity, R.anim.anima_shake_small));
            return false;
        }
        return true;
    }

    /**
     * Empty text counts as missing; the form scrolls to the top of the given row and shakes it.
     */
    private boolean checkIsInput(TextView et, View tips) {
        if (TextUtils.isEmpty(et.getText().toString())) {
            sv_sale_house.scrollTo(0, tips.getTop());
            tips.startAnimation(AnimationUtils.loadAnimation(_mActivity, R.anim.anima_shake_small));
            return false;
        }
        return true;
    }

    /**
     * Set by any list or address choice; onBackPressedSupport then asks for confirmation even if
     * every checked text field is empty.
     */
    private boolean isSelected = false;

    /**
     * The usedCondition response arrives in responseSaleHouseCondition, which caches it and
     * reopens the pending picker.
     */
    private void requestCondition() {
        RequestFromActionBean requestCondition = new RequestFromActionBean();
        requestCondition.setToken(Constants.token());
        RequestFromActionBean.BusinessParamsBean business = new RequestFromActionBean.BusinessParamsBean();
        business.setAction("usedCondition");
        requestCondition.setBusinessParams(business);
        mPresenter.requestSaleHouseCondition(requestCondition);
    }

    /**
     * The dialog is created once and reused. Each level's provider stores its receiver and
     * requests the subordinate list of the parent id, "0" for provinces; show gets whether no
     * non-empty address list has been received yet.
     */
    private void showAddressSelector() {
        if (addressSelector == null) {
            addressSelector = new AddressPerfectSelectorDialog(_mActivity);
            addressSelector.setOnAddressSelectedListener((province, city, county, street) -> {
                setAddr(province, city, county, street);
                isSelected = true;
                addressSelector.dismiss();
            });
            addressSelector.setAddressProvider(new AddressProvider() {
                @Override
                public void provideProvinces(AddressReceiver<ItemModel> addressReceiver) {
                    SaleHouseFragment.this.addressReceiver = addressReceiver;
                    requestAddressSub("0");
                }

                @Override
                public void provideCitiesWith(String provinceId, AddressReceiver<ItemModel> addressReceiver) {
                    SaleHouseFragment.this.addressReceiver = addressReceiver;
                    requestAddressSub(provinceId);
                }

                @Override
                public void provideCountiesWith(String cityId, AddressReceiver<ItemModel> addressReceiver) {
                    SaleHouseFragment.this.addressReceiver = addressReceiver;
                    requestAddressSub(cityId);
                }

                @Override
                public void provideStreetsWith(String countyId, AddressReceiver<ItemModel> addressReceiver) {
                    SaleHouseFragment.this.addressReceiver = addressReceiver;
                    requestAddressSub(countyId);
                }
            });
        }
        addressSelector.show(addressSub == null || Lists.isEmpty(addressSub.getData()));
    }

    /**
     * Joins the non-null level names with spaces, so a province A and city B with no county or
     * street give "A B"; missing levels become fresh ItemModel(null) placeholders.
     */
    private void setAddr(ItemModel one, ItemModel two, ItemModel three, ItemModel four) {
        String userAddr = "";
        if (one != null) {
            selectProvince = one;
            userAddr += one.name;
        } else
            selectProvince = new ItemModel(null);
        if (two != null) {
            selectCity = two;
            userAddr += " " + two.name;
        } else
            selectCity = new ItemModel(null);
        if (three != null) {
            selectCounty = three;
            userAddr += " " + three.name;
        } else
            selectCounty = new ItemModel(null);
        if (four != null) {
            selectStreet = four;
            userAddr += " " + four.name;
        } else
            selectStreet = new ItemModel(null);
        tv_community.setText(userAddr);
    }

    /**
     * Maps each entry to an ItemModel with its id as text, sorts by Chinese collation and sends
     * the list to the last stored receiver. addressSub is kept only for a non-empty list; a null
     * response shows a snackbar and the receiver gets no answer.
     */
    @Override
    public void responseAddressSub(AddressSubBean response) {
        if (response == null) {
            DialogHelper.warningSnackbar(getView(), "无法获取列表！");
        } else {
            List<ItemModel> list = new ArrayList<>();
            List<AddressSubBean.DataBean> dataList = response.getData();
            for (AddressSubBean.DataBean data : dataList) {
                ItemModel county = new ItemModel(data.getName(), "" + data.getId());
                list.add(county);
            }
            if (list.size() > 0)
                addressSub = response;
            NameComparator comparator = new NameComparator();
            Collections.sort(list, comparator);
            addressReceiver.send(list);
        }
    }

    /**
     * An empty data list shows the snackbar yet still sends an empty list to the receiver; a null
     * response or null data sends nothing.
     */
    @Override
    public void responseCityAreas(CityAreasBean response) {
        cityAreas = response;
        if (response == null || Lists.isEmpty(response.getData())) {
            DialogHelper.warningSnackbar(getView(), "无法获取列表！");
        }
        if (response == null || response.getData() == null) {
            return;
        }
        List<ItemModel> countyList = new ArrayList<>();
        List<CityAreasBean.DataBean> dataList = response.getData();
        for (CityAreasBean.DataBean data : dataList) {
            ItemModel county = new ItemModel(data.getName(), data.getId());
            countyList.add(county);
        }
        NameComparator comparator = new NameComparator();
        Collections.sort(countyList, comparator);
        addressReceiver.send(countyList);
    }

    private SoftKeyBoardUtils softKeyBoardUtils;

    /**
     * id must be a decimal integer string, because Integer.parseInt throws NumberFormatException
     * on anything else.
     */
    public void requestAddressSub(String id) {
        RequestAddressSubBean request = new RequestAddressSubBean();
        request.setToken(Constants.token());
        RequestAddressSubBean.BusinessParamsBean bp = new RequestAddressSubBean.BusinessParamsBean();
        bp.setAction("subordinate");
        bp.setCityId(Integer.parseInt(id));
        request.setBusinessParams(bp);
        mPresenter.requestAddressSub(request);
    }

    /**
     * Orders items by name with the collation for Locale.CHINA, mapping the collator's result onto
     * -1, 0 or 1.
     */
    public class NameComparator implements Comparator<ItemModel> {
        @Override
        public int compare(ItemModel o1, ItemModel o2) {
            int flag = 0;
            String str1 = o1.name;
            String str2 = o2.name;

            Collator ca = Collator.getInstance(Locale.CHINA);

            if (ca.compare(str1, str2) < 0) {
                flag = -1;
            } else if (ca.compare(str1, str2) > 0) {
                flag = 1;
            } else {
                flag = 0;
            }
            return flag;
        }
    }

    /**
     * Condition data cached for the fragment's life after the first successful response;
     * showListSelector requests it while this is null.
     */
    private SaleHouseConditionBean responseCondition;

    /**
     * Id of the row whose picker is open or pending; shared by showListSelector, its dialog
     * callback and the condition response, and overwritten on every row click.
     */
    private int clickViewId;

    /**
     * A null response or null data is ignored, so the pending picker simply never opens.
     */
    @Override
    public void responseSaleHouseCondition(SaleHouseConditionBean response) {
        if (response == null || response.getData() == null)
            return;
        responseCondition = response;
        showListSelector();
    }

    /**
     * The flag is cleared before deleteCaches, otherwise the downloaded pictures would be kept
     * after a successful save.
     */
    @Override
    public void responseSaleHouseSave(ResponseBean response) {
        isSaleHouseSaving = false;
        deleteCaches();
        pop();
    }

    /**
     * Fills every field from the listing: address levels through setAddr, coordinates as
     * "lng,lat", room parts with their 室, 厅 and 卫 suffixes. Tags are joined with commas and the
     * trailing comma is cut, so ["a","b"] gives "a,b". The picture download chain then restarts
     * from index 0.
     */
    @Override
    public void responseSaleHouseDetails(UsedDetailsBean response) {
        dismissLoading();
        UsedDetailsBean.DataBean data = response.getData();
        community = new ItemModel(data.getCommunityName(), data.getCommunityCode());
        tv_community_name.setText(community.name);
        setAddr(new ItemModel(data.getProvinceName(), data.getProvince()), new ItemModel(data.getCityName(), data.getCity()), new ItemModel(data.getCountyName(), data.getCounty()),
                new ItemModel(data.getTownName(), data.getTown()));
        tv_location.setText(data.getLocation());
        tv_location.setTag(data.getLng() + "," + data.getLat());
        room = new ItemModel(data.getRoom() + "室");
        hall = new ItemModel(data.getHall() + "厅");
        toilet = new ItemModel(data.getToilet() + "卫");
        tv_room.setText(room.name + hall.name + toilet.name);
        tv_storey.setText(data.getStorey());
        tv_orientation.setText(data.getOrientation());
        tv_type.setText(data.getType());
        tv_house_fitment.setText(data.getFitmentHouse());
        tv_property.setText(data.getProperty());
        tv_time.setText(data.getTime());
        tv_community_name.setText(data.getCommunityName());
        et_area.setText(data.getArea());
        et_price.setText(data.getPrice());
        et_name.setText(data.getName());
        et_feature.setText(data.getFeature());
        et_mindset.setText(data.getMindset());
        et_circum.setText(data.getCircum());
        et_services.setText(data.getServices());
        et_seller_name.setText(data.getSellerName());
        et_seller_phone.setText(data.getSellerPhone());
        String tags = "";
        for (String str : data.getUsedTags())
            tags += str + ",";
        if (tags.length() > 0)
            et_tags.setText(tags.substring(0, tags.length() - 1));

        // The grid restarts with only the add tile; each download is inserted before it, so after
        // two pictures it holds [pic1, pic2, add].
        files.clear();
        netMedias = new ArrayList<>();
        netMedias.add(addMedia);
        housePicDownloadCount = 0;
        housePictureList = data.getHousePictureList();
        if (housePictureList != null && housePictureList.size() != 0) {
            downLoadHousePic();
        }
    }

    /**
     * Downloads the pictures one after another: each result is handled on the main thread 100 ms
     * later and then calls this method again, until the index reaches the list size. Empty URLs
     * are skipped. A failing URL is retried: errDownOne goes 1, 2, and on the third failure the
     * picture is skipped with a snackbar. Both callbacks do nothing when mPresenter is null.
     */
    private void downLoadHousePic() {
        if (housePictureList != null && housePictureList.size() > housePicDownloadCount) {
            if (TextUtils.isEmpty(housePictureList.get(housePicDownloadCount))) {
                housePicDownloadCount++;
                downLoadHousePic();
                return;
            }
            DownloadUtil.get().download(housePictureList.get(housePicDownloadCount), DownloadUtil.getDirectoryPath("img_sale_house"), null, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(String path) {
                    if (mPresenter != null)
                        getView().postDelayed(() -> {
                            if (mPresenter != null) {
                                files.add(new File(path));
                                BaseMedia netMedia = new BaseMedia() {
                                    @Override
                                    public TYPE getType() {
                                        return TYPE.IMAGE;
                                    }
                                };
                                netMedia.setPath(path);
                                // Inserting at size - 1 keeps addMedia last.
                                netMedias.add(netMedias.size() - 1, netMedia);
                                adapter.setNewData(netMedias);
                                //通知媒体库扫描下载的图片
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(new File(path));
                                intent.setData(uri);
                                _mActivity.sendBroadcast(intent);

                                errDownOne = 0;
                                housePicDownloadCount++;
                                downLoadHousePic();
                            }
                        }, 100);
                }

                @Override
                public void onDownloading(int progress) {
                }

                @Override
                public void onDownloadFailed() {
                    if (mPresenter != null)
                        getView().postDelayed(() -> {
                            if (mPresenter != null) {
                                errDownOne++;
                                if (errDownOne > 2) {
                                    errDownOne = 0;
                                    housePicDownloadCount++;
                                    DialogHelper.warningSnackbar(getView(), "图片不能正常下载，请检查app是否有SD卡存储权限！");
                                }
                                downLoadHousePic();
                            }
                        }, 100);
                }
            });
        }
    }

    /**
     * Picture URLs from the details response, walked by downLoadHousePic using
     * housePicDownloadCount.
     */
    List<String> housePictureList;

    @Override
    public void getVerfyCodeSuccess(BaseBean response) {
        DialogHelper.successSnackbar(getView(), "获取验证码成功！");
    }

    /**
     * Always consumes the back press. With no picker choice and all listed text fields empty it
     * clears the cache and pops at once; otherwise a dialog whose message depends on action must
     * be confirmed. The seller phone is not among the checked fields.
     */
    @Override
    public boolean onBackPressedSupport() {
        String string = "";
        switch (action) {
            case "add":
                string = "如果退出，当前填写信息将会丢失，是否退出？";
                break;
            case "update":
                string = "如果退出，将不保存本次修改的信息，是否退出？";
                break;
        }
        if (isSelected == false && TextUtils.isEmpty(tv_community_name.getText().toString()) &&
                TextUtils.isEmpty(et_area.getText().toString()) &&
                TextUtils.isEmpty(et_price.getText().toString()) &&
                TextUtils.isEmpty(et_name.getText().toString()) &&
                TextUtils.isEmpty(et_feature.getText().toString()) &&
                TextUtils.isEmpty(et_mindset.getText().toString()) &&
                TextUtils.isEmpty(et_circum.getText().toString()) &&
                TextUtils.isEmpty(et_services.getText().toString()) &&
                TextUtils.isEmpty(et_tags.getText().toString()) &&
                TextUtils.isEmpty(et_seller_name.getText().toString()) &&
                TextUtils.isEmpty(et_verify_code.getText().toString())) {
            deleteCaches();
            pop();
        } else {
            new AlertDialog.Builder(_mActivity)
                    .setTitle("温馨提示")
                    .setMessage(string)
                    .setPositiveButton("退出", (dialog, which) -> {
                        deleteCaches();
                        pop();
                    })
                    .show();
        }
        return true;
    }

    /**
     * Removes the downloaded picture folder, except while a save is in flight, since files may
     * point into that folder.
     */
    private void deleteCaches() {
        if (!isSaleHouseSaving)
            DownloadUtil.deleteFolderFile(DownloadUtil.getDirectoryPath("img_sale_house"), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Created in onViewCreated and normally already released in onDestroyView.
        if (softKeyBoardUtils != null) {
            softKeyBoardUtils.destroy();
            softKeyBoardUtils = null;
        }
    }
}
