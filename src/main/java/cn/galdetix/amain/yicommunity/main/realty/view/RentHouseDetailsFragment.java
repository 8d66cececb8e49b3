/*
 * Shows one rental listing's details. It requests them through the presenter once the view exists,
 * then fills text fields, a tag strip, the seller avatar, a picture carousel, a facility grid and
 * an embedded map from the single response. The listing id and optional news id come from the
 * arguments set in newInstance and are read in onCreate. onCreateView only looks up views and
 * sizes the carousel; onViewCreated sets up the toolbar, builds the facility grid, sends the
 * request and then wires click handlers. The response callback stores the seller phone, which the
 * call row dials when tapped.
 */
package cn.galdetix.amain.yicommunity.main.realty.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import cn.galdetix.albs.location.MapViewFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.realty.bean.RentDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestHouseDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.RentHouseDetailsContract;
import cn.galdetix.amain.yicommunity.main.realty.presenter.RentHouseDetailsPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class RentHouseDetailsFragment extends BaseFragment<RentHouseDetailsContract.Presenter> implements RentHouseDetailsContract.View {
    private static final String TAG = RentHouseDetailsFragment.class.getSimpleName();
    /**
     * Listing id taken from the arguments and sent as the fid of the details request.
     */
    private String fid;
    private Toolbar toolbar;
    private TextView tvTitle, tvCity;
    private String mNewsId;
    private Banner banner;
    private TextView tv_title_name;
    private TextView tv_release_date;
    private TextView tv_price_deposit;
    private TextView tv_price;
    private TextView tv_room;
    private TextView tv_area;
    private TextView tv_storey;
    private TextView tv_type;
    private TextView tv_orientation;
    private TextView tv_fitment_house;
    private TextView tv_time;
    private TextView tv_community_name;
    private TextView tv_describe_house;
    private TextView tv_seller_name;
    private RecyclerView rv_tags;
    private TextView tv_seller_company;
    private RecyclerView rv_allocations;
    private RentHouseAllocationsRVAdapter adapter;
    /**
     * Starts empty, so the call row does nothing until a response replaces it with the seller
     * phone.
     */
    private String contactWay = "";
    private RentDetailsBean.DataBean responseDetails;
    private LinearLayout ll_call;
    private ImageView iv_seller_head;

    /**
     * The shown way to supply fid and mNewsId. onCreate reads them back under the same keys, so a
     * fragment built any other way has no arguments to read.
     */
    public static RentHouseDetailsFragment newInstance(String fid, String mNewsId) {
        RentHouseDetailsFragment fragment = new RentHouseDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        bundle.putString("mNewsId", mNewsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys must match those written in newInstance. getArguments() returns null if
        // setArguments was never called.
        fid = getArguments().getString("fid");
        mNewsId = getArguments().getString("mNewsId");
    }

    @Override
    @NonNull
    protected RentHouseDetailsContract.Presenter createPresenter() {
        return new RentHouseDetailsPresenter(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_realty_rent_details, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        tvTitle = view.findViewById(R.id.toolbar_title);
        tvCity = view.findViewById(R.id.toolbar_menu);
        banner = view.findViewById(R.id.banner);
        tv_title_name = view.findViewById(R.id.tv_title_name);
        tv_release_date = view.findViewById(R.id.tv_release_date);
        tv_price = view.findViewById(R.id.tv_price);
        tv_price_deposit = view.findViewById(R.id.tv_price_deposit);
        tv_room = view.findViewById(R.id.tv_room);
        tv_area = view.findViewById(R.id.tv_area);
        tv_storey = view.findViewById(R.id.tv_storey);
        tv_type = view.findViewById(R.id.tv_type);
        tv_orientation = view.findViewById(R.id.tv_orientation);
        tv_fitment_house = view.findViewById(R.id.tv_fitment_house);
        tv_time = view.findViewById(R.id.tv_time);
        tv_community_name = view.findViewById(R.id.tv_community_name);
        tv_describe_house = view.findViewById(R.id.tv_describe_house);
        tv_seller_name = view.findViewById(R.id.tv_seller_name);
        tv_seller_company = view.findViewById(R.id.tv_seller_company);
        rv_tags = view.findViewById(R.id.rv_tags);
        rv_allocations = view.findViewById(R.id.rv_allocations);
        ll_call = view.findViewById(R.id.ll_call);
        iv_seller_head = view.findViewById(R.id.iv_seller_head);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // The carousel height is two thirds of the screen width. For example, a 1080 px wide
        // screen gives 1080 * 50 / 75 = 720 px; multiplying before dividing keeps the integer
        // truncation to a single step.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 50 / 75);
        banner.setLayoutParams(params);
        // Once autoplay is switched on in refreshBanner, the carousel advances every 4000 ms.
        banner.setDelayTime(4000);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        // Runs before initListener. It creates the facility adapter that responseRentDetails later
        // fills, so it must precede any response.
        initData();
        initListener();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        tvTitle.setText("租房");
    }

    private void initData() {
        // Five columns. Vertical scrolling is turned off, so the grid never scrolls on its own.
        rv_allocations.setLayoutManager(new GridLayoutManager(getContext(), 5, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Set on the list before the request goes out, so it already exists when the response
        // callback uses it.
        adapter = new RentHouseAllocationsRVAdapter();
        rv_allocations.setAdapter(adapter);

        RequestHouseDetailsBean requestRentDetails = new RequestHouseDetailsBean();
        requestRentDetails.setToken(Constants.token());
        RequestHouseDetailsBean.BusinessParamsBean businessParamsBean = new RequestHouseDetailsBean.BusinessParamsBean();
        businessParamsBean.setAction("details");
        businessParamsBean.setFid(fid);
        // The news id is sent only when it is non-empty; otherwise the request carries just the
        // action and fid.
        if (!TextUtils.isEmpty(mNewsId)) {
            businessParamsBean.setNewsId(mNewsId);
        }
        requestRentDetails.setBusinessParams(businessParamsBean);
        mPresenter.requestRentDetails(requestRentDetails);
    }

    private void initListener() {
        tvCity.setOnClickListener(v -> {
        });
        /**
         * 详情电话
         */
        ll_call.setOnClickListener(v -> {
            // Taps before a response arrives are ignored because contactWay is still empty.
            // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
            if (!TextUtils.isEmpty(contactWay)) {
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
        super.error(errorMessage);
    }

    /**
     * Gives the carousel a Glide loader for each page, using the loading drawable as placeholder
     * and the error drawable on failure. The two apply calls merge their options onto one request.
     * It then sets the image list and turns on autoplay.
     */
    private void refreshBanner(List<String> bannerImages) {
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context)
                        .load(path)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_img_loading))
                        .apply(new RequestOptions()
                                .error(R.drawable.ic_img_error))
                        .into(imageView);
            }
        })
                //设置banner样式
                .setBannerStyle(1)
                //设置图片集合
                .setImages(bannerImages)
                //设置自动轮播
                .isAutoPlay(true)
                //banner设置方法全部调用完毕时最后调用
                .start();
    }

    @Override
    public void responseRentDetails(RentDetailsBean.DataBean response) {
        // Binds nothing when no presenter is held.
        if (mPresenter != null) {
            this.responseDetails = response;
            // Kept for the call row's click handler.
            this.contactWay = response.getSellerPhone();
            tv_title_name.setText(response.getName());
            tv_release_date.setText(response.getReleaseDate());
            tv_price_deposit.setText("租金(" + response.getDeposit() + ")");
            // Example: a price of 1500 shows as "1500元/月".
            tv_price.setText(response.getPrice() + "元/月");
            // Example: room 2, hall 1 and toilet 1 produce "2室1厅1卫".
            tv_room.setText(response.getRoom() + "室" + response.getHall() + "厅" + response.getToilet() + "卫");
            tv_area.setText(response.getArea() + "平米");
            tv_storey.setText(response.getStorey());
            tv_type.setText(response.getType());
            tv_orientation.setText(response.getOrientation());
            tv_fitment_house.setText(response.getFitmentHouse());
            tv_time.setText(response.getTime());
            tv_community_name.setText(response.getCommunityName());
            tv_describe_house.setText(response.getDescribeHouse());
            tv_seller_name.setText(response.getSellerName());
            tv_seller_company.setText(response.getSellerCompany());
            // The company line is hidden when the company is null or empty.
            tv_seller_company.setVisibility(TextUtils.isEmpty(response.getSellerCompany()) ? View.GONE : View.VISIBLE);
            // A new horizontal layout manager and tag adapter are set on each response, replacing
            // any earlier ones.
            rv_tags.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            TagsRVAdapter tagsRVAdapter = new TagsRVAdapter(response.getRentTags());
            rv_tags.setAdapter(tagsRVAdapter);

            // The default head drawable serves as both placeholder and error image, and the avatar
            // is cropped to a circle.
            Glide.with(_mActivity)
                    .load(response.getSellerHeadUrl())
                    .apply(new RequestOptions()
                            .error(R.drawable.ic_default_head_image_200px)
                            .placeholder(R.drawable.ic_default_head_image_200px)
                            .circleCrop())
                    .into(iv_seller_head);
            refreshBanner(response.getHousePictureList());
            // The order matters: the owned list must be stored before setNewData binds items,
            // because convert reads it for each icon. The grid always lists all thirteen
            // facilities; only the icons depend on the response.
            adapter.setHaveAllocation(response.getAllAllocations());
            adapter.setNewData(adapter.getAllocations());
            adapter.disableLoadMoreIfNotFullPage(rv_allocations);

            // Map
            int fl_container_realty_map = R.id.fl_container_realty_map;
            MapViewFragment mapViewFragment = MapViewFragment.newInstance();
            // A new map fragment is loaded into the container on each response.
            loadRootFragment(fl_container_realty_map, mapViewFragment);
            //延时移动地图到房源位置
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String lat = response.getLat();
                    String lng = response.getLng();
                    if (lat == null || lng == null || lat.trim().isEmpty() || lng.trim().isEmpty()) {
                        return;
                    }
                    // Coordinates arrive as strings and are parsed to doubles here; for example,
                    // "31.23" becomes 31.23.
                    mapViewFragment.mapMoveCamera(response.getCounty(), Double.parseDouble(lat), Double.parseDouble(lng));
                }
            }, 200);
        }
    }
}
