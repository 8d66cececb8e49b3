/*
 * Lists the current community's car parks with their free spaces and acts on a tapped park
 * according to the "from" argument. newInstance stores that argument, onCreateView reads it, and
 * onViewCreated uses it for the title and the row click. onRefresh sends the community code and
 * shows the parks or the failure through the base fragment. With "home", a tap opens
 * TempParkActivity for the park's fid. With "card", a tap opens apply, whose success replaces this
 * page with CarCardFragment. With any other value, a tap does nothing.
 */
package cn.galdetix.amain.yicommunity.main.picker.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.parking.TempParkActivity;
import cn.galdetix.amain.yicommunity.main.parking.bean.ParkingBean;
import cn.galdetix.amain.yicommunity.main.parking.model.ParkingService;
import cn.galdetix.amain.yicommunity.main.parking.view.CarCardFragment;
import cn.galdetix.amain.yicommunity.main.propery.bean.RequestBean;
import cn.galdetix.statemanager.StateManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * <pre>
 *     desc   : 选择停车场（当前小区的停车场及空余车位）。from："home" 首页停车缴费，选中后临时停车缴费；
 *              "card" 办理车卡，选中后输入车牌办理；"query" 车位查询，只看空余车位。
 * </pre>
 */
public class ParkPickerFragment extends BaseFragment<BasePresenter> {
    /**
     * "home" and "card" select behaviour. Any other value, including null, gives the "车位查询" title
     * and rows that ignore taps.
     */
    private String from;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private PtrFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    private StateManager mStateManager;
    private ParkPickerRVAdapter adapter;

    public static ParkPickerFragment newInstance(String from) {
        ParkPickerFragment fragment = new ParkPickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments is non-null only when the fragment comes from newInstance.
        from = getArguments().getString("from");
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
        // Example: from = "card" gives "办理车卡", and from = null gives "车位查询".
        toolbarTitle.setText(TextUtils.equals(from, "home") ? "停车缴费" : TextUtils.equals(from, "card") ? "办理车卡" : "车位查询");
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new ParkPickerRVAdapter();
        recyclerView.setAdapter(adapter);
        // This is a whole-row click. The row data is cast to ParkBean and read from the lambda's
        // adapter parameter, which hides the field.
        adapter.setOnItemClickListener((adapter, v, position) -> {
            ParkingBean.ParkBean park = (ParkingBean.ParkBean) adapter.getData().get(position);
            if (TextUtils.equals(from, "home")) {
                startActivity(new Intent(_mActivity, TempParkActivity.class).putExtra("parkPlaceFid", park.getFid()));
            } else if (TextUtils.equals(from, "card")) {
                apply(park);
            }
        });
        // The empty and error views retry through autoRefresh, which reruns onRefresh.
        mStateManager = StateManager.builder(_mActivity).setContent(recyclerView).setEmptyView(R.layout.layout_state_empty)
                .setEmptyText("暂无停车场").setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh()).build();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    @Override
    public void onRefresh() {
        RequestBean request = new RequestBean(null);
        request.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_AGL_OLD);
        // Only the community code is sent with this request; no token.
        request.putUrlParams("cmnt_c", UserHelper.communityCode);
        mPresenter.getRequest(request, ParkingService.requestParks, ParkingBean.class,
                (BaseContract.SView<ParkingBean>) data -> showList(data.getData() == null ? null : data.getData().getParks(), mStateManager, recyclerView, adapter),
                e -> showListError(mStateManager, adapter));
    }

    /**
     * Applies for a month card of the car park for the car number typed; my cards then show it.
     */
    private void apply(ParkingBean.ParkBean park) {
        // A new input field is built for each dialog and read when the positive button is pressed.
        EditText et_car_no = new EditText(_mActivity);
        et_car_no.setHint("请输入车牌号");
        new AlertDialog.Builder(_mActivity)
                .setTitle("办理车卡：" + park.getName())
                .setView(et_car_no)
                .setPositiveButton("确定", (dialog, which) -> {
                    // trim makes input containing only spaces count as empty.
                    String carNo = et_car_no.getText().toString().trim();
                    if (TextUtils.isEmpty(carNo)) {
                        // AlertDialog buttons close the dialog after this listener returns, so
                        // after the warning the user has to tap the park again.
                        DialogHelper.warningSnackbar(getView(), "请输入车牌号");
                        return;
                    }
                    // The loading indicator is closed in the success callback.
                    showLoading();
                    RequestBean request = new RequestBean(null);
                    request.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_AGL_OLD);
                    request.putUrlParams("token", UserHelper.token);
                    request.putUrlParams("parkPlaceFid", park.getFid());
                    request.putUrlParams("carNo", carNo);
                    mPresenter.postRequest(request, ParkingService.requestCarCardApply, ParkingBean.class,
                            (BaseContract.SView<ParkingBean>) data -> {
                                dismissLoading();
                                // startWithPop shows the card list and removes this picker, so
                                // going back skips the picker.
                                startWithPop(CarCardFragment.newInstance());
                            });
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
