/*
 * Looks up a parking fee and then hands the resulting order to the payment page. onCreate works
 * out the car park, and possibly the plate, from the intent. requestFee asks ParkingService for
 * the fee, stores the returned order in fee and reveals the fee panel. pay copies that stored
 * order into Params for PaySelectFragment. Subscriptions live in this activity's own RxManager and
 * are cleared on destroy.
 */
package cn.galdetix.amain.yicommunity.main.parking;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.RxManager;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.view.base.BaseActivity;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.entity.bean.ParkPayResultBean;
import cn.galdetix.amain.yicommunity.main.parking.model.ParkingService;
import cn.galdetix.amain.yicommunity.main.propery.view.PaySelectFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 临时停车缴费：查出车辆在停车场的停车费用，再到收银台缴费。
 * 停车场来自停车场选择页（extra "parkPlaceFid"），或来自 MainActivity 转来的扫码结果
 * （extra "qrcode_result"：带 type=temporaryParkPay 或 passagewayPay 的链接，参数 parkPlaceFid，通道码还带 carNo）。
 */
public class TempParkActivity extends BaseActivity {
    /**
     * This activity has no presenter, so it keeps its own subscription list and clears it in
     * onDestroy.
     */
    private final RxManager mRxManager = new RxManager();
    private EditText et_car_no;
    private View ll_fee;
    private String parkPlaceFid;
    /**
     * Holds the order from the last successful fee query and is null until then; pay reads its
     * values from here.
     */
    private ParkPayResultBean fee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_park);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_white_24dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.toolbar_title)).setText("临时停车缴费");
        et_car_no = findViewById(R.id.et_car_no);
        ll_fee = findViewById(R.id.ll_fee);
        parkPlaceFid = getIntent().getStringExtra("parkPlaceFid");
        String result = getIntent().getStringExtra("qrcode_result");
        // An explicit parkPlaceFid extra takes precedence. The scanned link is parsed only when
        // that extra is absent, and its type parameter is not checked here.
        if (parkPlaceFid == null && result != null) {
            Uri uri = Uri.parse(result);
            parkPlaceFid = uri.getQueryParameter("parkPlaceFid");
            // A link without carNo gives null, which leaves the plate field empty.
            et_car_no.setText(uri.getQueryParameter("carNo"));
        }
        findViewById(R.id.bt_query).setOnClickListener(v -> requestFee());
        findViewById(R.id.bt_submit).setOnClickListener(v -> pay());
    }

    private void requestFee() {
        // The plate is trimmed, so a field holding only spaces gets the same warning as an empty
        // one.
        String carNo = et_car_no.getText().toString().trim();
        if (TextUtils.isEmpty(carNo)) {
            DialogHelper.warningSnackbar(et_car_no, "请输入车牌号");
            return;
        }
        // Hiding the panel first keeps an earlier car's fee from showing while a new query is
        // running or after it fails.
        ll_fee.setVisibility(View.GONE);
        mRxManager.add(HttpHelper.getService(ParkingService.class)
                .requestTempParkFee(ParkingService.requestTempParkFee, UserHelper.token, parkPlaceFid, carNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Any code other than 200 shows the server's message and leaves the panel
                    // hidden, so fee keeps its previous value.
                    if (bean.getOther().getCode() == 200) {
                        fee = bean.getData().getOrder();
                        ((TextView) findViewById(R.id.tv_park_name)).setText(fee.park);
                        ((TextView) findViewById(R.id.tv_plate)).setText(fee.plate);
                        ((TextView) findViewById(R.id.tv_entry_time)).setText(fee.time);
                        ((TextView) findViewById(R.id.tv_amount)).setText("¥" + fee.amount);
                        ll_fee.setVisibility(View.VISIBLE);
                    } else {
                        DialogHelper.warningSnackbar(et_car_no, bean.getOther().getMessage());
                    }
                }, e -> DialogHelper.errorSnackbar(et_car_no, "网络异常")));
    }

    /**
     * The order the fee query made is paid at the cashier, shown over this page.
     */
    private void pay() {
        // Fills Params from fee, so the values paid are those of the last successful query.
        Params params = Params.getInstance();
        params.bizType = "park_temporary_pay";
        params.parkPlaceFid = parkPlaceFid;
        // The plate comes from the server's order rather than the input field, so it matches the
        // order being paid.
        params.carNo = fee.plate;
        params.money = fee.amount;
        params.orderNo = fee.order;
        params.payChannel = fee.payChannel;
        params.fromSys = fee.fromSys;
        params.authCode = fee.authCode;
        params.bizSubType = fee.bizSubType;
        params.cmnt_dir = fee.communityDir;
        // The sponsor comes from the current community in UserHelper, not from the fee reply.
        params.sponsor = UserHelper.communitySponsor;
        loadRootFragment(R.id.fl_main_activity, PaySelectFragment.newInstance(params));
    }

    @Override
    protected void onDestroy() {
        // Clearing before super stops a late reply from touching views that are being destroyed.
        mRxManager.clear();
        super.onDestroy();
    }
}
