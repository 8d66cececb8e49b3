/*
 * Shows one housekeeping service order and lets the customer move it to its next status. The order
 * fid and an optional news id come in as arguments and go into a details request once the view
 * exists. The contract callback responseHouseKeepingOrderDetails fills the views, caches the order
 * and calls showOrderType, which sets the status texts and the label of the action button. The
 * action button either opens the comment screen for a finished order or, after a confirmation
 * dialog, sends a status update. The target status of that update is kept in a field so the
 * success callback can apply it without reloading.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingOrderDetailsBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingOrderDetailsBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingUpdateOrderBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingOrderDetailsContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.presenter.HouseKeepingOrderDetailsPresenter;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 预约订单详情
 */
public class HouseKeepingOrderDetailsFragment extends BaseFragment<HouseKeepingOrderDetailsContract.Presenter> implements HouseKeepingOrderDetailsContract.View {
    public static final String TAG = HouseKeepingOrderDetailsFragment.class.getSimpleName();
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM_FID = "fid";
    private static final String ARG_PARAM_newsId = "mNewsId";

    private TextView toolbarTitle;
    private Toolbar toolbar;
    private ScrollView sv;
    private TextView tv_service_time;
    private TextView tv_order_address;
    private TextView tv_contacts;
    private TextView tv_time;
    private TextView tv_statu;
    private ImageView iv_icon;
    private TextView tv_title;
    private TextView tv_price;
    private RelativeLayout rl_open_commodity;
    private TextView tv_num;
    private TextView tv_postage;
    private TextView tv_total_piece;
    private TextView tv_total_price;
    private LinearLayout ll_business_info;
    private TextView tv_business_info;
    private ImageView iv_logo;
    private TextView tv_company;
    private TextView tv_approve_state;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_leave_word;
    private TextView tv_order_number;
    private TextView tv_order_time;
    private TextView tv_order_result;
    private Button btn_update_order;
    private Button btn_contact;

    private String fid;
    private String mNewsId;
    /**
     * Null until the details response arrives; every click listener returns early while it is
     * null, because users can tap before the request completes.
     */
    private HouseKeepingOrderDetailsBean.DataBean responseDetails;
    /**
     * -1 until an update is sent. It is set just before the update request is sent and read again
     * in responseHouseKeepingUpdateOrder, so it always holds the last requested target type.
     */
    private int updateOrderType = -1;//更新的 type

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param fid     order fid.
     * @param mNewsId news id, may be empty.
     * @return A new instance of fragment HouseKeepingOrderDetailsFragment.
     */
    public static HouseKeepingOrderDetailsFragment newInstance(String fid, String mNewsId) {
        // Values go into the arguments Bundle rather than fields because the framework keeps
        // fragment arguments across recreation, and onCreate reads them from there.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_FID, fid);
        args.putString(ARG_PARAM_newsId, mNewsId);
        HouseKeepingOrderDetailsFragment fragment = new HouseKeepingOrderDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires that the fragment was built through newInstance; without arguments
        // getArguments() returns null and this line throws.
        fid = getArguments().getString(ARG_PARAM_FID);
        mNewsId = getArguments().getString(ARG_PARAM_newsId);
    }

