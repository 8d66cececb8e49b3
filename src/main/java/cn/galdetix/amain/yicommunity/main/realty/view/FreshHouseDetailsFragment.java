/*
 * Shows the details of one new-house project, identified by the id passed to newInstance. onCreate
 * reads the id, onCreateView finds the views and sizes the banner, and onViewCreated sets up the
 * toolbar, sends a "details" request through the presenter and then attaches the click handlers.
 * The presenter hands the result to responseFreshDetails, which keeps it in responseDetails and
 * fills the texts, banner, tag list and plan adapter. The click handlers read that shared field to
 * open the more, plan-list and plan-details screens or the dialer. The two notice rows open a
 * dialog that asks for an 11-character phone number.
 */
package cn.galdetix.amain.yicommunity.main.realty.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.realty.bean.FreshDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestHouseDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.FreshHouseDetailsContract;
import cn.galdetix.amain.yicommunity.main.realty.presenter.FreshHouseDetailsPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 描述	      ${新房楼盘详情}
 */
public class FreshHouseDetailsFragment extends BaseFragment<FreshHouseDetailsContract.Presenter> implements FreshHouseDetailsContract.View {
    private static final String TAG = FreshHouseDetailsFragment.class.getSimpleName();

    /**
     * Project id taken from the arguments and sent as fid in the details request.
     */
    private String mId;
    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView tvCity;
    private TextView tv_houses_name;
    private TextView tv_sales_statu;
    private TextView tv_alias;
    private RecyclerView rv_tags;
    private TextView tv_price;
    private TextView tv_open_time;
    private TextView tv_completion_time;
    private TextView tv_district;
    private TextView tv_realty_sales_call;
    private TextView tv_realty_plan;
    private LinearLayout ll_more;
    private TextView tv_more;
    private LinearLayout ll_price_change_notice;
    private LinearLayout ll_open_notice;
    private CardView cv_fresh_call;
    private RecyclerView rv_realty_plan;
    /**
     * Null until responseFreshDetails runs; every navigation and dial handler reads it.
     */
    private FreshDetailsBean.DataBean responseDetails;
    private Banner banner;
    private FreshHouseDetailsPlanRVAdapter adapter;

    /**
     * The id travels in the arguments Bundle under "mId", so it is still there when the system
     * recreates the fragment; creating the fragment any other way leaves getArguments() null and
     * onCreate fails.
     */
    public static FreshHouseDetailsFragment newInstance(String mId) {
        FreshHouseDetailsFragment fragment = new FreshHouseDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mId", mId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getArguments().getString("mId");
    }

    @NonNull
    @Override
    protected FreshHouseDetailsContract.Presenter createPresenter() {
        return new FreshHouseDetailsPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_realty_fresh_details, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        tvTitle = view.findViewById(R.id.toolbar_title);
        tvCity = view.findViewById(R.id.toolbar_menu);
        banner = view.findViewById(R.id.banner);
        tv_houses_name = view.findViewById(R.id.tv_houses_name);
        tv_sales_statu = view.findViewById(R.id.tv_sales_statu);
        tv_alias = view.findViewById(R.id.tv_alias);
        rv_tags = view.findViewById(R.id.rv_tags);
        tv_price = view.findViewById(R.id.tv_price);
        tv_open_time = view.findViewById(R.id.tv_open_time);
        tv_completion_time = view.findViewById(R.id.tv_completion_time);
        tv_district = view.findViewById(R.id.tv_district);
        tv_realty_sales_call = view.findViewById(R.id.tv_realty_sales_call);
        tv_realty_plan = view.findViewById(R.id.tv_realty_plan);
        ll_more = view.findViewById(R.id.ll_more);
        tv_more = view.findViewById(R.id.tv_more);
        ll_price_change_notice = view.findViewById(R.id.ll_price_change_notice);
        ll_open_notice = view.findViewById(R.id.ll_open_notice);
        cv_fresh_call = view.findViewById(R.id.cv_fresh_call);
        rv_realty_plan = view.findViewById(R.id.rv_realty_plan);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // The banner height is two thirds of the screen width, with the multiplication done before
        // the integer division: a 1080 px screen gives 1080 * 50 / 75 = 720 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 50 / 75);
        banner.setLayoutParams(params);
        // Four seconds between automatic page changes.
        banner.setDelayTime(4000);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before initListener, because initListener attaches a listener to
        // adapter, which initData creates; reversing them throws NullPointerException.
        initToolbar();
        initData();
        initListener();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        tvTitle.setText("新房");
    }

    private void initData() {
        // The plan list scrolls only sideways, so a vertical drag goes to the enclosing layout
        // instead.
        rv_realty_plan.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new FreshHouseDetailsPlanRVAdapter(rv_realty_plan);
        rv_realty_plan.setAdapter(adapter);


        //获取新房楼盘详情
        RequestHouseDetailsBean requestFreshDetails = new RequestHouseDetailsBean();
        // The request carries the token at the top level and the action "details" plus the project
        // id in its business params; the result comes back through responseFreshDetails.
        requestFreshDetails.setToken(Constants.token());
        RequestHouseDetailsBean.BusinessParamsBean businessParamsBean = new RequestHouseDetailsBean.BusinessParamsBean();
        businessParamsBean.setAction("details");
        businessParamsBean.setFid(mId);
        requestFreshDetails.setBusinessParams(businessParamsBean);
        mPresenter.requestFreshDetails(requestFreshDetails);
    }

