package cn.galdetix.amain.yicommunity.main.realty.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestHouseDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.UsedDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.UsedHouseDetailsContract;
import cn.galdetix.amain.yicommunity.main.realty.presenter.UsedHouseDetailsPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

/**
 * Loads one second-hand house by the id, and the optional news id, passed in its arguments. It
 * fills the page's text fields, tags, seller avatar and image carousel from the response. The flow
 * runs from onCreate, which reads the arguments, to onCreateView, which binds the views and sizes
 * the banner, to initData, which sends the details request. responseUsedDetails then fills the
 * screen. The seller phone is kept in contactWay, which the call button reads later.
 */
public class UsedHouseDetailsFragment extends BaseFragment<UsedHouseDetailsContract.Presenter> implements UsedHouseDetailsContract.View {

    private static final String TAG = UsedHouseDetailsFragment.class.getSimpleName();
    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView tvCity;
    private Banner banner;

    private TextView tv_title_name;
    private TextView tv_release_date;
    private TextView tv_price;
    private TextView tv_room;
    private TextView tv_area;
    private TextView tv_unit_price;
    private TextView tv_storey;
    private TextView tv_type;
    private TextView tv_orientation;
    private TextView tv_fitment_house;
    private TextView tv_time;
    private TextView tv_community_name;
    private TextView tv_feature;
    private TextView tv_mindset;
    private TextView tv_circum;
    private TextView tv_services;
    private TextView tv_seller_name;
    private TextView tv_seller_company;
    private UsedDetailsBean.DataBean responseDetails;

    private LinearLayout ll_call;
    /**
     * Starts empty, so the call button does nothing until a response supplies a non-empty phone
     * number.
     */
    private String contactWay = "";
    private ImageView iv_seller_head;
    /**
     * Listing id sent as the fid of the details request.
     */
    private String mId;
    private RecyclerView rv_tags;
    /**
     * Optional news id, added to the request only when it is not empty.
     */
    private String mNewsId;

    public static UsedHouseDetailsFragment newInstance(String id, String newsId) {
        // Both ids go into the arguments bundle, which Android keeps when the fragment is
        // recreated, so onCreate can read them back.
        UsedHouseDetailsFragment fragment = new UsedHouseDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mId", id);
        bundle.putString("mNewsId", newsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化数据
        mId = getArguments().getString("mId");
        mNewsId = getArguments().getString("mNewsId");
    }

    @NonNull
    @Override
    protected UsedHouseDetailsContract.Presenter createPresenter() {
        return new UsedHouseDetailsPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_realty_used_details, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        tvTitle = (TextView) view.findViewById(R.id.toolbar_title);
        tvCity = (TextView) view.findViewById(R.id.toolbar_menu);

        banner = (Banner) view.findViewById(R.id.banner);

        tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
        tv_release_date = (TextView) view.findViewById(R.id.tv_release_date);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_room = (TextView) view.findViewById(R.id.tv_room);
        tv_area = (TextView) view.findViewById(R.id.tv_area);
        tv_unit_price = (TextView) view.findViewById(R.id.tv_unit_price);
        tv_storey = (TextView) view.findViewById(R.id.tv_storey);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_orientation = (TextView) view.findViewById(R.id.tv_orientation);
        tv_fitment_house = (TextView) view.findViewById(R.id.tv_fitment_house);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_community_name = (TextView) view.findViewById(R.id.tv_community_name);
        tv_feature = (TextView) view.findViewById(R.id.tv_feature);
        tv_mindset = (TextView) view.findViewById(R.id.tv_mindset);
        tv_circum = (TextView) view.findViewById(R.id.tv_circum);
        tv_services = (TextView) view.findViewById(R.id.tv_services);
        tv_seller_name = (TextView) view.findViewById(R.id.tv_seller_name);
        tv_seller_company = (TextView) view.findViewById(R.id.tv_seller_company);
        rv_tags = (RecyclerView) view.findViewById(R.id.rv_tags);
        ll_call = (LinearLayout) view.findViewById(R.id.ll_call);
        iv_seller_head = (ImageView) view.findViewById(R.id.iv_seller_head);
        //轮播的高度按屏幕宽度动态计算
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        //设置宽高比（3：2）
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (width * 50 / 75));
        banner.setLayoutParams(params);
        //设置轮播时间
        banner.setDelayTime(4000);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        // The details request is sent once each time the view is created; nothing else on this
        // screen triggers it.
        initData();
        initListener();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        tvTitle.setText("二手房");
    }