    @Override
    @NonNull
    protected HouseKeepingOrderDetailsContract.Presenter createPresenter() {
        // The presenter receives this fragment as its view, so its results come back through the
        // response methods below.
        return new HouseKeepingOrderDetailsPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_housekeeping_order_details, container, false);

        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbar = view.findViewById(R.id.toolbar);
        sv = view.findViewById(R.id.sv);
        tv_service_time = view.findViewById(R.id.tv_service_time);
        tv_order_address = view.findViewById(R.id.tv_order_address);
        tv_contacts = view.findViewById(R.id.tv_contacts);
        tv_time = view.findViewById(R.id.tv_time);
        tv_statu = view.findViewById(R.id.tv_statu);
        iv_icon = view.findViewById(R.id.iv_icon);
        tv_title = view.findViewById(R.id.tv_title);
        tv_price = view.findViewById(R.id.tv_price);
        rl_open_commodity = view.findViewById(R.id.rl_open_commodity);
        tv_num = view.findViewById(R.id.tv_num);
        tv_postage = view.findViewById(R.id.tv_postage);
        tv_total_piece = view.findViewById(R.id.tv_total_piece);
        tv_total_price = view.findViewById(R.id.tv_total_price);
        ll_business_info = view.findViewById(R.id.ll_business_info);
        tv_business_info = view.findViewById(R.id.tv_business_info);
        iv_logo = view.findViewById(R.id.iv_logo);
        tv_company = view.findViewById(R.id.tv_company);
        tv_approve_state = view.findViewById(R.id.tv_approve_state);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_address = view.findViewById(R.id.tv_address);
        tv_leave_word = view.findViewById(R.id.tv_leave_word);
        tv_order_number = view.findViewById(R.id.tv_order_number);
        tv_order_time = view.findViewById(R.id.tv_order_time);
        tv_order_result = view.findViewById(R.id.tv_order_result);
        btn_update_order = view.findViewById(R.id.btn_update_order);
        btn_contact = view.findViewById(R.id.btn_contact);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view lookups in onCreateView. initData sends the request before the
        // listeners exist, which is harmless because results land in responseDetails, and each
        // listener reads that field only when clicked.
        initToolbar();
        initData();
        initListener();
    }

    private void initListener() {
        ll_business_info.setOnClickListener(v -> {
            if (responseDetails == null) {
                return;
            }
            // Opens the merchant page with the merchant object taken from the loaded order.
            start(HouseKeepingMerchantFragment.newInstance(responseDetails.getMerchantApiBean()));
        });
        btn_update_order.setOnClickListener(v -> {
            if (responseDetails == null) {
                return;
            }
            // Captured at click time, so the dialog lambda below uses the status shown when the
            // button was pressed, not a later one.
            int type = responseDetails.getOrderType();
            // Status 3 (service finished) leads to the comment screen instead of a status update.
            // Request code 200 pairs with the result check in onFragmentResult.
            if (type == 3) {
                startForResult(HouseKeepingCommentFragment.newInstance(responseDetails.getCommodityFid(), responseDetails.getOrderFid(), responseDetails.getCommodityUrl()), 200);
            } else {
                new AlertDialog.Builder(_mActivity)
                        .setTitle("提示")
                        .setMessage("确定" + btn_update_order.getText() + "吗？")
                        .setPositiveButton("确定", (dialog, which) -> {
                            RequestHouseKeepingUpdateOrderBean request = new RequestHouseKeepingUpdateOrderBean();
                            request.setToken(Constants.token());
                            RequestHouseKeepingUpdateOrderBean.BusinessParamsBean businessParamsBean = new RequestHouseKeepingUpdateOrderBean.BusinessParamsBean();
                            businessParamsBean.setAction("updateOrderType");
                            // The update targets the fid passed in as an argument, not the order
                            // fid from the response.
                            businessParamsBean.setOrderFid(fid);

                            // Maps the current status to the next one: 0 (awaiting acceptance)
                            // goes to 4 (closed), which is the cancel action; 1 goes to 2; any
                            // other value goes to 3. For example, status 1 shows "确认上门", and
                            // confirming it sends type 2.
                            updateOrderType = (type == 0) ? 4 : (type == 1) ? 2 : 3;
                            businessParamsBean.setType(updateOrderType);
                            request.setBusinessParams(businessParamsBean);
                            mPresenter.requestHouseKeepingUpdateOrder(request);
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        btn_contact.setOnClickListener(v -> {
            // Nothing happens before details load or when the merchant or its contact number is
            // missing.
            if (responseDetails == null || responseDetails.getMerchantApiBean() == null || TextUtils.isEmpty(responseDetails.getMerchantApiBean().getContactWay())) {
                return;
            }
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + responseDetails.getMerchantApiBean().getContactWay())));
        });
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("预约详情");
        // Tapping the toolbar scrolls the details back to the top. post queues the scroll on the
        // view's message queue so it runs after any pending layout.
        toolbar.setOnClickListener(v -> {
            sv.post(() -> sv.fullScroll(ScrollView.FOCUS_UP));
        });
    }

    private void initData() {
        RequestHouseKeepingOrderDetailsBean request = new RequestHouseKeepingOrderDetailsBean();
        request.setToken(Constants.token());
        RequestHouseKeepingOrderDetailsBean.BusinessParamsBean businessParamsBean = new RequestHouseKeepingOrderDetailsBean.BusinessParamsBean();
        businessParamsBean.setAction("details");
        businessParamsBean.setOrderFid(fid);
        // The news id is added only when non-empty; otherwise the request carries just the action
        // and the order fid.
        if (!TextUtils.isEmpty(mNewsId)) {
            businessParamsBean.setNewsId(mNewsId);
        }
        request.setBusinessParams(businessParamsBean);
        mPresenter.requestHouseKeepingOrderDetails(request);
    }

    @Override
    public void start(Object response) {
        super.start(response);
    }

    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void responseHouseKeepingOrderDetails(HouseKeepingOrderDetailsBean.DataBean response) {
        // Cached first so the click listeners can act on this order as soon as the views are
        // filled.
        responseDetails = response;
        tv_service_time.setText(response.getStartTime());
        tv_order_address.setText(response.getAddress());
        tv_contacts.setText(response.getName());
        tv_title.setText(response.getCommodityTitle());
        tv_price.setText("¥" + response.getCommodityPrice());
        // Without a merchant object, the merchant views keep whatever the layout set.
        if (response.getMerchantApiBean() != null) {
            tv_company.setText(response.getMerchantApiBean().getMerchantName());
            int approveState = response.getMerchantApiBean().getApproveState();
            // 1 shows certified, 0 shows not certified, and any other value shows certification
            // failed.
            tv_approve_state.setText(approveState == 1 ? "已认证" : (approveState == 0) ? "未认证" : "认证不通过");
            tv_phone.setText(response.getMerchantApiBean().getContactWay());
            tv_address.setText(response.getMerchantApiBean().getAddress());
        }
        tv_leave_word.setText(response.getMessage());
        tv_order_number.setText(response.getOrderNo());
        tv_order_time.setText(response.getCreateTime());
        // The default image serves as both the placeholder while loading and the fallback when the
        // load fails.
        Glide.with(_mActivity).load(response.getCommodityUrl()).apply(new RequestOptions().error(R.drawable.ic_default_img_120px).placeholder(R.drawable.ic_default_img_120px)).into(iv_icon);
        // Only the first merchant icon is used as the logo; an empty list leaves the logo
        // untouched.
        if (response.getMerchantApiBean() != null && !response.getMerchantApiBean().getIcons().isEmpty()) {
            Glide.with(_mActivity).load(response.getMerchantApiBean().getIcons().get(0)).apply(new RequestOptions().error(R.drawable.ic_default_img_120px).placeholder(R.drawable.ic_default_img_120px)).into(iv_logo);
        }
        /*
         *   待接单	0
         *   待服务	1
         *   服务中	2
         *   服务完成	3
         *   服务关闭	4
         *   订单已评价	5
         * */
        showOrderType(response.getOrderType());
    }

    @Override
    public void responseHouseKeepingUpdateOrder(ResponseBean response) {
        /*
         * type:
         * 0->待接单
         * 1->待服务
         * 2->服务中
         * 3->服务完成
         * 4->服务关闭
         * 5->订单已评价
         * */
        ToastUtils.showToast(getContext(), btn_update_order.getText().toString() + "成功");
        // The toast above reads the button text before showOrderType relabels it. The requested
        // type is then written into the cached order without a reload, so the next click starts
        // from it. For example, after "确认上门" succeeds, the status becomes 2, the button reads
        // "确认验收", and the next confirmation sends 3.
        responseDetails.setOrderType(updateOrderType);
        showOrderType(updateOrderType);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        /*
         * HouseKeepingCommentFragment 评论返回
         * */
        if (resultCode == 200) {
            // A result code of 200 from the comment screen switches the display to status 5. The
            // cached order keeps status 3, but status 5 hides the action button, so that stale
            // value is not offered again.
            showOrderType(5);
        }
    }

    private void showOrderType(int type) {
        /*
         *   待接单	0
         *   待服务	1
         *   服务中	2
         *   服务完成	3
         *   服务关闭	4
         *   订单已评价	5
         * 客户端的
         * 确认上门  确认验收  评   价
         * */
        switch (type) {
            // Each status sets the same text in both status views and relabels the action button;
            // the confirmation dialog builds its message from this label.
            case 0:
                tv_statu.setText("待接单");
                tv_order_result.setText("待接单");
                btn_update_order.setText("取消订单");
                break;
            case 1:
                tv_statu.setText("待服务");
                tv_order_result.setText("待服务");
                btn_update_order.setText("确认上门");
                break;
            case 2:
                tv_statu.setText("服务中");
                tv_order_result.setText("服务中");
                btn_update_order.setText("确认验收");
                break;
            case 3:
                tv_statu.setText("服务完成");
                tv_order_result.setText("服务完成");
                btn_update_order.setText("去 评 价");
                break;
            case 4:
                tv_statu.setText("服务关闭");
                tv_order_result.setText("服务关闭");
                // Statuses 4 and 5 hide the button. No case makes it visible again, so it stays
                // hidden for the rest of this view's life.
                btn_update_order.setVisibility(View.GONE);
                break;
            case 5:
                tv_statu.setText("订单已评价");
                tv_order_result.setText("订单已评价");
                btn_update_order.setVisibility(View.GONE);
                break;
            // Unknown values leave the previous texts and button state as they were.
            default:
                break;
        }
    }
}
