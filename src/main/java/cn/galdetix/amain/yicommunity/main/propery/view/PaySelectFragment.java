/*
 * Checkout screen that loads the payment methods offered for one bill and starts payment with the
 * one the user picks. onCreateView binds the views and registers with EventBus, then onViewCreated
 * builds the toolbar, state views, pull-to-refresh, list adapter and business-type label, and only
 * then the listeners. Each refresh runs requestTypeList, which fills in every method's promotion
 * text through setDescription, preselects the first method and hands the list to the adapter.
 * setSelectedItem works out the amount to pay, and submit reads that selection to choose
 * params.payMethod before passing params to PayCenterPresenter. The one Params object is written
 * at many steps (content, storeKey, payMoney, paymentType, payMethod), so what gets sent depends
 * on the last load and pick.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.common.pay.PayCenterPresenter;
import cn.galdetix.amain.yicommunity.event.EventCommunity;
import cn.galdetix.amain.yicommunity.main.propery.bean.PayTypeListBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.RequestBean;
import cn.galdetix.statemanager.StateManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     desc   : 缴费
 * </pre>
 */

@SuppressLint("ValidFragment")
public class PaySelectFragment extends BaseFragment<BasePresenter> {
    private final  String TAG       = PaySelectFragment.class.getSimpleName();
    private boolean isPush    = false;
    /**
     * Held by reference, not copied, so every field written here is also seen by whoever passed it
     * to newInstance.
     */
    private Params params;
    private PaySelectFragment(Params params) {
        this.params = params;
    }
    private Toolbar  toolbar;
    private TextView toolbarTitle;
    private PtrFrameLayout ptrFrameLayout;
    private ScrollView     scrollView;
    private RecyclerView   recyclerView;
    private StateManager   mStateManager;
    private TextView tv_pay_money;
    private TextView tv_pay_type;
    private Button bt_submit;
    private RelativeLayout rl_pay_money2;
    private TextView tv_pay_money2;

    /**
     * The only way to build this fragment from outside, since the constructor is private.
     */
    public static PaySelectFragment newInstance(Params params) {
        return new PaySelectFragment(params);
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        // A plain BasePresenter, used here only for the getRequest call in requestTypeList.
        return new BasePresenter<>(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_select, container, false);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbar = view.findViewById(R.id.toolbar);
        scrollView = view.findViewById(R.id.scrollView);
        bt_submit = view.findViewById(R.id.bt_submit);
        tv_pay_money = view.findViewById(R.id.tv_pay_money);
        tv_pay_type = view.findViewById(R.id.tv_pay_type);
        rl_pay_money2 = view.findViewById(R.id.rl_pay_money2);
        tv_pay_money2 = view.findViewById(R.id.tv_pay_money2);
        recyclerView = view.findViewById(R.id.recyclerView);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        // Paired with the unregister in onDestroyView, so each created view is registered once.
        EventBus.getDefault().register(this);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initStateManager();
        initPtrFrameLayout(ptrFrameLayout, scrollView);
        // initData must run before initListener, because initListener uses typeAdapter, which
        // initData creates.
        initData();
        initListener();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("收银台");
    }

