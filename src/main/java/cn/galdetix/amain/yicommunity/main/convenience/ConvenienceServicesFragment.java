/*
 * Shows the convenience-services screen: a fixed list of rows (bank, smart life, housekeeping,
 * realty, footer) is built locally in initData, then filled from the convenience index request on
 * each refresh. Refresh results are written into the adapter's beans by fixed position, so the row
 * order in initData and the position counting in requestAppindex must stay in step. The fragment
 * also serves the adapter as the target for web navigation and the bank URL request, whose outcome
 * is broadcast on EventBus. It registers with EventBus in onCreateView, unregisters in
 * onDestroyView, and refreshes on a community-change event.
 */
package cn.galdetix.amain.yicommunity.main.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.acommon.view.PtrHTFrameLayout;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.dialog.NormalDialog;
import cn.galdetix.amain.yicommunity.entity.bean.ServiceBean;
import cn.galdetix.amain.yicommunity.event.EventCommunity;
import cn.galdetix.amain.yicommunity.main.communityofcare.OnRVItemClickListener;
import cn.galdetix.amain.yicommunity.main.home.bean.AppindexBean;
import cn.galdetix.amain.yicommunity.main.home.bean.EncrypResultBean;
import cn.galdetix.amain.yicommunity.main.home.bean.HomeBean;
import cn.galdetix.amain.yicommunity.main.home.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.home.model.HomeService;
import cn.galdetix.amain.yicommunity.main.home.view.HomeMenuManager;
import cn.galdetix.amain.yicommunity.web.WebActivity;
import cn.galdetix.statemanager.StateManager;

import com.ccb.companybank.EventCcbUrl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 便民生活
 */
public class ConvenienceServicesFragment extends BaseFragment<BasePresenter> {

    private PtrHTFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    private ConvenienceServicesAdapter servicesAdapter;
    private StateManager mStateManager;