    private void initListener() {
        tvCity.setOnClickListener(v -> {
        });

        // This handler and those below it read responseDetails, which stays null until
        // responseFreshDetails has run, so a tap before then is ignored.
        ll_more.setOnClickListener(v -> {
            if (responseDetails == null) return;
            ((SupportActivity) _mActivity).start(FreshHouseMoreFragment.newInstance(responseDetails));
        });
        ll_price_change_notice.setOnClickListener(v -> {
            // Both notice rows share one dialog and differ only in title and tip text.
            showHintDialog("变价通知", "楼盘价格变动后会将信息及时发送到您的手机");
        });
        ll_open_notice.setOnClickListener(v -> {
            showHintDialog("开盘通知", "楼盘开盘信息会及时发送到您的手机");
        });

        cv_fresh_call.setOnClickListener(v -> {
            // The dial intent is sent only once a non-empty sales number has arrived; ACTION_DIAL
            // opens the dialer with the number filled in and leaves placing the call to the user.
            if (responseDetails != null && !TextUtils.isEmpty(responseDetails.getSalesCall())) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + responseDetails.getSalesCall())));
            }
        });

        tv_realty_plan.setOnClickListener(v -> {
            // The plan list screen gets the whole plan list and the sales number.
            if (responseDetails == null) return;
            ((SupportActivity) _mActivity).start(FreshHousePlanListFragment.newInstance(responseDetails.getPlanList(), responseDetails.getSalesCall()));
        });

        // No null check is needed here: the adapter holds items only after setNewData in
        // responseFreshDetails, which sets responseDetails first, and position indexes the same
        // list the adapter shows.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            ((SupportActivity) _mActivity).start(FreshHousePlanDetailsFragment.newInstance(responseDetails.getPlanList().get(position), responseDetails.getSalesCall()));
        });
    }

    /**
     * Builds the notice dialog on the child fragment manager. The close icon dismisses it. Confirm
     * checks only the length of the typed text, so any 11 characters pass, while 10 or 12 show an
     * error snackbar and keep the dialog open.
     */
    private void showHintDialog(String title, String tips) {
        BaseDialogFragment baseDialogFragment = new BaseDialogFragment();
        baseDialogFragment.setLayoutId(R.layout.dialog_fresh_notice)
                .setConvertListener((holder, dialog) -> {
                    holder
                            .setText(R.id.tv_title, title)
                            .setText(R.id.tv_tips, tips)
                            .setOnClickListener(R.id.iv_cancel, v -> {
                                dialog.dismiss();
                            })
                            .setOnClickListener(R.id.btn_comfirm, v -> {
                                String phone = ((EditText) holder.getView(R.id.et_phone)).getText().toString();
                                if (phone.length() != 11) {
                                    DialogHelper.errorSnackbar(getView(), "请输入11位手机号码！");
                                } else {
                                    ToastUtils.showToast(_mActivity, "还没接口");
                                    dialog.dismiss();
                                }
                            });
                })
                .setMargin(40)
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .show(getChildFragmentManager());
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
     * Glide loads each banner image with a loading placeholder and falls back to an error image if
     * the load fails.
     */
    private void refreshBanner(List<String> bannerImages) {
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(path).apply(new RequestOptions().placeholder(R.drawable.ic_img_loading)).apply(new RequestOptions().error(R.drawable.ic_img_error)).into(imageView);
            }
        });
        banner.setBannerStyle(1);
        //设置图片集合
        banner.setImages(bannerImages);
        banner.isAutoPlay(true);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }


    @Override
    public void responseFreshDetails(FreshDetailsBean.DataBean response) {
        // Stored first so the click handlers can use the data as soon as the views are filled.
        responseDetails = response;
        tv_houses_name.setText(response.getHousesName());
        tv_sales_statu.setText(response.getSalesStatu());
        tv_alias.setText(response.getAlias());
        tv_price.setText(response.getPrice() + "元/㎡");
        tv_open_time.setText(response.getOpenTime());
        tv_completion_time.setText(response.getCompletionTime());
        // District reads county and town joined by a dash, for example "A-B".
        tv_district.setText(response.getCounty() + "-" + response.getTown());
        tv_realty_sales_call.setText(response.getSalesCall());
        // The plan tab shows the plan count, for example three plans give "户型（3）"; getPlanList()
        // must not be null here or in setNewData below.
        tv_realty_plan.setText("户型（" + response.getPlanList().size() + "）");
        refreshBanner(response.getHousePictureList());
        // A new tag adapter and layout manager are made on each response, which replaces the
        // previous tags.
        TagsRVAdapter tagsRVAdapter = new TagsRVAdapter(response.getNHouseTags());
        rv_tags.setLayoutManager(new LinearLayoutManager(App.mContext, LinearLayoutManager.HORIZONTAL, false));
        rv_tags.setAdapter(tagsRVAdapter);

        //rv_realty_plan刷新。
        adapter.setNewData(response.getPlanList());
        // Turns off load-more when the plans returned do not fill the visible list.
        adapter.disableLoadMoreIfNotFullPage(rv_realty_plan);
    }
}