    private void initStateManager() {
        // The empty and error views both retry through autoRefresh, which leads back to onRefresh
        // and a new list request.
        mStateManager = StateManager.builder(_mActivity).setContent(scrollView).setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener((v) -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener((v) -> ptrFrameLayout.autoRefresh()).build();
    }

    /**
     * This stays null until the first non-empty list arrives; until then submit only says that no
     * method is listed.
     */
    private PayTypeListBean.DataBean selectedItem;
    private void initListener() {
        //类别选择监听
        typeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // All flags are cleared first so that only the tapped item stays marked, because
            // setSelectedItem sets a flag but never clears one.
            for (Object item : adapter.getData()) {
                ((PayTypeListBean.DataBean) item).setSelected(false);
            }
            setSelectedItem((PayTypeListBean.DataBean) adapter.getData().get(position));
            // A full redraw is needed because two rows change, the old pick and the new one.
            adapter.notifyDataSetChanged();
        });
        //发起支付监听
        bt_submit.setOnClickListener(v -> submit());
    }

    private PaySelectRVAdapter typeAdapter;
    private void initData() {
        // One column with vertical scrolling turned off, so the list lays out at full height
        // inside scrollView and scrolls with it.
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 1) {
            @Override public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        typeAdapter = new PaySelectRVAdapter();
        recyclerView.setAdapter(typeAdapter);
        // The list is loaded by the pull-to-refresh's first round (initPtrFrameLayout); a second
        // load here could land after the user's pick and preselect the first method again.
        // params.bizType must not be null, because a switch on a null String throws. Any other
        // value leaves tv_pay_type and params.content unchanged.
        switch (params.bizType){
            // The assignment sets params.content and the label text in one step.
            case "property_bill_pay": tv_pay_type.setText(params.content = "物业缴费");
                break;
            case "park_temporary_pay":tv_pay_type.setText(params.content = "临时停车缴费");
                break;
            case "park_month_card_recharge":tv_pay_type.setText(params.content = "车位月租卡充值");
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Runs on pull-to-refresh and on the empty or error retry.
        requestTypeList();
    }
    private void requestTypeList() {
        //请求收银台列表
        if (mPresenter != null) {
            RequestBean request = new RequestBean(null);
            request.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_OTHER);
            request.putUrlParams("appCode", "YOUR_APP_CODE");
            request.putUrlParams("community", params.cmnt_dir);
            request.putUrlParams("bizType",params.bizType);
            request.putUrlParams("channel", params.payChannel);
            // The original params.money is sent, not the discounted params.payMoney.
            request.putUrlParams("orderMoney", params.money);
            showLoading();
            mPresenter.getRequest(request, "https://pay.example/push/payCenter/apiV2/payment/listByCommunity", PayTypeListBean.class,
                    (BaseContract.SView<PayTypeListBean>) data -> {
                        ptrFrameLayout.refreshComplete();
                        // Content is shown first, and the empty branch then overrides it;
                        // selectedItem and the adapter's old rows are left as they were.
                        mStateManager.showContent();
                        if (data == null || data.getData() == null || data.getData().size() == 0) {
                            ToastUtils.showToast(getContext(), "暂无支付方式！");
                            mStateManager.showEmpty();
                        } else {
                            // storeKey is cleared before the loop, so only a RAND_AMT_CUT item can
                            // set it; if several are listed, the last one wins.
                            params.storeKey=null;
                            for (PayTypeListBean.DataBean item : data.getData()) {
                                setDescription(params.money,item);
                            }
                            // Every load preselects the first method, replacing any earlier pick,
                            // and the selection is set before setNewData so that row draws as
                            // selected.
                            setSelectedItem(data.getData().get(0));
                            typeAdapter.setNewData(data.getData());
                        }
                    }, e -> {
                        ptrFrameLayout.refreshComplete();
                        mStateManager.showError();
                        mStateManager.getStateLayout().setErrorText(e.getMessage());
                    });
        }
    }

    /**
     * Picks the amount to pay in three cases. With no promotion or an empty totalMoney,
     * params.money is charged. With an empty shouldPayMoney, totalMoney is charged. Otherwise
     * totalMoney goes to the second row and shouldPayMoney is charged; for example, totalMoney
     * "100" and shouldPayMoney "85.0" show 100 and charge 85.0.
     */
    private void setSelectedItem(PayTypeListBean.DataBean item){
        selectedItem=item;
        item.setSelected(true);
        if (item.getPromotionInfo()==null||TextUtils.isEmpty(item.getPromotionInfo().getTotalMoney())){
            rl_pay_money2.setVisibility(View.GONE);
            tv_pay_money.setText(params.payMoney=params.money);
        }else if (TextUtils.isEmpty(item.getPromotionInfo().getShouldPayMoney())){
            rl_pay_money2.setVisibility(View.GONE);
            tv_pay_money.setText(params.payMoney=item.getPromotionInfo().getTotalMoney());
        }else{
            rl_pay_money2.setVisibility(View.VISIBLE);
            tv_pay_money2.setText(item.getPromotionInfo().getTotalMoney());
            tv_pay_money.setText(params.payMoney=item.getPromotionInfo().getShouldPayMoney());
        }
    }

    /**
     * Builds the promotion text from the promotion type, and for some types also rewrites
     * shouldPayMoney or params.storeKey, which setSelectedItem and submit use later.
     */
    public void setDescription(String orderMoney,PayTypeListBean.DataBean item) {
        if (item.getPromotionInfo() != null) {
            String description = null;
            // A null type makes this switch throw; an unknown type leaves description null, and
            // that null is stored.
            switch (item.getPromotionInfo().getType()) {
                // 立减
                case "FIXED_AMT_CUT":
                    description = "立减" + item.getPromotionInfo().getCutMoney() + "元";
                    break;
                // 随机立减
                case "RAND_AMT_CUT":
                    description = "随机立减" + item.getPromotionInfo().getConditionMoney1() + "元至" + item.getPromotionInfo().getConditionMoney2() + "元";
                    // An empty shouldPayMoney makes setSelectedItem charge totalMoney for this
                    // method.
                    item.getPromotionInfo().setShouldPayMoney("");
                    params.storeKey = item.getPromotionInfo().getStoreKey();
                    break;
                // 满减
                case "OVERFLOW_AMT_CUT":
                    description = "满" + item.getPromotionInfo().getConditionMoney1() + "元减" + item.getPromotionInfo().getCutMoney() + "元";
                    break;
                // 打折
                case "FIXED_DISCOUNT":
                {
                    description = "享受" + item.getPromotionInfo().getDiscount() + "折";
                    // Uses params.money rather than the orderMoney argument. A money or discount
                    // string that is not a number makes the BigDecimal constructor throw; for
                    // example, "12.34" × "0.85" = 10.4890, which rounds to 10.49.
                    BigDecimal moneyDiscount = new BigDecimal(params.money.trim()).multiply(new BigDecimal(item.getPromotionInfo().getDiscount().trim()));
                    // The product is computed in decimal, so half-up applies to the exact value.
                    // The result is turned back into a double, so 85 becomes "85.0".
                    double moneyResult = moneyDiscount.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    item.getPromotionInfo().setShouldPayMoney("" + moneyResult);
                }
                break;
                // 立减至
                case "FIXED_AMT_REPLACE":
                    description = "仅需支付" + item.getPromotionInfo().getShouldPayMoney() + "元";
                    break;
            }
            item.getPromotionInfo().setDescription(description);
        }
    }



    /**
     * Without a selection it only shows a toast; otherwise it maps the method's name or code to a
     * payMethod and starts the request.
     */
    private void submit() {
        if (selectedItem == null) {
            ToastUtils.showToast(getContext(), "暂无支付方式！");
            return;
        }
        // paymentType is written before the name checks, so it stays set even when no branch below
        // matches and no request is sent.
        params.paymentType = selectedItem.getCode();
        // Matched by substring in a fixed order, so a name that contains both keywords is treated
        // as WeChat.
        if (selectedItem.getName().contains("微信")) {
            params.payMethod=206;
            PayCenterPresenter.requestPaySponsor(this,params);
        }else if(selectedItem.getName().contains("支付宝")){
            params.payMethod=101;
            PayCenterPresenter.requestPaySponsor(this,params);
        }else if(selectedItem.getName().contains("农")||selectedItem.getCode().contains("palmbank")){
            params.payMethod=PayCenterPresenter.getBankPayMethod(params.sponsor,getActivity());
            PayCenterPresenter.requestPaySponsor(this,params);
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(EventCommunity event) {

    }
}
