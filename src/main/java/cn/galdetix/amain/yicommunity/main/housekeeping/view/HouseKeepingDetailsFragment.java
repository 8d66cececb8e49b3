/*
 * Loads one housekeeping commodity by fid and shows its price, title, payment count, merchant
 * block, latest comment, service texts and a banner. onViewCreated sends a details request through
 * the presenter. The reply arrives in responseHouseKeepingDetails, which stores it in
 * responseDetails and fills the views. That stored bean then feeds three click handlers, which
 * open the merchant page, the full comment list or the order form with values taken from it.
 * onRefresh is empty, so nothing is fetched again after the first load.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingDetailsBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingDetailsBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingDetailsContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.presenter.HouseKeepingDetailsPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：家政服务商品详情界面
 */

public class HouseKeepingDetailsFragment extends BaseFragment<HouseKeepingDetailsContract.Presenter> implements HouseKeepingDetailsContract.View {
    private static final String TAG = HouseKeepingDetailsFragment.class.getSimpleName();

    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView toolbarMenu;

    //初始界面控件
    private Banner banner;
    private TextView tv_title_name;
    private TextView tv_price;
    private TextView tv_payment;

    private LinearLayout ll_business_info;
    private TextView tv_business_info;
    private ImageView iv_logo;

    private TextView tv_company;
    private TextView tv_approve_state;
    private TextView tv_phone;
    private TextView tv_address;

    private TextView tv_comment;
    private ImageView iv_user_head;
    private TextView tv_user_name;
    private RatingBar rb_star;

    private LinearLayout ll_comment_more_not_have;
    private LinearLayout ll_comment_more;
    private TextView tv_comment_more;
    private TextView tv_content;

    private TextView tv_service_advantages;
    private TextView tv_service_flow;
    private TextView tv_service_time_reference;
    private TextView tv_service_overlay_areae;
    private Button bt_reservation;

    /**
     * Commodity fid from the arguments; it is sent once, as commodityFid, in initData.
     */
    private String mFid;

    /**
     * Null until the details reply arrives. The click handlers take the merchant bean, fid and
     * price from it rather than from mFid.
     */
    private HouseKeepingDetailsBean.DataBean responseDetails;

    /**
     * Stores the fid under the "fid" key that onCreate reads back.
     */
    public static HouseKeepingDetailsFragment newInstance(String fid) {
        HouseKeepingDetailsFragment fragment = new HouseKeepingDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read without a null check, so the fragment is expected to be created
        // through newInstance.
        this.mFid = getArguments().getString("fid");
    }

    @NonNull
    @Override
    protected HouseKeepingDetailsContract.Presenter createPresenter() {
        return new HouseKeepingDetailsPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_housekeeping_details, container, false);

        //初始化控件
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        tvTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbarMenu = (TextView) view.findViewById(R.id.toolbar_menu);

        banner = (Banner) view.findViewById(R.id.banner);
        tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_payment = (TextView) view.findViewById(R.id.tv_payment);

        ll_business_info = (LinearLayout) view.findViewById(R.id.ll_business_info);
        tv_business_info = (TextView) view.findViewById(R.id.tv_business_info);
        iv_logo = (ImageView) view.findViewById(R.id.iv_logo);

        tv_company = (TextView) view.findViewById(R.id.tv_company);
        tv_approve_state = (TextView) view.findViewById(R.id.tv_approve_state);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_address = (TextView) view.findViewById(R.id.tv_address);

        tv_comment = (TextView) view.findViewById(R.id.tv_comment);
        iv_user_head = (ImageView) view.findViewById(R.id.iv_user_head);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        rb_star = (RatingBar) view.findViewById(R.id.rb_star);

        ll_comment_more_not_have = (LinearLayout) view.findViewById(R.id.ll_comment_more_not_have);
        ll_comment_more = (LinearLayout) view.findViewById(R.id.ll_comment_more);
        tv_comment_more = (TextView) view.findViewById(R.id.tv_comment_more);
        tv_content = (TextView) view.findViewById(R.id.tv_content);

        tv_service_advantages = (TextView) view.findViewById(R.id.tv_service_advantages);
        tv_service_flow = (TextView) view.findViewById(R.id.tv_service_flow);
        tv_service_time_reference = (TextView) view.findViewById(R.id.tv_service_time_reference);
        tv_service_overlay_areae = (TextView) view.findViewById(R.id.tv_service_overlay_areae);

        bt_reservation = (Button) view.findViewById(R.id.bt_reservation);

