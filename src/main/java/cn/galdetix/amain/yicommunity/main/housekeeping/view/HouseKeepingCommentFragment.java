/*
 * Lets the user rate a housekeeping commodity, submit a comment, and then mark the related order.
 * Arguments from newInstance are read in onCreate. The toolbar's submit text calls addComment,
 * which builds an addComment request and hands it to the presenter. The presenter's reply arrives
 * in responseHouseKeepingComment, which sends an updateOrderType request for the order fid.
 * responseHouseKeepingUpdateOrder then returns result code 200 with an empty bundle and pops the
 * screen, so the order update is only sent after a comment response comes back.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingCommentBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingUpdateOrderBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingCommentContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.presenter.HouseKeepingCommentPresenter;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 功能：家政服务添加评论界面
 */

public class HouseKeepingCommentFragment extends BaseFragment<HouseKeepingCommentContract.Presenter> implements HouseKeepingCommentContract.View {
    /**
     * Public tag built from the class's simple name, so other screens can refer to this fragment
     * by a stable string.
     */
    public static final String TAG = HouseKeepingCommentFragment.class.getSimpleName();

    private Toolbar toolbar;
    private TextView toolbarMenu;
    private TextView toolbarTitle;

    private ImageView iv_icon;
    private RadioGroup rg_level;
    private RadioButton rb_level_good;
    private RadioButton rb_level_mid;
    private RadioButton rb_level_bad;
    private EditText et_comment_content;

    /**
     * Commodity fid, sent as commodityFid in the comment request.
     */
    private String fid;
    /**
     * Order fid, used only by the follow-up order update after the comment request returns.
     */
    private String OrderFid;
    /**
     * Image URL that initData loads into iv_icon.
     */
    private String commodityUrl;

    /**
     * Stores the three values under the same keys onCreate reads back, so the keys here and there
     * must stay identical.
     */
    public static HouseKeepingCommentFragment newInstance(String fid, String OrderFid, String commodityUrl) {
        Bundle args = new Bundle();
        args.putString("fid", fid);
        args.putString("OrderFid", OrderFid);
        args.putString("commodityUrl", commodityUrl);
        HouseKeepingCommentFragment fragment = new HouseKeepingCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is read without a null check, so the fragment is expected to be created
        // through newInstance.
        fid = getArguments().getString("fid");
        OrderFid = getArguments().getString("OrderFid");
        commodityUrl = getArguments().getString("commodityUrl");
    }

    @NonNull
    @Override
    protected HouseKeepingCommentContract.Presenter createPresenter() {
        return new HouseKeepingCommentPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_housekeeping_comment, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbarMenu = (TextView) view.findViewById(R.id.toolbar_menu);

        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        rg_level = (RadioGroup) view.findViewById(R.id.rg_level);
        rb_level_good = (RadioButton) view.findViewById(R.id.rb_level_good);
        rb_level_mid = (RadioButton) view.findViewById(R.id.rb_level_mid);
        rb_level_bad = (RadioButton) view.findViewById(R.id.rb_level_bad);
        et_comment_content = (EditText) view.findViewById(R.id.et_comment_content);

        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This setup runs here rather than in onCreate because it needs the views that
        // onCreateView has just looked up.
        initToolbar();
        initData();
        initListener();
    }

    private void initListener() {

    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("评价");
        toolbarMenu.setText("提交");
        toolbarMenu.setOnClickListener(v -> {
            addComment();
        });
    }

    private void initData() {
        // Clicking the good button checks it, so a fresh screen starts with a good rating
        // selected.
        rb_level_good.performClick();

        // Glide shows the loading drawable while fetching and the error drawable if loading the
        // commodity image fails.
        Glide.with(getContext()).load(commodityUrl).apply(new RequestOptions().error(R.drawable.ic_img_error).placeholder(R.drawable.ic_img_loading)).into(iv_icon);
    }

    //添加评论
    private void addComment() {

        /**
         * 星级，0为差评，1为中评，2为好评
         */
        int level = -1;

        // Maps the checked button to the star level the request carries: good is 2, mid is 1, bad
        // is 0. Because initData pre-checks good, the warning branch runs only when no button is
        // checked, and it returns before any request is built.
        if (rg_level.getCheckedRadioButtonId() == R.id.rb_level_good) {
            level = 2;
        } else if (rg_level.getCheckedRadioButtonId() == R.id.rb_level_mid) {
            level = 1;
        } else if (rg_level.getCheckedRadioButtonId() == R.id.rb_level_bad) {
            level = 0;
        } else {
            DialogHelper.warningSnackbar(getView(), "请选择评价！");
            return;
        }

        RequestHouseKeepingCommentBean request = new RequestHouseKeepingCommentBean();
        request.setToken(Constants.token());

        RequestHouseKeepingCommentBean.BusinessParamsBean businessParamsBean = new RequestHouseKeepingCommentBean.BusinessParamsBean();
        businessParamsBean.setAction("addComment");
        businessParamsBean.setCommodityFid(fid);
        businessParamsBean.setStarLevel(level);
        // The text is sent exactly as typed, including an empty string when nothing was written.
        businessParamsBean.setContent(et_comment_content.getText().toString());
        request.setBusinessParams(businessParamsBean);

        // The reply comes back through responseHouseKeepingComment, which starts the second
        // request.
        mPresenter.requestHouseKeepingComment(request);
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


    /**
     * Runs after the comment request returns. It ignores the response body and sends the order
     * update with the OrderFid argument and type 5.
     */
    @Override
    public void responseHouseKeepingComment(ResponseBean response) {
        //评论成功，发送修改状态请求
        RequestHouseKeepingUpdateOrderBean request = new RequestHouseKeepingUpdateOrderBean();
        request.setToken(Constants.token());

        RequestHouseKeepingUpdateOrderBean.BusinessParamsBean businessParamsBean = new RequestHouseKeepingUpdateOrderBean.BusinessParamsBean();
        businessParamsBean.setAction("updateOrderType");
        businessParamsBean.setOrderFid(OrderFid);
        businessParamsBean.setType(5);
        request.setBusinessParams(businessParamsBean);

        // The reply arrives in responseHouseKeepingUpdateOrder, the last step of the chain.
        mPresenter.requestHouseKeepingUpdateOrder(request);
    }

    @Override
    public void responseHouseKeepingUpdateOrder(ResponseBean response) {
        //修改订单状态成功，反馈结果给上一界面，然后退出当前界面
        setFragmentResult(200, new Bundle());
        // The result is set before pop so the previous screen can receive code 200 once this one
        // closes.
        pop();
    }

}
