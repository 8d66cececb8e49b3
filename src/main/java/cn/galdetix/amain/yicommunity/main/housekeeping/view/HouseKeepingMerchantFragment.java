/*
 * Shows one merchant's details from a MerchantApiBean passed in the fragment arguments.
 * newInstance stores the bean, onCreate reads it back, onCreateView binds the views, and
 * onViewCreated sets up the toolbar, fills the views and then attaches listeners, in that order.
 * responseHouseKeepingMerchant copies the bean into the text views and both image adapters. It
 * also caches contactWay, fid and firmName, which the dial button and the toolbar menu actions
 * read later. Tapping a scene or license image opens PreviewActivity with the whole list and the
 * tapped index, and the fragment stays subscribed to EventBus while its view exists.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.ApiService;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.event.EventRefreshRemarkList;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.MerchantApiBean;
import cn.galdetix.amain.yicommunity.main.services.view.RemarkFragment;
import cn.galdetix.amain.yicommunity.web.WebActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HouseKeepingMerchantFragment extends BaseFragment {
    public static final String TAG = HouseKeepingMerchantFragment.class.getSimpleName();
    private TextView tv_address_merchant;
    private TextView tv_scope_merchant;
    private TextView tv_time_merchant;
    private TextView tv_contact_merchant;
    private TextView tv_name_merchant;
    private TextView tv_age_merchant;
    private Button bt_call_merchant;
    private ImageView iv_firm_merchant;
    private LinearLayout ll_firm_photo_merchant;
    private RecyclerView rv_scene_merchant;
    private RecyclerView rv_license_merchant;
    private HouseKeepingMerchantSceneRVAdapter adapterScene;
    private HouseKeepingMerchantLicenseRVAdapter adapterLicense;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ScrollView sv_merchant;
    /**
     * Set only by responseHouseKeepingMerchant; while it is null or empty the call button does
     * nothing.
     */
    private String contactWay;
    private MerchantApiBean merchantApiBean;
    //此商家的标识
    private String fid;
    /**
     * Together with fid, this is passed to RemarkFragment; both stay null if the bean was null.
     */
    private String firmName;


    /**
     * The fragment must be built here, because onCreate reads the "merchant" key from
     * getArguments() without a null check.
     */
    public static HouseKeepingMerchantFragment newInstance(MerchantApiBean merchantApiBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("merchant", merchantApiBean);
        HouseKeepingMerchantFragment fragment = new HouseKeepingMerchantFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        merchantApiBean = (MerchantApiBean) getArguments().getSerializable("merchant");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_housekeeping_merchant, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        sv_merchant = (ScrollView) view.findViewById(R.id.sv_merchant);
        iv_firm_merchant = (ImageView) view.findViewById(R.id.iv_firm_merchant);
        tv_name_merchant = (TextView) view.findViewById(R.id.tv_name_merchant);
        tv_age_merchant = (TextView) view.findViewById(R.id.tv_age_merchant);
        tv_scope_merchant = (TextView) view.findViewById(R.id.tv_scope_merchant);
        tv_address_merchant = (TextView) view.findViewById(R.id.tv_address_merchant);
        tv_time_merchant = (TextView) view.findViewById(R.id.tv_time_merchant);
        tv_contact_merchant = (TextView) view.findViewById(R.id.tv_contact_merchant);
        ll_firm_photo_merchant = (LinearLayout) view.findViewById(R.id.ll_firm_photo_merchant);
        rv_scene_merchant = (RecyclerView) view.findViewById(R.id.rv_scene_merchant);
        rv_license_merchant = (RecyclerView) view.findViewById(R.id.rv_license_merchant);
        bt_call_merchant = (Button) view.findViewById(R.id.bt_call_merchant);

        // This is paired with unregister in onDestroyView, so each view creation registers once;
        // greenrobot EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before initListener, since initListener sets click listeners on
        // adapterScene and adapterLicense, which initData creates.
        initToolbar();
        initData();
        initListener();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("商家信息");
        toolbar.inflateMenu(R.menu.menu_housekeeping_merchant);
        toolbar.setOnMenuItemClickListener(this::onToolbarMenuItemClick);
        // The post defers fullScroll until pending layout is done, so a tap on the toolbar scrolls
        // the page back to the top.
        toolbar.setOnClickListener(v -> sv_merchant.post(() -> //滚动到开始位置
                sv_merchant.fullScroll(ScrollView.FOCUS_UP)));
    }

    /**
     * Always returns true, so every menu click counts as handled. It uses fid and firmName as
     * cached by responseHouseKeepingMerchant.
     */
    private boolean onToolbarMenuItemClick(MenuItem item) {
        int i = item.getItemId();
        // "Remark" opens RemarkFragment for a result with request code 100; "report" opens
        // WebActivity on a report URL.
        if (i == R.id.action_remark) {
            //商家点评
            startForResult(RemarkFragment.newInstance(fid, firmName), 100);

        } else if (i == R.id.action_report) {
            //举报投诉
            Intent introductionIntent = new Intent(_mActivity, WebActivity.class);
            introductionIntent.putExtra("title", "举报投诉");
            // The format placeholders in REPORT_SERVICE_URL are filled with the token first and
            // fid second.
            String link = String.format(ApiService.REPORT_SERVICE_URL, Constants.token(), fid);
            introductionIntent.putExtra("link", link);
            _mActivity.startActivity(introductionIntent);
        }
        return true;
    }

    private void initData() {
        adapterScene = new HouseKeepingMerchantSceneRVAdapter();
        rv_scene_merchant.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
        rv_scene_merchant.setAdapter(adapterScene);

        // The adapter keeps this fragment so it can read the license list width through
        // getRecyclerView when sizing items.
        adapterLicense = new HouseKeepingMerchantLicenseRVAdapter(this);
        // This layout manager reports no vertical scrolling, so the list only scrolls sideways.
        rv_license_merchant.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rv_license_merchant.setAdapter(adapterLicense);

        // Runs after both adapters are set, because it calls setNewData on them.
        responseHouseKeepingMerchant(merchantApiBean);

    }

    /**
     * Used by HouseKeepingMerchantLicenseRVAdapter to size each image to a quarter of this list's
     * width.
     */
    public RecyclerView getRecyclerView() {
        return rv_license_merchant;
    }

    private void initListener() {
        bt_call_merchant.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(contactWay)) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactWay)));
            }
        });

        adapterScene.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(_mActivity, PreviewActivity.class);
            // NEW_TASK lets the preview start as a new task even though it is launched from the
            // host activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            // The cast needs getScenes to return an ArrayList. The position is the tapped index in
            // that same list, so the preview opens on the tapped image.
            bundle.putStringArrayList("picsList", (ArrayList) merchantApiBean.getScenes());
            intent.putExtra("pics", bundle);
            intent.putExtra("position", position);
            _mActivity.startActivity(intent);
        });

        adapterLicense.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(_mActivity, PreviewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            // Same pattern as the scene click, but with the license list, so the index matches
            // adapterLicense's data.
            bundle.putStringArrayList("picsList", (ArrayList) merchantApiBean.getLicenses());
            intent.putExtra("pics", bundle);
            intent.putExtra("position", position);
            _mActivity.startActivity(intent);
        });
    }


    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    //商家点评
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventRefreshRemarkList event) {
        if (mPresenter == null) {
        }
    }

    /**
     * A null bean returns early and leaves the views blank. Otherwise getIcons must be non-null,
     * and only its first entry is shown as the logo.
     */
    public void responseHouseKeepingMerchant(MerchantApiBean bean) {
        if (bean == null) {
            return;
        }
        if (!bean.getIcons().isEmpty()) {
            Glide.with(_mActivity)
                    .load(bean.getIcons().get(0))
                    .apply(new RequestOptions().error(R.drawable.ic_default_img_120px).placeholder(R.drawable.ic_default_img_120px))
                    .into(iv_firm_merchant);
        }

        contactWay = bean.getContactWay();
        fid = bean.getFid();
        firmName = bean.getMerchantName();

        tv_name_merchant.setText(firmName);
        // The age gets a "年" suffix; for example, an age of 5 shows as "5年".
        tv_age_merchant.setText(bean.getMerchantAge() + "年");
        tv_scope_merchant.setText(bean.getServiceScopes());
        tv_address_merchant.setText(bean.getAddress());
        tv_time_merchant.setText(bean.getBusinessHours());
        tv_contact_merchant.setText(contactWay);

        // setNewData replaces each adapter's whole list, so the same lists later read by the
        // preview clicks are the ones displayed.
        adapterScene.setNewData(bean.getScenes());
        adapterLicense.setNewData(bean.getLicenses());
    }
}
