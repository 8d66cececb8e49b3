/*
 * Lists the user's property bills, lets the user tick them and pay the ticked total. Bills are
 * fetched every time the page becomes visible; the response fills the list and resets the shown
 * sum. The tick lives in each bill bean, so a tap, sum() and submit() all read the adapter's data.
 * submit() writes the ticked bill ids, the total and the community details into the shared Params
 * and opens PaySelectFragment.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.main.propery.bean.PropertyBillBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.RequestBean;
import cn.galdetix.statemanager.StateManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 物业缴费：住户的未缴账单，勾选后合计，去收银台缴费
 * </pre>
 */
public class PropertyPayFragment extends BaseFragment<BasePresenter> {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private RecyclerView recyclerView;
    private TextView tv_sum;
    private StateManager mStateManager;
    /**
     * Created in onViewCreated; sum() and submit() iterate over its data.
     */
    private PropertyBillRVAdapter adapter;

    public static PropertyPayFragment newInstance() {
        return new PropertyPayFragment();
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_property_pay, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        recyclerView = view.findViewById(R.id.recyclerView);
        tv_sum = view.findViewById(R.id.tv_sum);
        // The click handler is set here, but submit() runs only on a tap, by which time
        // onViewCreated has created the adapter.
        view.findViewById(R.id.bt_submit).setOnClickListener(v -> submit());
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("物业缴费");
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new PropertyBillRVAdapter();
        recyclerView.setAdapter(adapter);
        // A tap ticks or unticks the bill, and the sum follows.
        adapter.setOnItemClickListener((adapter, v, position) -> {
            // The listener's adapter is typed generically, hence the cast; the tick is stored on
            // the bean itself.
            PropertyBillBean.BillBean bill = (PropertyBillBean.BillBean) adapter.getData().get(position);
            bill.setSelected(!bill.isSelected());
            // Only this row is redrawn so its icon changes; the total is then recomputed over
            // every row.
            adapter.notifyItemChanged(position);
            tv_sum.setText("¥" + sum());
        });
        // Both the empty and the error view retry by calling requestBills directly.
        mStateManager = StateManager.builder(_mActivity).setContent(recyclerView).setEmptyView(R.layout.layout_state_empty)
                .setEmptyText("暂无待缴账单").setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener(v -> requestBills())
                .setEmptyOnClickListener(v -> requestBills()).build();
    }

    /**
     * The bills are loaded whenever the page shows, so it is current after a payment too.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        requestBills();
    }

    private void requestBills() {
        showLoading();
        // Token and community code travel as URL parameters to the bills endpoint under
        // Constants.BASE_PROPERTY.
        RequestBean request = new RequestBean(null);
        request.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_AGL_OLD);
        request.putUrlParams("token", UserHelper.token);
        request.putUrlParams("cmnt_c", UserHelper.communityCode);
        mPresenter.getRequest(request, Constants.BASE_PROPERTY + "/client/property/bills", PropertyBillBean.class,
                (BaseContract.SView<PropertyBillBean>) data -> {
                    // A response without a data object is passed on as a null bill list.
                    showList(data.getData() == null ? null : data.getData().getBills(), mStateManager, recyclerView, adapter);
                    // The total is reset from the new beans, so any tick held only on the previous
                    // list no longer counts.
                    tv_sum.setText("¥" + sum());
                }, e -> showListError(mStateManager, adapter));
    }

    /**
     * The sum of the ticked bills, with two decimals.
     */
    private BigDecimal sum() {
        // Starts at scale 2 so no ticked bill shows "0.00"; each add keeps the larger scale, so
        // ticked amounts 12.5 and 30 give 0.00 → 12.50 → 42.50.
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (PropertyBillBean.BillBean bill : adapter.getData()) {
            if (bill.isSelected()) sum = sum.add(new BigDecimal(bill.getAmount()));
        }
        return sum;
    }

    private void submit() {
        // Ids are collected in list order from ticked bills only.
        List<String> fids = new ArrayList<>();
        for (PropertyBillBean.BillBean bill : adapter.getData()) {
            if (bill.isSelected()) fids.add(bill.getFid());
        }
        // With nothing ticked the user gets a warning and stays on this page.
        if (fids.isEmpty()) {
            DialogHelper.warningSnackbar(getView(), "请选择要缴纳的账单");
            return;
        }
        // Params is a shared instance, so each field set here overwrites what an earlier flow left
        // there.
        Params params = Params.getInstance();
        params.bizType = "property_bill_pay";
        // Comma-joined, e.g. ticked bills "a1" and "b2" give "a1,b2".
        params.billFids = TextUtils.join(",", fids);
        // Recomputed from the current ticks; toPlainString writes digits without exponent
        // notation.
        params.money = sum().toPlainString();
        params.cmnt_dir = UserHelper.communityDir;
        params.sponsor = UserHelper.communitySponsor;
        // Cleared so a channel left from an earlier payment is not handed to the next page.
        params.payChannel = null;
        start(PaySelectFragment.newInstance(params));
    }
}
