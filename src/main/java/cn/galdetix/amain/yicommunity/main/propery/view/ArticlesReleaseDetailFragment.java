/*
 * Shows the detail of one release request, identified by fid. onCreateView binds the views.
 * onViewCreated then sets up the toolbar and a four-column picture grid, and sends a "detail"
 * request through ArticlesReleasePresenter. The presenter answers through start, which fills the
 * text fields, gives the picture list to ArticlesReleaseDetailRVAdapter and sets the approval
 * section by status code. Tapping a picture opens PreviewActivity with every picture URL and the
 * tapped position. The views must be bound before initData runs, because both the request setup
 * and the response handling write to them.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.propery.bean.ArticlesReleaseDetailBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.RequestPropertyBean;
import cn.galdetix.amain.yicommunity.main.propery.contract.ArticlesReleaseContract;
import cn.galdetix.amain.yicommunity.main.propery.presenter.ArticlesReleasePresenter;

import java.util.ArrayList;

public class ArticlesReleaseDetailFragment extends BaseFragment<ArticlesReleaseContract.Presenter> implements ArticlesReleaseContract.View {
    public static final String TAG = ArticlesReleaseDetailFragment.class.getSimpleName();
    private Toolbar toolbar;
    private TextView toolbarTitle;

    /**
     * 动态申请ID
     */
    private String fid;
    private RecyclerView recyclerView;
    private TextView tv_request_time, tv_request_member, tv_request_phone, tv_approve_status, tv_approver, tv_approve_time, tv_proprietor_info, tv_home_addr, tv_explain;
    /**
     * Rows that hold the approver and approval time; start hides them for status 0 and shows them
     * for 1 and 2.
     */
    private LinearLayout ll_approver, ll_approve_time;
    private ArticlesReleaseDetailRVAdapter adapter;
    private ImageView iv_approve_status;

    /**
     * The fid is stored on the instance and in the arguments, and later sent as the fid of the "detail" request.
     */
    public static ArticlesReleaseDetailFragment newInstance(String fid) {
        ArticlesReleaseDetailFragment fragment = new ArticlesReleaseDetailFragment();
        fragment.fid = fid;
        Bundle args = new Bundle();
        args.putString("fid", fid);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected ArticlesReleaseContract.Presenter createPresenter() {
        // The presenter gets this fragment as its view, so replies to the detail request come back
        // through start and error.
        return new ArticlesReleasePresenter(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToParent false because the fragment manager adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.fragment_articles_release_detail, container, false);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbar = view.findViewById(R.id.toolbar);
        tv_request_time = view.findViewById(R.id.tv_request_time);
        tv_request_member = view.findViewById(R.id.tv_request_member);
        tv_request_phone = view.findViewById(R.id.tv_request_phone);
        tv_approve_status = view.findViewById(R.id.tv_approve_status);
        ll_approver = view.findViewById(R.id.ll_approver);
        tv_approver = view.findViewById(R.id.tv_approver);
        ll_approve_time = view.findViewById(R.id.ll_approve_time);
        tv_approve_time = view.findViewById(R.id.tv_approve_time);
        iv_approve_status = view.findViewById(R.id.iv_approve_status);
        tv_proprietor_info = view.findViewById(R.id.tv_proprietor_info);
        tv_home_addr = view.findViewById(R.id.tv_home_addr);
        tv_explain = view.findViewById(R.id.tv_explain);
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initData creates the adapter that initListener then attaches a
        // listener to, so swapping those two calls would use a null adapter.
        initToolbar(toolbar);
        initData();
        initListener();
    }

    protected void initToolbar(Toolbar toolbar) {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("详情");
    }

    private void initData() {
        // Four spans match the cell width the adapter computes, a quarter of the grid width.
        // Vertical scrolling is turned off so the grid never scrolls on its own.
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter keeps the RecyclerView so it can size each cell from the grid's width.
        adapter = new ArticlesReleaseDetailRVAdapter(recyclerView);
        recyclerView.setAdapter(adapter);

        RequestPropertyBean request = new RequestPropertyBean();
        request.setToken(Constants.token());
        RequestPropertyBean.BusinessParamsBean businessParamsBean = new RequestPropertyBean.BusinessParamsBean();
        businessParamsBean.setAction("detail");
        // Only newInstance sets the fid field. If the system recreates the fragment, the field
        // starts as null, so fid is read back from the arguments, which are kept.
        if (fid == null && getArguments() != null) {
            fid = getArguments().getString("fid");
        }
        businessParamsBean.setFid(fid);
        request.setBusinessParams(businessParamsBean);
        // The reply arrives asynchronously in start on success or in error on failure.
        mPresenter.requestArticlesReleaseDetail(request);
    }

    private void initListener() {


        // Child clicks open PreviewActivity with the tapped index under "position".
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            Intent intent = new Intent(_mActivity, PreviewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            intent.putExtra("pics", bundle);
            intent.putExtra("position", position);
            _mActivity.startActivity(intent);
        });
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void start(Object response) {
        super.start(response);
        // The loading indicator is dismissed for every response, before the type check.
        dismissLoading();
        if (response instanceof ArticlesReleaseDetailBean) {
            ArticlesReleaseDetailBean.DataBean bean = ((ArticlesReleaseDetailBean) response).getData();

            // If the response has no data part, every view keeps its layout default.
            if (bean != null) {
                tv_request_time.setText(bean.getCreateTime());
                tv_request_member.setText(bean.getName());
                tv_request_phone.setText(bean.getPhoneNo());
                // The owner's name and phone are joined with two spaces into one line.
                tv_proprietor_info.setText(bean.getInhabitantName() + "  " + bean.getInhabitantPhoneNo());
                tv_home_addr.setText(bean.getHouseInfo());
                tv_explain.setText(bean.getDes());
                // This replaces the grid's data with the picture list, and the rows follow its
                // size; for example, 6 pictures give one row of 4 and one row of 2.
                adapter.setNewData(bean.getPics());
                // The listener is set again on each response and captures this bean, so a preview
                // always shows the pictures of the latest response.
                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    Intent intent = new Intent(_mActivity, PreviewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Bundle bundle = new Bundle();

                    // URLs are gathered in list order when the picture is tapped, so the tapped
                    // position points to the same picture in the preview list.
                    ArrayList<String> picsUrls=new ArrayList<>();
                    for(int i=0;i<bean.getPics().size();i++){
                        picsUrls.add(bean.getPics().get(i).getUrl());
                    }
                    bundle.putStringArrayList("picsList", picsUrls);

                    intent.putExtra("pics", bundle);
                    intent.putExtra("position", position);
                    _mActivity.startActivity(intent);
                });
                // Status 0 hides the approver and approval-time rows. Statuses 1 and 2 fill and
                // show both rows, each with its own label and icon. Any other value leaves the
                // section as it was.
                switch (bean.getStatus()) {
                    case 0:
                        tv_approve_status.setText("待处理");
                        ll_approver.setVisibility(View.GONE);
                        ll_approve_time.setVisibility(View.GONE);
                        iv_approve_status.setImageResource(R.drawable.ic_articles_release_wait);
                        break;
                    case 1:
                        tv_approve_status.setText("同意放行");
                        tv_approver.setText(bean.getApprover());
                        ll_approver.setVisibility(View.VISIBLE);
                        tv_approve_time.setText(bean.getApproveTime());
                        ll_approve_time.setVisibility(View.VISIBLE);
                        iv_approve_status.setImageResource(R.drawable.ic_articles_release_agree);
                        break;

                    case 2:
                        tv_approve_status.setText("拦截检查");
                        tv_approver.setText(bean.getApprover());
                        ll_approver.setVisibility(View.VISIBLE);
                        tv_approve_time.setText(bean.getApproveTime());
                        ll_approve_time.setVisibility(View.VISIBLE);
                        iv_approve_status.setImageResource(R.drawable.ic_articles_release_disagree);
                        break;
                    default:
                        break;
                }

            }
        }
    }

    @Override
    public void error(String errorMessage) {
        // Failure handling is left entirely to BaseFragment.
        super.error(errorMessage);
    }

}
