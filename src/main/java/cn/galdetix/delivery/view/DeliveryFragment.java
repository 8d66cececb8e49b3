/*
 * Lists the saved delivery addresses with pull-to-refresh and opens AddDeliveryFragment for both
 * adding and editing. Both launches share one request code, and a RESULT_OK coming back starts an
 * automatic refresh, so the list is reloaded from the server instead of patched in place. Deletion
 * asks for confirmation and also refreshes on success. Each list load ends in refreshComplete, on
 * success or on error.
 */
package cn.galdetix.delivery.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.acommon.data.bean.DeliveryBean;
import cn.galdetix.amain.R;
import cn.galdetix.delivery.contract.DeliveryContract;
import cn.galdetix.delivery.presenter.DeliveryPresenter;

import com.chad.library.adapter.base.BaseViewHolder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 收货地址列表：新增、编辑（AddDeliveryFragment，保存后回来刷新）和删除（确认后删除并刷新）。
 */
public class DeliveryFragment extends BaseFragment<DeliveryContract.Presenter> implements DeliveryContract.View {
    /**
     * Used for both the add and edit launches; onFragmentResult treats their results the same way.
     */
    private static final int REQUEST_EDIT = 100;
    private PtrFrameLayout ptrFrameLayout;
    private BaseRecyclerViewAdapter<DeliveryBean, BaseViewHolder> adapter;

    public static DeliveryFragment newInstance() {
        return new DeliveryFragment();
    }

    @NonNull
    @Override
    protected DeliveryContract.Presenter createPresenter() {
        return new DeliveryPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(view.findViewById(R.id.toolbar), R.drawable.ic_arrow_left_white_24dp, "pop");
        ((TextView) view.findViewById(R.id.toolbar_title)).setText("收货地址");
        TextView menu = view.findViewById(R.id.toolbar_menu);
        menu.setText("新增");
        menu.setOnClickListener(v -> startForResult(AddDeliveryFragment.newInstance(null), REQUEST_EDIT));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        // Each row joins name and mobile with two spaces, so name "A" and mobile "123" show as "A
        // 123". The edit and delete labels are registered as child-click targets, which the
        // listener below tells apart by view id.
        adapter = new BaseRecyclerViewAdapter<DeliveryBean, BaseViewHolder>(R.layout.item_delivery) {
            @Override
            protected void convert(BaseViewHolder helper, DeliveryBean item) {
                helper.setText(R.id.tv_name_item_delivery, item.getName() + "  " + item.getMobile())
                        .setText(R.id.tv_address_item_delivery, item.getAddress())
                        .addOnClickListener(R.id.tv_edit_item_delivery)
                        .addOnClickListener(R.id.tv_delete_item_delivery);
            }
        };
        adapter.setOnItemChildClickListener((a, v, position) -> {
            // The bean is read at tap time and captured by the dialog lambda, so the uid that gets
            // deleted belongs to the row that was tapped.
            DeliveryBean bean = adapter.getData().get(position);
            if (v.getId() == R.id.tv_edit_item_delivery) {
                startForResult(AddDeliveryFragment.newInstance(bean), REQUEST_EDIT);
            } else {
                new AlertDialog.Builder(_mActivity)
                        .setTitle("温馨提示")
                        .setMessage("确定删除该地址吗？")
                        .setPositiveButton("确定", (dialog, which) -> {
                            showLoading();
                            mPresenter.deleteAddress(bean.getUid());
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        recyclerView.setAdapter(adapter);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only this screen's own launches that come back with RESULT_OK reload the list; a return
        // without RESULT_OK leaves the list as it is.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            // autoRefresh starts the pull-to-refresh header as if the user had pulled, so the
            // reload goes through the same refresh cycle.
            ptrFrameLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh() {
        mPresenter.getAddress();
    }

    @Override
    public void responseGetAddress(List<DeliveryBean> result) {
        ptrFrameLayout.refreshComplete();
        // setNewData replaces the whole list, so edited or deleted addresses appear as the server
        // now has them.
        adapter.setNewData(result);
    }

    @Override
    public void responseDeleteAddressSuccess(BaseResponse response) {
        dismissLoading();
        // The snackbar shows the server's message, not a fixed string.
        DialogHelper.successSnackbar(getView(), response.getMessage());
        ptrFrameLayout.autoRefresh();
    }

    @Override
    public void error(String msg) {
        super.error(msg);
        // Releases the refresh header on failure; otherwise it would stay in its refreshing state.
        ptrFrameLayout.refreshComplete();
    }
}