    /**
     * 创建一个新的实例
     */
    public static ConvenienceServicesFragment newInstance() {
        return new ConvenienceServicesFragment();
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_convenience_services, container, false);
        // Order matters: the adapter must exist before the state manager wraps the RecyclerView
        // and before initData hands it the rows, and registering last means events arrive only
        // once the views exist.
        initToolbar(view);
        initRecyclerView(view);
        initSateManager(view);
        initData();
        EventBus.getDefault().register(this);
        return view;
    }

    private void initToolbar(View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        TextView toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "fragment");
        toolbarTitle.setText("便民生活");
        // Overrides the navigation icon with a transparent resource and drops its click listener,
        // leaving no working back button.
        toolbar.setNavigationIcon(R.color.transparent);
        toolbar.setNavigationOnClickListener(null);
    }

    private void initRecyclerView(View rootView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        servicesAdapter = new ConvenienceServicesAdapter(_mActivity);
        servicesAdapter.setFragment(this);
        recyclerView.setAdapter(servicesAdapter);
        // Realty tile taps, forwarded by the adapter's onClick, all show the service-suspended
        // toast.
        servicesAdapter.setOnRVItemClickListener(new OnRVItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ToastUtils.showToast(getContext(), "疫情期间避免交叉感染，该项功能暂停服务。敬请谅解！");
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    private void initSateManager(View rootView) {
        ptrFrameLayout = rootView.findViewById(R.id.ptrFrameLayout);
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
        // Tapping the empty or error view retries by calling autoRefresh on the refresh layout.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
    }

    /**
     * Builds the rows in the order bank (9), smart life (4), housekeeping (5), realty (6), footer
     * (8); requestAppindex updates indices 0, 1 and 2 on the assumption of this order.
     */
    private void initData() {
        List<HomeBean> list = new ArrayList<>();

        // 银行服务
        HomeBean bankHouseBeans = new HomeBean();
        bankHouseBeans.setItemType(9);
        list.add(bankHouseBeans);

        //4 智慧生活
        HomeBean smartLife = new HomeBean();
        // The two built-in smart-life entries carry type 0, so the refresh merge keeps them while
        // replacing type-1 server entries.
        List<HomeBean.SmartLifeBean> lifeBeans = new ArrayList<>();
        lifeBeans.add(new HomeBean.SmartLifeBean(0, new ServiceBean(0, "闲置交换", "社区闲置物品不得闲", R.drawable.ic_home_quality_xianzhi)));
        lifeBeans.add(new HomeBean.SmartLifeBean(0, new ServiceBean(1, "快递查询", "对接各物流快递公司", R.drawable.ic_home_quality_kuaidichaxun)));
        smartLife.setSmartLifes(lifeBeans);
        smartLife.setItemType(4);
        list.add(smartLife);

        // 5 家政服务。
        HomeBean houseKeeping = new HomeBean();
        houseKeeping.setItemType(5);
        list.add(houseKeeping);

        //6 地产助手
        HomeBean realtyBeans = new HomeBean();
        realtyBeans.setItemType(6);
        list.add(realtyBeans);

        HomeBean noMoreBean = new HomeBean();
        noMoreBean.setItemType(8);
        list.add(noMoreBean);

        // setData doesn't notify; this runs before onCreateView returns the view, so the first
        // layout already sees these rows.
        servicesAdapter.setData(list);
    }

    @Override
    public void onRefresh() {
        requestAppindex();
    }


    /**
     * Requests the convenience index for the current community code without encryption; the
     * success handler patches rows 0 to 2, and the error handler only ends the refresh indicator,
     * leaving existing rows unchanged.
     */
    private void requestAppindex() {
        if (mPresenter != null) {
            final RequestBean request = new RequestBean();
            request.setNotEncrypt("Yes");
            request.businessParams.setCmnt_c(UserHelper.communityCode);
            request.businessParams.setAppType("YsqApp");
            mPresenter.getRequest(request, HomeService.requestConvenienceIndex, AppindexBean.class, (BaseContract.SView<AppindexBean>) response -> {
                // Skip all UI work once mPresenter has been cleared.
                if (mPresenter == null) return;
                ptrFrameLayout.refreshComplete();
                // position starts at -1 and is incremented before each section, giving 0 for bank,
                // 1 for smart life and 2 for housekeeping.
                int position = -1;

                // Bank
                position++;
                // The bank row is updated even when response is null; HomeMenuManager receives the
                // response as it is.
                servicesAdapter.getData().get(position).setBankMenuList(HomeMenuManager.getBankMenuList(response, getContext()));
                servicesAdapter.notifyItemChanged(position);
                // SMART LIFE
                position++;
                if (response != null && response.getCategoryList() != null) {
                    List<HomeBean.SmartLifeBean> mySmartLifeList = servicesAdapter.getData().get(position).getSmartLifes();
                    // Walks backwards so removing a type-1 entry doesn't shift entries not yet
                    // checked; this clears the previous refresh's server entries and keeps the
                    // type-0 local ones.
                    for (int i = mySmartLifeList.size() - 1; i > -1; i--) {
                        if (mySmartLifeList.get(i).getType() == 1) {
                            mySmartLifeList.remove(i);
                        }
                    }
                    // Inserts the new categories at the front in response order. With the two
                    // local entries and three categories, the list becomes category 0, 1, 2, then
                    // the two local entries, and the next refresh removes those three first.
                    for (int i = 0; i < response.getCategoryList().size(); i++) {
                        mySmartLifeList.add(i, new HomeBean.SmartLifeBean(1, response.getCategoryList().get(i)));
                    }
                    servicesAdapter.notifyItemChanged(position);
                }

                // HOUSE KEEPING
                position++;
                if (response != null) {
                    // Replaces the housekeeping list outright with whatever getHkList returns.
                    servicesAdapter.getData().get(position).setHousekeepings(response.getHkList());
                    servicesAdapter.notifyItemChanged(position);
                }
            }, e -> {
                ptrFrameLayout.refreshComplete();
            });
        }
    }

    /**
     * Sends the token and FUNCODE as URL parameters and shows loading. Success posts EventCcbUrl
     * with the returned URL; failure posts EventCcbUrl with the text "error" and runs the login
     * and community check again.
     */
    public void requestCcbUrl(int FUNCODE) {
        if (mPresenter != null) {
            RequestBean request = new RequestBean();
            request.setNotEncrypt("Yes");
            request.putUrlParams("token", Constants.token());
            request.putUrlParams("FUNCODE", FUNCODE);
            showLoading();
            mPresenter.getRequest(request, "https://service.example/push/ccb/api/encrypt/encryptURL", EncrypResultBean.class,
                    (BaseContract.SView<EncrypResultBean>) data -> EventBus.getDefault().post(new EventCcbUrl(data.getUrl())), e -> {
                EventBus.getDefault().post(new EventCcbUrl("error"));
                NormalDialog.getInstance().checkLoginAndCommunity(getActivity());
            });
        }
    }

    /**
     * Opens WebActivity with "title" and "link" extras; the bank row calls it with an empty title.
     */
    public void go2Web(String title, String link) {
        Intent intent = new Intent(_mActivity, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("link", link);
        _mActivity.startActivity(intent);
    }

    /**
     * Runs on the main thread when the community changes and posts onRefresh on the refresh layout
     * with a 100 ms delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCommunity eventCommunity) {
        ptrFrameLayout.postDelayed(this::onRefresh, 100);
    }

    /**
     * Both views are null until onCreateView has run, so the call does nothing before then.
     */
    public void go2TopAndRefresh() {
        if (recyclerView != null && ptrFrameLayout != null) {
            recyclerView.scrollToPosition(0);
            ptrFrameLayout.autoRefresh();
        }
    }

    /**
     * Pairs with the registration in onCreateView, so community events stop reaching this fragment
     * once its view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
