/*
 * Runs the booking form for a housekeeping service. The service time comes from a week-time
 * dialog, which fills its choices through a "condition" request sent by the presenter. The address
 * comes back from a location picker, and the contact details come from edit texts. The payment row
 * checks the fields in a fixed order, builds an "addOrder" request and sends it through the
 * presenter once the user confirms. The order response closes this screen and opens the order
 * details. The select* fields are written by the dialog listener and read by the payment check,
 * and mReceiver links the dialog's data request to the presenter's reply.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.SoftKeyBoardUtils;
import cn.galdetix.abase.utils.StringUtils;
import cn.galdetix.albs.location.LocationFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.dialog.NormalDialog;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingConditionBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingOrderBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingOrderBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingOrderContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.presenter.HouseKeepingOrderPresenter;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromActionBean;
import cn.galdetix.selector.time.AWeekTimeSelector;
import cn.galdetix.selector.time.AWeekTimeSelectorDialog;

import me.yokeyword.fragmentation.SupportActivity;

public class HouseKeepingOrderFragment extends BaseFragment<HouseKeepingOrderContract.Presenter> implements HouseKeepingOrderContract.View {
    private static final String TAG = HouseKeepingOrderFragment.class.getSimpleName();
    /**
     * Request code used to start the location picker; onFragmentResult only accepts a result that
     * carries this code.
     */
    public static final int REQUEST_CODE = 17;
    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView toolbarMenu;
    private ScrollView sv_sale_house;
    private View v_space_bottom;

    private LinearLayout ll_payment;
    private LinearLayout ll_select_time;
    private TextView tv_time;
    private LinearLayout ll_select_address;
    private TextView tv_address;
    private EditText et_detailed_address;
    private LinearLayout ll_select_compellation;
    private EditText et_compellation;
    private LinearLayout ll_select_phone;
    private EditText et_phone;
    private LinearLayout ll_select_leave_word;
    private EditText et_leave_word;
    private TextView tv_price;
    private SoftKeyBoardUtils softKeyBoardUtils;
    /**
     * Shown as-is in tv_price. Either value may be null when newInstance was given null.
     */
    private String price;
    /**
     * Sent as the commodity fid of the new order.
     */
    private String fid;

    /**
     * Week-time dialog, created on the first call to showAWeekTimeSelector and reused after that.
     */
    private AWeekTimeSelectorDialog addressSelector;
    /**
     * Year, month and day stay 0 until a time is picked, and the payment check treats any 0 as "no
     * time chosen".
     */
    private int selectYear;
    private int selectMonth;
    private int selectDay;
    private String selectWeek;
    private String selectTime;

    /**
     * Stored each time the dialog asks for data, and used by responseHouseKeepingCondition. It is
     * null until the dialog has asked once.
     */
    AWeekTimeSelector.AWeekTimeProvider.AWeekTimeReceiver mReceiver;

    /**
     * Puts both values into the arguments bundle so onCreate can read them back.
     */
    public static HouseKeepingOrderFragment newInstance(@Nullable String price, @Nullable String fid) {
        HouseKeepingOrderFragment instance = new HouseKeepingOrderFragment();
        Bundle args = new Bundle();
        args.putString("price", price);
        args.putString("fid", fid);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Sets ADJUST_PAN so the window pans instead of resizing when the keyboard opens; the
        // keyboard listener below then scrolls the form itself.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment came from newInstance, so creating it another
        // way fails here.
        price = getArguments().getString("price");
        fid = getArguments().getString("fid");
    }

    @NonNull
    @Override
    protected HouseKeepingOrderContract.Presenter createPresenter() {
        return new HouseKeepingOrderPresenter(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment framework adds the view to the container.
        View view = inflater.inflate(R.layout.fragment_housekeeping_order, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        tvTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbarMenu = (TextView) view.findViewById(R.id.toolbar_menu);
        sv_sale_house = (ScrollView) view.findViewById(R.id.sv_sale_house);
        v_space_bottom = view.findViewById(R.id.v_space_bottom);

        ll_payment = (LinearLayout) view.findViewById(R.id.ll_payment);
        ll_select_time = view.findViewById(R.id.ll_select_time);
        tv_time = view.findViewById(R.id.tv_time);
        ll_select_address = view.findViewById(R.id.ll_select_address);
        tv_address = view.findViewById(R.id.tv_address);
        et_detailed_address = view.findViewById(R.id.et_detailed_address);
        ll_select_compellation = view.findViewById(R.id.ll_select_compellation);
        et_compellation = view.findViewById(R.id.et_compellation);
        ll_select_phone = view.findViewById(R.id.ll_select_phone);
        et_phone = view.findViewById(R.id.et_phone);
        ll_select_leave_word = view.findViewById(R.id.ll_select_leave_word);
        et_leave_word = view.findViewById(R.id.et_leave_word);
        tv_price = view.findViewById(R.id.tv_price);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initListener needs the views bound in onCreateView, and tv_price must exist before
        // initData sets it.
        initToolbar();
        initData();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        tvTitle.setText("预约服务");
        // If any field holds text, the back arrow shows a reminder dialog and leaves only when
        // that dialog confirms; with an empty form it leaves at once.
        toolbar.setNavigationOnClickListener(v -> {
            if (isHaveData()) {
                NormalDialog.getInstance().showDialogForRemind(_mActivity, () -> ((SupportActivity) _mActivity).onBackPressedSupport());
            } else {
                ((SupportActivity) _mActivity).onBackPressedSupport();
            }
        });
    }

    private void initData() {
        // Shows the price string exactly as passed in, with no formatting.
        tv_price.setText(price);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void initListener() {
        ll_select_time.setOnClickListener(v -> showAWeekTimeSelector());
        // Opens the location picker seeded with the user's city; the chosen address comes back
        // through onFragmentResult.
        ll_select_address.setOnClickListener(v -> {
            //弹出地址搜索界面
            Bundle bundle = new Bundle();
            bundle.putString("addr", UserHelper.city);
            LocationFragment fragment = LocationFragment.newInstance(bundle);
            startForResult(fragment, REQUEST_CODE);
        });

        ll_payment.setOnClickListener(v -> {
            //校验UI
            String selectTimeText = selectYear + (selectMonth < 10 ? "-0" : "-") + selectMonth + (selectDay < 10 ? "-0" : "-") + selectDay + " " + selectTime;
            // An empty time string or any zero date part means the user has not picked a time yet.
            if (TextUtils.isEmpty(selectTime) || selectYear == 0 || selectMonth == 0 || selectDay == 0) {
                DialogHelper.warningSnackbar(HouseKeepingOrderFragment.this.getView(), "请选择服务时间！");
                return;
            }

            String addressText = tv_address.getText().toString();
            if (TextUtils.isEmpty(addressText)) {
                DialogHelper.warningSnackbar(getView(), "请选择服务地址！");
                return;
            }

            String detailedAddressText = et_detailed_address.getText().toString();
            if (TextUtils.isEmpty(detailedAddressText)) {
                DialogHelper.warningSnackbar(getView(), "请填写详细地址！");
                return;
            }

            String compellationText = et_compellation.getText().toString();
            if (TextUtils.isEmpty(compellationText)) {
                DialogHelper.warningSnackbar(getView(), "请输入联系人姓名！");
                return;
            }

            String phoneText = et_phone.getText().toString();
            // Only the length is checked: any 11 characters pass, digits or not.
            if (TextUtils.isEmpty(phoneText) || phoneText.length() != 11) {
                DialogHelper.warningSnackbar(getView(), "请输入11位手机号码！");
                return;
            }

            String leaveWordText = et_leave_word.getText().toString();

            RequestHouseKeepingOrderBean requestHouseKeepingOrderBean = new RequestHouseKeepingOrderBean();
            requestHouseKeepingOrderBean.setToken(Constants.token());
            RequestHouseKeepingOrderBean.BusinessParamsBean businessParamsBean = new RequestHouseKeepingOrderBean.BusinessParamsBean();
            businessParamsBean.setAction("addOrder");
            businessParamsBean.setCommodityFid(fid);
            businessParamsBean.setCommunityFid(UserHelper.communityCode);
            businessParamsBean.setStartTime(selectTimeText);
            // The picked address and the typed detail are joined with one space.
            businessParamsBean.setAddress(addressText + " " + detailedAddressText);
            businessParamsBean.setName(compellationText);
            businessParamsBean.setPhone(phoneText);
            // An empty message is not set on the bean, so it is left at the bean's default.
            if (!TextUtils.isEmpty(leaveWordText)) {
                businessParamsBean.setMessage(leaveWordText);
            }

            requestHouseKeepingOrderBean.setBusinessParams(businessParamsBean);

            // Nothing is sent until the user confirms. The loading indicator opened here is
            // dismissed in start or responseHouseKeepingOrder.
            new AlertDialog.Builder(_mActivity)
                    .setTitle("温馨提示")
                    .setPositiveButton("确定", (dialog, which) -> {
                        mPresenter.requestHouseKeepingOrder(requestHouseKeepingOrderBean);
                        showLoading("正在提交…");
                    })
                    .setMessage("确定要提交吗？")
                    .setNegativeButton("取消", null)
                    .show();

        });

        //解决软绑定问题。
        DisplayMetrics dm = new DisplayMetrics();
        // Full display height is handed to the keyboard listener as its reference height.
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        softKeyBoardUtils = SoftKeyBoardUtils
                .setListener(_mActivity.getWindow().getDecorView(), dm.heightPixels, new SoftKeyBoardUtils.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(View coveredView, int coveredHeight) {
                        // Showing the bottom spacer gives the scroll view room to move the focused
                        // field above the keyboard.
                        if (v_space_bottom != null) {
                            v_space_bottom.setVisibility(View.VISIBLE);
                        }
                        // Posted with a 100 ms delay so the scroll runs after the spacer's
                        // visibility change; it scrolls down by exactly the height the keyboard
                        // covers.
                        HouseKeepingOrderFragment.this.getView().postDelayed(() -> {
                            if (sv_sale_house == null) {
                                return;
                            }
                            if (sv_sale_house != null) {
                                sv_sale_house.scrollTo(0, sv_sale_house.getScrollY() + coveredHeight);
                            }

                        }, 100);
                    }

                    @Override
                    public void keyBoardHide() {
                        // Hiding the spacer removes the extra room added in keyBoardShow.
                        if (v_space_bottom != null) {
                            v_space_bottom.setVisibility(View.GONE);
                        }
                    }
                })
                .setScrollVisibility(et_compellation, ll_select_compellation)
                .setScrollVisibility(et_phone, ll_select_phone)
                .setScrollVisibility(et_leave_word, ll_select_leave_word);
    }

    /**
     * Returns true when any of the six fields has text, and back navigation uses it. tv_time only
     * gets text from the time dialog.
     */
    private boolean isHaveData() {
        String time = tv_time.getText().toString();
        String address = tv_address.getText().toString();
        String detailedAddress = et_detailed_address.getText().toString();
        String compellation = et_compellation.getText().toString();
        String phone = et_phone.getText().toString();
        String leaveWord = et_leave_word.getText().toString();
        return !(StringUtils.isEmpty(time) &&
                StringUtils.isEmpty(address) &&
                StringUtils.isEmpty(detailedAddress) &&
                StringUtils.isEmpty(compellation) &&
                StringUtils.isEmpty(phone) &&
                StringUtils.isEmpty(leaveWord));
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void start(Object response) {
        // Any generic response closes the loading indicator opened at submit.
        dismissLoading();
    }

    @Override
    public void error(String errorMessage) {
        // Error display is left entirely to the base fragment.
        super.error(errorMessage);
    }

    @Override
    public void responseHouseKeepingCondition(HouseKeepingConditionBean response) {
        // Hands the "condition" data to the receiver captured by the dialog's provider, so the
        // dialog can fill its choices.
        mReceiver.send(response.getData());
    }

    @Override
    public void responseHouseKeepingOrder(HouseKeepingOrderBean response) {
        // Closes the loading indicator, pops this form off the stack, and then opens the details
        // page for the returned order fid.
        dismissLoading();
        pop();
        ((SupportActivity) _mActivity).start(HouseKeepingOrderDetailsFragment.newInstance(response.getData().getFid(), null));
    }

    private void showAWeekTimeSelector() {
        // The listener copies all five selected values into the fields that the payment check
        // reads, then shows a label built from month, day, week and time, and closes the dialog.
        if (addressSelector == null) {
            addressSelector = new AWeekTimeSelectorDialog(_mActivity);
            addressSelector.setOnAWeekTimeSelectedListener((selectedYear, selectedMonth, selectedDay, selectedWeek, selectedTime) -> {
                HouseKeepingOrderFragment.this.selectYear = selectedYear;
                HouseKeepingOrderFragment.this.selectMonth = selectedMonth;
                HouseKeepingOrderFragment.this.selectDay = selectedDay;
                HouseKeepingOrderFragment.this.selectWeek = selectedWeek;
                HouseKeepingOrderFragment.this.selectTime = selectedTime;
                tv_time.setText(selectMonth + "月" + selectedDay + "日（" + selectedWeek + "）" + selectedTime);
                addressSelector.dismiss();
            });
        }
        if (addressSelector != null) {
            // The provider is set again on every show, replacing the one before. Each time the
            // dialog asks for data, the receiver is saved and a new "condition" request is sent.
            addressSelector.setAWeekTimeProvider(receiver -> {
                mReceiver = receiver;
                RequestFromActionBean requestFromActionBean = new RequestFromActionBean();
                requestFromActionBean.setToken(Constants.token());
                RequestFromActionBean.BusinessParamsBean requestFromActionBeanBusinessParams = new RequestFromActionBean.BusinessParamsBean();
                requestFromActionBeanBusinessParams.setAction("condition");
                requestFromActionBean.setBusinessParams(requestFromActionBeanBusinessParams);
                mPresenter.requestHouseKeepingCondition(requestFromActionBean);
            });
        }
        addressSelector.show();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // The parent handles the result first; only then is the address read from the bundle.
        super.onFragmentResult(requestCode, resultCode, data);
        // Only RESULT_LOCATION from the location picker started with REQUEST_CODE is taken, and
        // only the "address" entry is read from it.
        if (requestCode == REQUEST_CODE && resultCode == LocationFragment.RESULT_LOCATION) {
            if (data != null) {
                String address = data.getString("address");
                tv_address.setText(address);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the keyboard listener created in initListener; it runs in onDestroy, after the
        // view has already been destroyed.
        softKeyBoardUtils.destroy();
        softKeyBoardUtils = null;
    }
}