        //动态设置Banner的宽高。
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Gives the banner full width and a height of two thirds of the screen width. For example,
        // a width of 1080 px gives 1080 * 50 / 75 = 720 px; the multiply runs before the integer
        // divide, so truncation happens only once. These are RelativeLayout params, so the
        // banner's parent is expected to be a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 50 / 75);
        banner.setLayoutParams(params);
        // Waits 4000 ms between slides.
        banner.setDelayTime(4000);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initData();
        initListener();
    }


    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        tvTitle.setText("商品详情");
    }

    private void initData() {
        // Builds a request with action "details" for mFid; the reply comes back through
        // responseHouseKeepingDetails.
        RequestHouseKeepingDetailsBean request = new RequestHouseKeepingDetailsBean();
        request.setToken(Constants.token());

        RequestHouseKeepingDetailsBean.BusinessParamsBean businessParamsBean = new RequestHouseKeepingDetailsBean.BusinessParamsBean();
        businessParamsBean.setAction("details");
        businessParamsBean.setCommodityFid(mFid);
        request.setBusinessParams(businessParamsBean);

        mPresenter.requestHouseKeepingDetails(request);
    }

    private void initListener() {
        // responseDetails is set only in responseHouseKeepingDetails, so these handlers ignore
        // taps until the details have arrived.
        ll_business_info.setOnClickListener(v -> {
            if (responseDetails != null) {
                start(HouseKeepingMerchantFragment.newInstance(responseDetails.getMerchantApiBean()));
            }
        });
        ll_comment_more.setOnClickListener(v -> {
            if (responseDetails != null) {
                start(HouseKeepingCommentListFragment.newInstance(responseDetails.getFid()));
            }
        });
        // Passes the price shown on the form and the commodity fid.
        bt_reservation.setOnClickListener(v -> {
            if (responseDetails != null) {
                start(HouseKeepingOrderFragment.newInstance(responseDetails.getCommodityPrice(), responseDetails.getFid()));//跳转到‘家政服务预约界面’
            }
        });
    }

    @Override
    public void onRefresh() {

    }


    @Override
    public void start(Object response) {

    }

    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
    }

    //刷新轮播图
    private void refreshBanner(List<String> bannerImages) {
        // Sets a loader that draws each banner path through Glide with the loading placeholder and
        // error drawable, then applies style 1, sets the images and starts autoplay. The loader is
        // set before start so the images have a way to be drawn.
        this.banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(path).apply(new RequestOptions().placeholder(R.drawable.ic_img_loading)).apply(new RequestOptions().error(R.drawable.ic_img_error)).into(imageView);
            }
        })
                .setBannerStyle(1)
                .setImages(bannerImages)
                .isAutoPlay(true)
                .start();
    }

    @Override
    public void responseHouseKeepingDetails(HouseKeepingDetailsBean.DataBean response) {
        this.responseDetails = response;

        // The price gets a ¥ prefix and the pay count gets the suffix 人付款. For example, price 88
        // with 12 payers shows ¥88 and 12人付款.
        tv_price.setText("¥" + response.getCommodityPrice());
        tv_title_name.setText(response.getCommodityTitle());
        tv_payment.setText(response.getPayNo() + "人付款");


        // Without a merchant bean the merchant rows keep their layout text.
        if (response.getMerchantApiBean() != null) {
            tv_company.setText(response.getMerchantApiBean().getMerchantName());

            /**
             * 认证状态，0为未认证，1为已认证，其他为认证不通过
             */
            int approveState = response.getMerchantApiBean().getApproveState();
            // Approve state 1 shows 已认证, 0 shows 未认证, and every other value, such as 2 or -1,
            // shows 认证不通过.
            tv_approve_state.setText(approveState == 1 ? "已认证" : (approveState == 0 ? "未认证" : "认证不通过"));

            tv_phone.setText(response.getMerchantApiBean().getContactWay());
            tv_address.setText(response.getMerchantApiBean().getAddress());
        }


        // Shows either the no-comment placeholder or the comment preview; each branch hides the
        // other layout, so only one is ever visible.
        if (response.getCommentApiBean() != null) {
            ll_comment_more_not_have.setVisibility(View.GONE);
            ll_comment_more.setVisibility(View.VISIBLE);
            tv_user_name.setText(response.getCommentApiBean().getName());

            int level = response.getCommentApiBean().getStarLevel();
            rb_star.setRating(level);
            // Uses the same label rule as the comment list: 0 and 1 have their own labels, and any
            // other level shows 好评.
            tv_comment.setText(level == 0 ? "差评" : (level == 1 ? "中评" : "好评"));
            tv_content.setText(response.getCommentApiBean().getContent());

        } else {
            ll_comment_more_not_have.setVisibility(View.VISIBLE);
            ll_comment_more.setVisibility(View.GONE);
        }

        tv_service_advantages.setText(response.getCommodityMerit());
        tv_service_flow.setText(response.getCommodityServiceFlow());
        tv_service_time_reference.setText(response.getDuration());
        tv_service_overlay_areae.setText(response.getCoverageArea());

        //商户头像
        if (response.getMerchantApiBean() != null && !response.getMerchantApiBean().getIcons().isEmpty()) {
            // Only the first icon in the merchant's list becomes the logo. With no merchant, or an
            // empty list, the logo from the layout stays.
            Glide.with(iv_logo.getContext()).load(response.getMerchantApiBean().getIcons().get(0)).apply(new RequestOptions().error(R.drawable.ic_default_img_120px).placeholder(R.drawable.ic_default_img_120px)).into(iv_logo);
        }

        //评论用户头像
        if (response.getCommentApiBean() != null && !response.getCommentApiBean().getHeadUrl().isEmpty()) {
            // Loaded only when a comment exists and its headUrl is not empty, and circle-cropped
            // like the avatars in the comment list.
            Glide.with(iv_user_head.getContext()).load(response.getCommentApiBean().getHeadUrl()).apply(new RequestOptions().error(R.drawable.ic_default_img_120px).placeholder(R.drawable.ic_default_img_120px).circleCrop()).into(iv_user_head);
        }


        // The banner receives a one-item list holding the commodity's single url, so it shows one
        // slide.
        List<String> urls = new ArrayList<>();
        urls.add(response.getUrl());
        refreshBanner(urls);
    }
}
