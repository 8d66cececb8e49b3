/*
 * Starts a payment from the given Params as soon as the view exists, then lets the user ask the
 * server whether the order was paid. initData disables the submit button, shows a progress overlay
 * and starts the launch route chosen by payChannel and payMethod. After eight seconds the button
 * is enabled and the overlay is hidden. submit queries the order status by bizType and orderNo. On
 * success it writes the outcome into params and replaces this fragment with PayResultedFragment.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.common.pay.PayCenterPresenter;
import cn.galdetix.amain.yicommunity.event.EventCommunity;
import cn.galdetix.amain.yicommunity.main.propery.bean.PayResultBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.RequestBean;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment-constructor lint check is suppressed because Params comes in through a private
 * constructor rather than the arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class PayCheckFragment extends BaseFragment<BasePresenter> {
    private final String TAG = PayCheckFragment.class.getSimpleName();

    private Button bt_submit;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private boolean allowReturn=false;
    /**
     * True while a status query is in flight, and cleared on both success and error so the button
     * can query again.
     */
    private boolean isPush=false;
    private LinearLayout ll_loading_progress;
    private TextView tv_loading_progress;
    /**
     * Shared with the payment launchers and the result screen; submit writes paySucceed and payDes
     * into it before passing it on.
     */
    private Params params;

    private PayCheckFragment(Params params) {
        this.params=params;
    }
    public static PayCheckFragment newInstance(Params params) {
        return new PayCheckFragment(params);
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_check, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ll_loading_progress = (LinearLayout) view.findViewById(R.id.ll_loading_progress);
        tv_loading_progress = (TextView) view.findViewById(R.id.tv_loading_progress);
        bt_submit = (Button) view.findViewById(R.id.bt_submit);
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

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("收银台");
    }

    private void initData() {
        bt_submit.setEnabled(false);
        // Waits 8 * 1000 = 8000 ms before allowing a query, and the null check skips the button if
        // it was never bound.
        getView().postDelayed(() -> {
            if (bt_submit != null) {
                bt_submit.setEnabled(true);
            }
            ll_loading_progress.setVisibility(View.GONE);
        },8*1000);
        tv_loading_progress.setText("启动支付中请稍等...");
        ll_loading_progress.setVisibility(View.VISIBLE);

        // Channel "1" hands the whole Params to startWxApp when payMethod is 206 and to
        // startAliSdk otherwise. Channel "2" passes only payStartParam and knows four method
        // codes. Any other channel or method starts nothing, but the overlay still closes after
        // the delay.
        if (TextUtils.equals(params.payChannel, "1")) {
            if (params.payMethod == 206) {
                PayCenterPresenter.startWxApp(PayCheckFragment.this, params);
            } else {
                PayCenterPresenter.startAliSdk(PayCheckFragment.this, params);
            }
        } else if (TextUtils.equals(params.payChannel, "2")) {
            if (params.payMethod == 206) {//微信
                PayCenterPresenter.startWxMiniProgram(PayCheckFragment.this, params.payStartParam);
            } else if (params.payMethod == 101) {//支付宝
                PayCenterPresenter.startAliApp(PayCheckFragment.this, params.payStartParam);
            } else if (params.payMethod == 501) {//农行
                PayCenterPresenter.startAbcBankApp(PayCheckFragment.this, params.payStartParam);
            } else if (params.payMethod == 500) {
                PayCenterPresenter.startAbcBankH5(PayCheckFragment.this, params.payStartParam);
            }
        }
    }

    private void initListener() {
        bt_submit.setOnClickListener((View v) -> {
            submit();
        });
    }

    private void submit() {
        if (mPresenter != null) {
            RequestBean request = new RequestBean(null);
            request.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_OTHER);
            request.putUrlParams("appCode", "YOUR_APP_CODE");
            // These lines run on every tap, so a tap during a running query shows the overlay
            // again without sending a second request.
            tv_loading_progress.setText("查询中请稍等...");
            ll_loading_progress.setVisibility(View.VISIBLE);
            if (!isPush){
                isPush=true;
                mPresenter.getRequest(request, "https://m.portal.example/push/payCenter/apiV2/queryOrderStatus/" + params.bizType + "/" + params.orderNo, PayResultBean.class, (BaseContract.SView<PayResultBean>) data -> {
                    isPush = false;
                    ll_loading_progress.setVisibility(View.GONE);
                    // Only status 1 counts as paid, and any other value records a failure.
                    params.paySucceed = data.getData().getStatus() == 1 ? true : false;
                    params.payDes = params.paySucceed ? "支付成功" : "支付失败";

                    ((SupportActivity) _mActivity).startWithPop(PayResultedFragment.newInstance(params));
                }, e -> {
                    // On error only the flag and the overlay are reset, and the button stays
                    // enabled for another attempt.
                    isPush = false;
                    ll_loading_progress.setVisibility(View.GONE);
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isPush){
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCommunity event) {

    }
}
