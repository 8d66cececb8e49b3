/*
 * Shows the current user's car cards for the current community and lets them recharge one.
 * onViewCreated builds the list, its adapter and the empty and error views, and both of those
 * views retry through the refresh layout. onRefresh sends the user token and community code and
 * hands the cards, or the failure, to showList or showListError from the base fragment. Tapping a
 * row's recharge button opens a dialog of month options priced from the card's monthly rent.
 * Choosing one fills the shared Params singleton with a recharge order and pushes
 * PaySelectFragment with it.
 */
package cn.galdetix.amain.yicommunity.main.parking.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.main.parking.bean.ParkingBean;
import cn.galdetix.amain.yicommunity.main.parking.model.ParkingService;
import cn.galdetix.amain.yicommunity.main.propery.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.propery.view.PaySelectFragment;
import cn.galdetix.statemanager.StateManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.math.BigDecimal;

/**
 * <pre>
 *     desc   : 我的车卡：当前小区的车位月租卡，选月数充值（到收银台缴费）
 * </pre>
 */
public class CarCardFragment extends BaseFragment<BasePresenter> {
    /**
     * The recharge dialog reads this array twice: once to build the labels and once, with the
     * chosen index, to build the order. Both stay aligned as long as they read the same array in
     * the same order.
     */
    private static final int[] MONTHS = {1, 3, 6, 12};
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private PtrFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    private StateManager mStateManager;
    private CarCardRVAdapter adapter;

    public static CarCardFragment newInstance() {
        return new CarCardFragment();
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("我的车卡");
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new CarCardRVAdapter();
        recyclerView.setAdapter(adapter);
        // This is a child-click listener, so it fires only for views the adapter registers with
        // addOnClickListener, which is the recharge button, not for taps on the whole row. The
        // lambda's adapter parameter hides the field and yields the row data, which is cast to
        // CarCardBean.
        adapter.setOnItemChildClickListener((adapter, v, position) -> recharge((ParkingBean.CarCardBean) adapter.getData().get(position)));
        // The empty and error states both retry by calling autoRefresh, so a retry goes through
        // the same onRefresh request as a manual pull.
        mStateManager = StateManager.builder(_mActivity).setContent(recyclerView).setEmptyView(R.layout.layout_state_empty)
                .setEmptyText("暂无车卡").setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh()).build();
        // Called after adapter and mStateManager are assigned, because onRefresh passes both to
        // showList and showListError.
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    @Override
    public void onRefresh() {
        // The request has no body. Only URL parameters are sent: the login token and the current
        // community code.
        RequestBean request = new RequestBean(null);
        request.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_AGL_OLD);
        request.putUrlParams("token", UserHelper.token);
        request.putUrlParams("cmnt_c", UserHelper.communityCode);
        // If the response has no data object, null is passed instead of being dereferenced, so
        // showList decides how a missing list is shown.
        mPresenter.getRequest(request, ParkingService.requestCarCards, ParkingBean.class,
                (BaseContract.SView<ParkingBean>) data -> showList(data.getData() == null ? null : data.getData().getCards(), mStateManager, recyclerView, adapter),
                e -> showListError(mStateManager, adapter));
    }

    /**
     * Recharging asks for the number of months; the cashier then takes the card's rent for them.
     */
    private void recharge(ParkingBean.CarCardBean card) {
        // The rent is kept as a BigDecimal so that month totals are exact decimals. setScale(2) is
        // called without a rounding mode, so a rent with more than two fractional digits would
        // throw an ArithmeticException.
        BigDecimal price = new BigDecimal(card.getMonthPrice());
        String[] items = new String[MONTHS.length];
        for (int i = 0; i < MONTHS.length; i++) {
            // Example: a rent of 120.5 and 3 months gives 361.5, which setScale(2) turns into the
            // label "3个月  ¥361.50".
            items[i] = MONTHS[i] + "个月  ¥" + price.multiply(BigDecimal.valueOf(MONTHS[i])).setScale(2);
        }
        new AlertDialog.Builder(_mActivity)
                .setTitle(card.getCarNo() + " 充值")
                .setItems(items, (dialog, which) -> {
                    // Params is a process-wide singleton, and PaySelectFragment receives it as the
                    // order. Any field not assigned here keeps whatever an earlier screen left in
                    // it.
                    Params params = Params.getInstance();
                    params.bizType = "park_month_card_recharge";
                    params.parkCardFid = card.getFid();
                    params.carNo = card.getCarNo();
                    params.monthCount = MONTHS[which];
                    params.monthName = MONTHS[which] + "个月";
                    // The amount uses the same formula as the dialog label, so the charged amount
                    // matches what was shown. toPlainString keeps it free of exponent notation.
                    params.money = price.multiply(BigDecimal.valueOf(MONTHS[which])).setScale(2).toPlainString();
                    params.cmnt_dir = UserHelper.communityDir;
                    params.sponsor = UserHelper.communitySponsor;
                    // Clears any payment channel that an earlier flow left in the shared instance.
                    params.payChannel = null;
                    start(PaySelectFragment.newInstance(params));
                })
                .show();
    }
}