    private void initData() {
        RequestHouseDetailsBean requestUsedDetails = new RequestHouseDetailsBean();
        requestUsedDetails.setToken(Constants.token());
        RequestHouseDetailsBean.BusinessParamsBean businessParamsBean = new RequestHouseDetailsBean.BusinessParamsBean();
        businessParamsBean.setAction("details");
        businessParamsBean.setFid(mId);
        // An empty or null news id is left out of the request entirely.
        if(!TextUtils.isEmpty(mNewsId)){
            businessParamsBean.setNewsId(mNewsId);
        }
        requestUsedDetails.setBusinessParams(businessParamsBean);
        // The result arrives in responseUsedDetails on success or in error on failure.
        mPresenter.requestUsedDetails(requestUsedDetails);
    }

    private void initListener() {
        tvCity.setOnClickListener(v -> {

        });
        ll_call.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(contactWay)) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactWay)));
            }
        });
    }

    @Override
    public void onRefresh() {
        String city = UserHelper.city;
    }

    @Override
    public void start(Object response) {

    }

    @Override
    public void error(String errorMessage) {
        // Errors get only the base class handling; no retry or empty state is shown here.
        super.error(errorMessage);
    }

    /**
     * Each call installs a Glide-based image loader, then sets style 1, the image list and
     * autoplay before start. The loading placeholder and the error image are applied as two
     * separate option sets.
     */
    private void refreshBanner(List<String> bannerImages) {
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(path)
                        .apply(new RequestOptions().placeholder(R.drawable.ic_img_loading))
                        .apply(new RequestOptions().error(R.drawable.ic_img_error))
                        .into(imageView);
            }
        })
                .setBannerStyle(1)
                .setImages(bannerImages)
                .isAutoPlay(true)
                .start();
    }

    /***************************************响应*************************************/

    @Override
    public void responseUsedDetails(UsedDetailsBean.DataBean response) {
        // Views are filled only while the presenter is non-null; otherwise the response is
        // ignored.
        if (mPresenter != null) {
            responseDetails = response;
            // Stored so the call button can dial the seller later.
            contactWay = response.getSellerPhone();
            tv_title_name.setText(response.getName());
            tv_release_date.setText(response.getReleaseDate());
            // Price is shown in 万 and unit price in 元/㎡; room 3, hall 2, toilet 1 gives "3室2厅1卫".
            tv_price.setText(response.getPrice() + "万");
            tv_room.setText(response.getRoom() + "室" + response.getHall() + "厅" + response.getToilet() + "卫");
            tv_area.setText(response.getArea() + "平米");
            tv_unit_price.setText(response.getUnitPrice() + "元/㎡");
            tv_storey.setText(response.getStorey());
            tv_type.setText(response.getType());
            tv_orientation.setText(response.getOrientation());
            tv_fitment_house.setText(response.getFitmentHouse());
            tv_time.setText(response.getTime());
            tv_community_name.setText(response.getCommunityName());
            tv_feature.setText(response.getFeature());
            tv_mindset.setText(response.getMindset());
            tv_circum.setText(response.getCircum());
            tv_services.setText(response.getServices());
            tv_seller_name.setText(response.getSellerName());
            tv_seller_company.setText(response.getSellerCompany());
            // The company line is hidden when the company is null or empty.
            tv_seller_company.setVisibility(TextUtils.isEmpty(response.getSellerCompany()) ? View.GONE : View.VISIBLE);
            // Tags are shown in a horizontal strip with its own layout manager.
            TagsRVAdapter tagsRVAdapter = new TagsRVAdapter(response.getUsedTags());
            rv_tags.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rv_tags.setAdapter(tagsRVAdapter);
            // The avatar is cropped to a circle, and the default head image is used both while it
            // loads and if it fails.
            Glide.with(_mActivity).
                    load(response.getSellerHeadUrl()).
                    apply(new RequestOptions()
                            .error(R.drawable.ic_default_head_image_200px)
                            .placeholder(R.drawable.ic_default_head_image_200px)
                            .circleCrop())
                    .into(iv_seller_head);
            // The carousel is built last, from the response's picture list.
            refreshBanner(response.getHousePictureList());
        }
    }
}
