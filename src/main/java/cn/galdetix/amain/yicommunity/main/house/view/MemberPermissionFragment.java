/*
 * Shows the members of one house and each member's rights in a pull-to-refresh list. onCreateView
 * reads the house fid and builds the list with a text header of the title and address. It also
 * sets up a StateManager whose error view starts a refresh again. onRefresh requests the members
 * for that fid. On success it fills the adapter and shows the content; on failure it shows the
 * error view. Both outcomes end the refresh animation.
 */
package cn.galdetix.amain.yicommunity.main.house.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.house.bean.HouseMembersBean;
import cn.galdetix.amain.yicommunity.main.house.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.house.model.HouseService;
import cn.galdetix.statemanager.StateManager;

import com.chad.library.adapter.base.BaseViewHolder;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 房屋成员权限: the members of one house (fid) and the rights each has; title is the community,
 * address the house.
 */
public class MemberPermissionFragment extends BaseFragment<BasePresenter> {
    /**
     * Read from the arguments in onCreateView and sent as the only parameter of every refresh.
     */
    private String fid;
    private PtrFrameLayout ptrFrameLayout;
    private StateManager mStateManager;
    /**
     * Binds each member to one row. Rights are joined with 、, so ["A", "B"] becomes "A、B", and a
     * null or empty list shows 暂无权限.
     */
    private final BaseRecyclerViewAdapter<HouseMembersBean.MemberBean, BaseViewHolder> adapter =
            new BaseRecyclerViewAdapter<HouseMembersBean.MemberBean, BaseViewHolder>(R.layout.item_house_member) {
                @Override
                protected void convert(BaseViewHolder helper, HouseMembersBean.MemberBean item) {
                    helper.setText(R.id.tv_name, item.getName())
                            .setText(R.id.tv_identity, item.getIdentity())
                            .setText(R.id.tv_phone, item.getMobileNo())
                            .setText(R.id.tv_rights, item.getRights() == null || item.getRights().isEmpty()
                                    ? "暂无权限" : TextUtils.join("、", item.getRights()));
                }
            };

    /**
     * title and address are only used for the list header, while fid drives the request.
     */
    public static MemberPermissionFragment newInstance(String fid, String title, String address) {
        MemberPermissionFragment fragment = new MemberPermissionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        bundle.putString("title", title);
        bundle.putString("address", address);
        fragment.setArguments(bundle);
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
        // fid must be set before any refresh runs, because onRefresh sends it as the request
        // parameter.
        fid = getArguments().getString("fid");
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        initStateBar(view.findViewById(R.id.toolbar), R.drawable.ic_arrow_left_white_24dp, "activity");
        ((TextView) view.findViewById(R.id.toolbar_title)).setText("房屋成员");
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The header is inflated against the RecyclerView but not attached to it. It is then added
        // to the adapter, so it sits above the member rows, with the title on the first line and
        // the address on the second.
        TextView header = (TextView) inflater.inflate(R.layout.item_house_member_header, recyclerView, false);
        header.setText(getArguments().getString("title") + "\n" + getArguments().getString("address"));
        adapter.addHeaderView(header);
        recyclerView.setAdapter(adapter);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        // On failure the error view replaces the list, and tapping it calls autoRefresh on the
        // pull-to-refresh layout to start another refresh.
        mStateManager = StateManager.builder(getActivity())
                .setContent(recyclerView)
                .setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
        return attachToSwipeBack(view);
    }

    @Override
    public void onRefresh() {
        RequestBean request = new RequestBean();
        request.businessParams.setFid(fid);
        mPresenter.getRequest(request, HouseService.requestHouseMembers, HouseMembersBean.class, (BaseContract.SView<HouseMembersBean>) data -> {
            // Ended on both the success path and the error path, so the pull indicator closes
            // whatever the outcome.
            ptrFrameLayout.refreshComplete();
            // Switches back from a possible earlier error view before the new rows are set.
            mStateManager.showContent();
            // Replaces all member rows with this response's list.
            adapter.setNewData(data.getMembers());
        }, (BaseContract.EView) e -> {
            ptrFrameLayout.refreshComplete();
            mStateManager.showError();
        });
    }
}
