/*
 * Shows one complaint or repair request, chosen by fid and menuCode. The arguments are read in
 * onCreate, so menuCode is already known when onCreateView picks the labels. requestDetail runs
 * from onRefresh, and the empty and error views restart it through ptrFrameLayout.autoRefresh. The
 * reply fills the text fields, sets the status and builds a three-column grid of attachments, and
 * tapping an attachment opens a full-screen preview. StateManager switches scrollView between its
 * content, empty and error views.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.propery.ReportConstant;
import cn.galdetix.amain.yicommunity.main.propery.bean.ComplainBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.ComplainDetailBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.RequestBean;
import cn.galdetix.statemanager.StateManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ComplainDetailFragment extends BaseFragment<BasePresenter> {
    private final static String TAG = ComplainDetailFragment.class.getSimpleName();
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private ScrollView scrollView;
    private PtrFrameLayout ptrFrameLayout;
    private StateManager mStateManager;
    private TextView tv_community;
    private TextView tv_title;
    private LinearLayout ll_repair_type;
    private TextView tv_repair_type;
    private TextView tv_time_title;
    private TextView tv_time;
    private TextView tv_contact;
    private TextView tv_phone;
    private TextView tv_status;
    private TextView tv_des;
    private LinearLayout ll_pics;
    private RecyclerView recyclerView;

    private String fid;
    private String menuCode;

    /**
     * Passes fid and menuCode through the arguments Bundle, which the framework keeps when the
     * fragment is recreated.
     */
    public static ComplainDetailFragment newInstance(String fid, String menuCode) {
        ComplainDetailFragment complainDetailFragment = new ComplainDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        bundle.putString("menuCode", menuCode);
        complainDetailFragment.setArguments(bundle);
        return complainDetailFragment;
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, fid and menuCode stay null.
        if (null != bundle) {
            fid = bundle.getString("fid");
            menuCode = bundle.getString("menuCode");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complain_detail, container, false);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbar = view.findViewById(R.id.toolbar);

        scrollView = view.findViewById(R.id.scrollView);
        tv_community = view.findViewById(R.id.tv_community);
        tv_title = view.findViewById(R.id.tv_title);
        ll_repair_type = view.findViewById(R.id.ll_repair_type);
        tv_repair_type = view.findViewById(R.id.tv_repair_type);
        tv_time_title = view.findViewById(R.id.tv_time_title);
        // "tousu" hides the repair-type row and labels the time as a complaint time; any other
        // code shows the row and labels the time as a repair time.
        if (TextUtils.equals(menuCode, "tousu")) {
            ll_repair_type.setVisibility(View.GONE);
            tv_time_title.setText("投诉时间");
        } else {
            ll_repair_type.setVisibility(View.VISIBLE);
            tv_time_title.setText("报修时间");
        }
        tv_time = view.findViewById(R.id.tv_time);
        tv_contact = view.findViewById(R.id.tv_contact);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_status = view.findViewById(R.id.tv_status);
        tv_des = view.findViewById(R.id.tv_des);
        ll_pics = view.findViewById(R.id.ll_pics);
        recyclerView = view.findViewById(R.id.recyclerView);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        // The view returned here is the one produced by attachToSwipeBack, not the raw inflated
        // layout.
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initStateManager();
        // Links pull-to-refresh to scrollView; a refresh then reaches onRefresh.
        initPtrFrameLayout(ptrFrameLayout, scrollView);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("详情");
    }

    @Override
    public void onRefresh() {
        requestDetail();
    }

    private void initStateManager() {
        // The error and empty views both retry by starting a refresh, which calls requestDetail
        // again.
        mStateManager = StateManager.builder(_mActivity).setContent(scrollView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(view -> ptrFrameLayout.autoRefresh())
                .build();
    }

    private void requestDetail() {
        if (mPresenter != null) {
            RequestBean request = new RequestBean(null);
            request.setServerPukType(1);
            request.businessParams.setMenuCode(menuCode);
            request.businessParams.setMemberType(1);
            request.businessParams.setFid(fid);

            String url;
            // Only "tousu" and "repairApply" map to an endpoint. Any other code shows a snackbar
            // and returns before a request is made.
            switch (menuCode) {
                case "tousu":
                    url = "https://api.example/report/api/ygj/v2/report/complaintApi/getComplaintByFid";
                    break;
                case "repairApply":
                    url = "https://api.example/report/api/ygj/v2/report/repairApplyApi/getRepairApplyByFid";
                    break;
                default:
                    DialogHelper.errorSnackbar(getView(), "没有对应的 menuCode");
                    return;
            }
            mPresenter.getRequest(request, url, ComplainDetailBean.class, (BaseContract.SView<ComplainDetailBean>) data -> {
                // The reply is ignored once the presenter is gone.
                if (mPresenter != null) {
                    // The refresh is ended and the content is shown first; a reply without a
                    // record then switches to the empty view.
                    ptrFrameLayout.refreshComplete();
                    mStateManager.showContent();
                    List<ComplainBean.AttchmentVoBean> attachments = null;
                    ComplainBean bean;
                    if (TextUtils.equals(menuCode, "tousu")) {
                        bean = data.getComplaintVo();
                        if (bean != null) {
                            attachments = bean.getAttachments();
                        } else {
                            // A reply without the record shows the empty view.
                            mStateManager.showEmpty();
                            return;
                        }
                        tv_community.setText(bean.getCommunityName());
                    } else {
                        bean = data.getRepairApplyVo();
                        if (bean != null) {
                            attachments = bean.getAttachments();
                        } else {
                            mStateManager.showEmpty();
                            return;
                        }
                        // For repairs, the address follows the community with the community name
                        // removed from it: community "A" and address "A Bldg 3" display as "A
                        // Bldg 3".
                        tv_community.setText(bean.getCommunityName() + "  " + bean.getAddressName().replace(bean.getCommunityName(), ""));
                    }
                    tv_title.setText(bean.getTitle());
                    // Set for both kinds; for complaints the row holding it is hidden.
                    tv_repair_type.setText(bean.getRepairTypeName());
                    tv_contact.setText(bean.getContact());
                    tv_phone.setText(bean.getContactTelephone());
                    tv_des.setText(bean.getDes());
                    tv_time.setText(bean.getCreateTime());
                    // ReportConstant sets the status view from the record's state value.
                    ReportConstant.setReportTextViewState(tv_status, bean.getState());
                    scrollView.setVisibility(View.VISIBLE);
                    if (attachments != null && attachments.size() > 0) {
                        ll_pics.setVisibility(View.VISIBLE);
                        // Three columns with vertical scrolling turned off, so the grid scrolls
                        // with scrollView.
                        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 3) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                        ComplainDetailPicsRVAdapter adapter = new ComplainDetailPicsRVAdapter(attachments);
                        recyclerView.setAdapter(adapter);
                        // Opens PreviewActivity with every attachment URL in order and the tapped
                        // position, so the preview starts on the tapped image.
                        adapter.setOnItemClickListener((adapter1, view, position) -> {
                            Intent intent = new Intent(_mActivity, PreviewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bundle = new Bundle();
                            ArrayList<String> datas = new ArrayList<>();
                            for (int i = 0; i < adapter1.getData().size(); i++) {
                                datas.add(((ComplainBean.AttchmentVoBean) adapter1.getData().get(i)).getUrl());
                            }
                            bundle.putStringArrayList("picsList", datas);
                            intent.putExtra("pics", bundle);
                            intent.putExtra("position", position);
                            _mActivity.startActivity(intent);
                        });
                    } else {
                        ll_pics.setVisibility(View.GONE);
                    }
                }
            }, e -> {
                // A failed request ends the refresh and shows the error view, whose click retries.
                if (mPresenter != null) {
                    ptrFrameLayout.refreshComplete();
                    mStateManager.showError();
                }
            });
        }
    }
}
