/*
 * Shows a paged, filterable list of new, second-hand or rental homes, chosen by the houseType
 * argument ("freshs", "useds" or "rents"), with a drop-down bar of four filters (area, price,
 * layout, size) and a toolbar search box. A refresh first fetches the filter conditions through
 * the presenter while resultLL is null. The conditions response fills resultLL with the first
 * entry of each option list, loads page 0 and fills the four menus. After that, each refresh or
 * menu choice sends a list request built from resultLL, the search keywords and pageNum. The three
 * list callbacks share one paging rule: page 0 replaces the rows or shows the empty or error
 * state, and later pages append.
 */
package cn.galdetix.amain.yicommunity.main.realty.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.realty.bean.AddressBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.FreshConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.FreshHouseListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RentConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RentHouseListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestHouseListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.UsedConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.UsedHouseListBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.HouseListContract;
import cn.galdetix.amain.yicommunity.main.realty.presenter.HouseListPresenter;
import cn.galdetix.dropdownmenu.DropDownMenu;
import cn.galdetix.dropdownmenu.bean.ConditionItemBean;
import cn.galdetix.dropdownmenu.bean.GroupItemBean;
import cn.galdetix.dropdownmenu.bean.MenuBean;
import cn.galdetix.dropdownmenu.bean.TwoListAllBean;
import cn.galdetix.dropdownmenu.menu.TwoListMenu;
import cn.galdetix.dropdownmenu.tab.DefaultTabView;
import cn.galdetix.statemanager.StateManager;

import com.bumptech.glide.Glide;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 楼盘列表
 */
public class HouseListFragment extends BaseFragment<HouseListContract.Presenter> implements HouseListContract.View {
    private static final String TAG = HouseListFragment.class.getSimpleName();

    public static final int REQUEST_CODE_CITY = 100;

    private PtrFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    private BaseRecyclerViewAdapter adapter;
    private DropDownMenu mDropDownMenu;
    private RelativeLayout toolbar;
    private ImageView iv_navigation_icon;
    private TextView toolbarTitle;
    private LinearLayout ll_search;
    private EditText et_search;
    private LinearLayout toolbarMenu;
    private StateManager mStateManager;

    /**
     * Set from the fragment arguments in onCreate. Every switch in this class branches on it, and
     * only "freshs", "useds" and "rents" get a title, an adapter and a request.
     */
    private String houseType = "";
    /**
     * Zero-based page index. onRefresh resets it to 0, the load-more listener raises it, and error
     * lowers it again when a later page fails. The response callbacks read it to choose between
     * replacing and appending.
     */
    private int pageNum = 0;
    /**
     * Page size sent with every list request.
     */
    private int pageSize = 20;
    /**
     * Trimmed search text captured in onRefresh. It stays unchanged during load-more, even after
     * hideSearch empties the box.
     */
    private String keywords = "";
    /**
     * First price, layout and size entries from the conditions response, stored by initResultLL.
     */
    private String allPrice;
    private String allHouseType;
    private String allArea;

    /**
     * Drop-down panels for the area, price, layout and size tabs, in tab order. They are built
     * empty in initDropDownMenu and filled by responseCondition.
     */
    TwoListMenu menu1;
    TwoListMenu menu2;
    TwoListMenu menu3;
    TwoListMenu menu4;
    /**
     * Current filter selection in tab order. Index 0 holds the chosen city, county or town key as
     * its first entry, and indexes 1 to 3 hold the price, layout and size keys. It is null until
     * the first conditions response or menu choice, and that null is what makes onRefresh fetch
     * conditions first.
     */
    List<List<String>> resultLL;

    /**
     * Passes the list type through the argument bundle so onCreate can restore it. The value must
     * be "freshs", "useds" or "rents" for initData to create an adapter.
     */
    public static HouseListFragment newInstance(String houseType) {
        HouseListFragment fragment = new HouseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("houseType", houseType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onViewCreated uses it to pick the title and the adapter.
        houseType = getArguments().getString("houseType");
    }

    @NonNull
    @Override
    protected HouseListContract.Presenter createPresenter() {
        return new HouseListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_realty_houselist, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        iv_navigation_icon = view.findViewById(R.id.iv_navigation_icon);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        ll_search = view.findViewById(R.id.ll_search);
        et_search = view.findViewById(R.id.et_search);
        toolbarMenu = view.findViewById(R.id.toolbar_menu);
        mDropDownMenu = view.findViewById(R.id.dropDownMenu);

        // The list and its pull-to-refresh layout come from a separate layout handed to
        // DropDownMenu as its content, so the recycler view lives inside the drop-down menu view
        // rather than directly in the fragment layout.
        View contentView = inflater.inflate(R.layout.list, null);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        ptrFrameLayout = contentView.findViewById(R.id.ptrFrameLayout);
        mDropDownMenu.setContentView(contentView);
        // The menus are created here without data; responseCondition fills them once conditions
        // arrive.
        initDropDownMenu();
        return view;
    }

    private void initDropDownMenu() {
        menu1 = new TwoListMenu(getContext(), false, false, false, false, menu -> {
        });
        menu1.setSelectedTextColor(R.color.base_color);
        // Price, type and area choices also reach the list only through the DropDownMenu result
        // callback, so their own callbacks do nothing.
        menu2 = new TwoListMenu(getContext(), false, true, true, false, menu -> { });
        menu2.setSelectedTextColor(R.color.base_color);
        menu3 = new TwoListMenu(getContext(), false, true, true, false, menu -> { });
        menu3.setSelectedTextColor(R.color.base_color);
        menu4 = new TwoListMenu(getContext(), false, true, true, false, menu -> { });
        menu4.setSelectedTextColor(R.color.base_color);

        MenuBean menuBean = new MenuBean();
        // The area tab title uses UserHelper.city as it reads at this moment, and it is not
        // rebuilt later.
        menuBean.add("全" + UserHelper.city, DefaultTabView.class, menu1);
        menuBean.add("价格", DefaultTabView.class, menu2);
        menuBean.add("户型", DefaultTabView.class, menu3);
        menuBean.add("面积", DefaultTabView.class, menu4);
        // Every confirmed choice closes the menu, replaces resultLL with the lists the menu
        // returns and reloads from page 0. requestHouseList reads those lists by position, so
        // their order must match the tab order added above.
        mDropDownMenu.setDropDownMenu(menuBean, resultLL -> {
            mDropDownMenu.closeMenu();
            this.resultLL = resultLL;
            onRefresh();
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initData();
        initListener();
        initStateManager();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        // Any other houseType leaves the title as the layout sets it.
        switch (houseType) {
            case "freshs":
                toolbarTitle.setText("新房");
                break;
            case "useds":
                toolbarTitle.setText("二手房");
                break;
            case "rents":
                toolbarTitle.setText("租房");
                break;
        }
        // The navigation icon closes an open drop-down first and only leaves the fragment when
        // none is showing.
        iv_navigation_icon.setOnClickListener(v -> {
            if (mDropDownMenu.isShowing()) {
                mDropDownMenu.closeMenu();
            } else {
                ((SupportActivity) _mActivity).onBackPressedSupport();
            }
        });
        // The menu button works as a two-step search. The first tap swaps the title for the search
        // box. The next tap submits, loading conditions first if none exist yet. The list response
        // callbacks hide the box again.
        toolbarMenu.setOnClickListener(v -> {
            if (ll_search.getVisibility() == View.GONE) {
                toolbarTitle.setVisibility(View.GONE);
                ll_search.setVisibility(View.VISIBLE);
            } else {
                if (resultLL == null){
                    requestCondition();
                }else {
                    onRefresh();
                }
            }
        });
    }

    private void initData() {

        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.default_white));
        // Each house type gets its own adapter. With any other value, adapter stays null and the
        // setEnableLoadMore call below throws.
        switch (houseType) {
            case "freshs":
                adapter = new FreshHouseListRVAdapter();
                break;
            case "useds":
                adapter = new UsedHouseListRVAdapter();
                break;
            case "rents":
                adapter = new RentHouseListRVAdapter();
                break;
        }
        adapter.setEnableLoadMore(true);
        // Load-more advances pageNum before requesting, so the response callbacks see a non-zero
        // page and append. error steps it back if the request fails.
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestHouseList(pageNum);
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        // A child click opens the detail page for the tapped row. The cast must match the adapter
        // that initData created for the same houseType. New-home ids are turned into strings; the
        // others are passed as returned, with a null second argument.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (houseType) {
                case "freshs":
                    ((SupportActivity) _mActivity).start(FreshHouseDetailsFragment.newInstance(((FreshHouseListBean.DataBean) adapter.getData().get(position)).getFid() + ""));
                    break;
                case "useds":
                    ((SupportActivity) _mActivity).start(UsedHouseDetailsFragment.newInstance(((UsedHouseListBean.DataBean) adapter.getData().get(position)).getFid(),null));
                    break;
                case "rents":
                    ((SupportActivity) _mActivity).start(RentHouseDetailsFragment.newInstance(((RentHouseListBean.DataBean) adapter.getData().get(position)).getFid(),null));
                    break;
            }
        });

        // Image loads are paused while the list scrolls or flings and resumed once it settles,
        // using the application-wide Glide request manager.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(App.mContext).resumeRequests();
                } else {
                    Glide.with(App.mContext).pauseRequests();
                }
            }
        });
    }

    private void initStateManager() {
        // The empty and error screens replace the recycler view, and tapping either one starts
        // pull-to-refresh again through autoRefresh.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 0 makes the response replace the rows rather than append to them.
        pageNum = 0;
        keywords = et_search.getText().toString().trim();
        // Until resultLL exists the conditions are fetched; their response sets it and loads page 0.
        if (resultLL!=null){
            requestHouseList(pageNum);
        } else {
            requestCondition();
        }
    }

    /**
     * Builds the default selection from the first entry of each condition list, with the user's
     * city as the location, then reloads. Example: prices [p0, p1], layouts [h0] and sizes [a0,
     * a1] give resultLL [[city], [p0], [h0], [a0]]. The houseType parameter only shadows the
     * field; the field that routes requests is untouched.
     */
    private void initResultLL(String price, String houseType, String area) {
        allPrice = price;
        allHouseType = houseType;
        allArea = area;
        resultLL = new ArrayList<>();
        List<String> resultL = new ArrayList<>();
        resultL.add(UserHelper.city);
        resultLL.add(resultL);
        List<String> resultL1 = new ArrayList<>();
        resultL1.add(price);
        resultLL.add(resultL1);
        List<String> resultL2 = new ArrayList<>();
        resultL2.add(houseType);
        resultLL.add(resultL2);
        List<String> resultL3 = new ArrayList<>();
        resultL3.add(area);
        resultLL.add(resultL3);

        // resultLL is now non-null, so this onRefresh goes straight to requestHouseList for page
        // 0.
        onRefresh();
    }

    private void requestHouseList(int pageNum) {
        // Nothing is sent without a presenter. Otherwise resultLL must already be set, because its
        // four lists are read by index.
        if (mPresenter != null) {
            RequestHouseListBean request = new RequestHouseListBean();
            request.setToken(Constants.token());
            RequestHouseListBean.BusinessParamsBean businessParamsBean = new RequestHouseListBean.BusinessParamsBean();
            businessParamsBean.setAction("query");
            // The city is sent by name only, with the id left null.
            businessParamsBean.setCityId(null);
            // Only the first entry of the location list is sent; the price, room and area lists go
            // as whole lists.
            businessParamsBean.setCity(resultLL.get(0).get(0));
            businessParamsBean.setPrice(resultLL.get(1));
            businessParamsBean.setRoom(resultLL.get(2));
            businessParamsBean.setArea(resultLL.get(3));
            // Keywords are read from the search box when a refresh starts, so later pages keep
            // them.
            businessParamsBean.setKeywords(keywords);
            RequestListBean.PageInfoBean pageInfo = new RequestListBean.PageInfoBean();
            pageInfo.setPageNum(pageNum);
            pageInfo.setPageSize(pageSize);
            request.setPageInfo(pageInfo);
            request.setBusinessParams(businessParamsBean);
            // Routes the request to the presenter call for this list type, and the matching
            // response callback below handles the reply.
            if (houseType.equals("freshs")) {
                mPresenter.requestFreshHouseList(request);
            } else if (houseType.equals("useds")) {
                mPresenter.requestUsedHouseList(request);
            } else if (houseType.equals("rents")) {
                mPresenter.requestRentHouseList(request);
            }
        }
    }

    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
        // Stops the pull-to-refresh indicator for both first-page and paging failures.
        ptrFrameLayout.refreshComplete();
        // A failed first page shows the error screen. A failed later page marks load-more failed
        // and steps pageNum back, so the retry asks for the same page. Example: page 2 fails,
        // pageNum drops to 1, and the next load-more requests page 2 again.
        if (pageNum == 0) {
            mStateManager.showError();
        } else if (pageNum > 0) {
            adapter.loadMoreFail();
            pageNum--;
        }
    }

    @Override
    public void start(Object response) {

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    /**
     * Asks for the filter options for UserHelper.city and this list type. The answer arrives in
     * one of the three condition callbacks, and all of them end in responseCondition.
     */
    private void requestCondition() {
        RequestConditionBean requestConditionBean = new RequestConditionBean();
        requestConditionBean.setToken(Constants.token());
        RequestConditionBean.BusinessParamsBean businessParamsBean = new RequestConditionBean.BusinessParamsBean();
        businessParamsBean.setAction("condition");
        businessParamsBean.setCity(UserHelper.city);
        requestConditionBean.setBusinessParams(businessParamsBean);
        switch (houseType) {
            case "freshs":
                mPresenter.requestFreshCondition(requestConditionBean);
                break;
            case "useds":
                mPresenter.requestUsedCondition(requestConditionBean);
                break;
            case "rents":
                mPresenter.requestRentCondition(requestConditionBean);
                break;
        }
    }

    /**
     * Takes the county list and the price, layout and size option lists from the type-specific
     * bean. It seeds resultLL from their first entries, which also starts loading page 0, then
     * builds the data for the four menus. Each list must hold at least one entry because get(0) is
     * called on all of them, and an unknown houseType leaves them null.
     */
    public void responseCondition(BaseBean conditionBean) {
        List<AddressBean.CountyBean> countys = null;
        List<String> priceList = null;
        List<String> houseTypeList = null;
        List<String> areaList = null;
        switch (houseType) {
            case "freshs":
                countys = ((FreshConditionBean) conditionBean).getData().getCitys();
                priceList = ((FreshConditionBean) conditionBean).getData().getFreshPrice();
                houseTypeList = ((FreshConditionBean) conditionBean).getData().getHouseType();
                areaList = ((FreshConditionBean) conditionBean).getData().getArea();
                break;
            case "useds":
                countys = ((UsedConditionBean) conditionBean).getData().getCitys();
                priceList = ((UsedConditionBean) conditionBean).getData().getUsedPrice();
                houseTypeList = ((UsedConditionBean) conditionBean).getData().getHouseType();
                areaList = ((UsedConditionBean) conditionBean).getData().getArea();
                break;
            case "rents":
                countys = ((RentConditionBean) conditionBean).getData().getCitys();
                priceList = ((RentConditionBean) conditionBean).getData().getRentPrice();
                houseTypeList = ((RentConditionBean) conditionBean).getData().getHouseType();
                areaList = ((RentConditionBean) conditionBean).getData().getArea();
                break;
        }
        // This runs before the menus are filled, so the list request goes out first. The menu
        // defaults built below pick the same first entries, which keeps the tabs in step with
        // resultLL.
        initResultLL(priceList.get(0), houseTypeList.get(0), areaList.get(0));


        // 构造 区域数据
        TwoListAllBean twoListAllBean = new TwoListAllBean();
        // The area menu has a top whole-city group keyed by the city, then one group per county
        // holding a whole-county item followed by its towns.
        List<GroupItemBean> groupItems = new ArrayList<>();
        GroupItemBean groupItemBean = new GroupItemBean();
        ConditionItemBean conditionItemBean = new ConditionItemBean();
        conditionItemBean.setKey(UserHelper.city);
        conditionItemBean.setValue("全" + UserHelper.city);
        groupItemBean.setConditionItem(conditionItemBean);
        groupItems.add(groupItemBean);
        for (AddressBean.CountyBean county : countys) {
            GroupItemBean groupItemBean1 = new GroupItemBean();
            ConditionItemBean conditionItemBean1 = new ConditionItemBean();
            conditionItemBean1.setKey(county.getName());
            conditionItemBean1.setValue(county.getName());
            groupItemBean1.setConditionItem(conditionItemBean1);
            List<ConditionItemBean> conditionItemBeans = new ArrayList<>();
            ConditionItemBean conditionItemBean2 = new ConditionItemBean();
            conditionItemBean2.setKey(county.getName());
            conditionItemBean2.setValue("全" + county.getName());
            conditionItemBeans.add(conditionItemBean2);
            // Towns are taken from index 1 on, so the town at index 0 is not listed. The
            // whole-county item, keyed by the county name, always comes first.
            for (int t = 1; t < county.getTowns().size(); t++) {
                AddressBean.TownBean town = county.getTowns().get(t);
                ConditionItemBean conditionItemBean3 = new ConditionItemBean();
                conditionItemBean3.setKey(town.getName());
                conditionItemBean3.setValue(town.getName());
                conditionItemBeans.add(conditionItemBean3);
            }
            groupItemBean1.setConditionItems(conditionItemBeans);
            groupItems.add(groupItemBean1);
        }
        // The whole-city group starts selected, matching the city entry that initResultLL put in
        // resultLL.
        groupItems.get(0).getConditionItem().setSelected(true);
        groupItems.get(0).getSelectedKeys().add(groupItems.get(0).getConditionItem().getKey());
        twoListAllBean.setGroupItems(groupItems);
        menu1.setData(twoListAllBean, 1);

        // 构造 价格数据
        TwoListAllBean twoListAllBean1 = new TwoListAllBean();
        // Price, layout and size each use a single group. The group header takes the key of the
        // first option, and that option is marked selected and recorded as the selected key, so
        // each tab opens on the same default that initResultLL sent.
        List<GroupItemBean> groupItems1 = new ArrayList<>();
        GroupItemBean groupItemBean1 = new GroupItemBean();
        ConditionItemBean conditionItemBean1 = new ConditionItemBean();
        conditionItemBean1.setValue("总价");
        groupItemBean1.setConditionItem(conditionItemBean1);
        List<ConditionItemBean> conditionItemBeans = new ArrayList<>();
        for (String price : priceList) {
            ConditionItemBean conditionItemBean2 = new ConditionItemBean();
            conditionItemBean2.setKey(price);
            conditionItemBean2.setValue(price);
            conditionItemBeans.add(conditionItemBean2);
        }
        groupItemBean1.setConditionItems(conditionItemBeans);
        groupItems1.add(groupItemBean1);
        groupItems1.get(0).getConditionItem().setSelected(true);
        groupItems1.get(0).getConditionItem().setKey(groupItems1.get(0).getConditionItems().get(0).getKey());
        groupItems1.get(0).getConditionItems().get(0).setSelected(true);
        groupItems1.get(0).getSelectedKeys().add(groupItems1.get(0).getConditionItem().getKey());
        twoListAllBean1.setGroupItems(groupItems1);
        menu2.setData(twoListAllBean1, 1);


        // 构造 户型数据
        TwoListAllBean twoListAllBean2 = new TwoListAllBean();
        List<GroupItemBean> groupItems2 = new ArrayList<>();
        GroupItemBean groupItemBean2 = new GroupItemBean();
        ConditionItemBean conditionItemBean2 = new ConditionItemBean();
        conditionItemBean2.setValue("全部");
        groupItemBean2.setConditionItem(conditionItemBean2);
        List<ConditionItemBean> conditionItemBeans1 = new ArrayList<>();
        // The loop variable shadows the houseType field only inside this loop.
        for (String houseType : houseTypeList) {
            ConditionItemBean conditionItemBean3 = new ConditionItemBean();
            conditionItemBean3.setKey(houseType);
            conditionItemBean3.setValue(houseType);
            conditionItemBeans1.add(conditionItemBean3);
        }
        groupItemBean2.setConditionItems(conditionItemBeans1);
        groupItems2.add(groupItemBean2);
        groupItems2.get(0).getConditionItem().setSelected(true);
        groupItems2.get(0).getConditionItem().setKey(groupItems2.get(0).getConditionItems().get(0).getKey());
        groupItems2.get(0).getConditionItems().get(0).setSelected(true);
        groupItems2.get(0).getSelectedKeys().add(groupItems2.get(0).getConditionItem().getKey());

        twoListAllBean2.setGroupItems(groupItems2);
        menu3.setData(twoListAllBean2, 1);


        // 构造 面积数据
        TwoListAllBean twoListAllBean3 = new TwoListAllBean();
        // Follows the same single-group pattern as the price and layout menus.
        List<GroupItemBean> groupItems3 = new ArrayList<>();
        GroupItemBean groupItemBean3 = new GroupItemBean();
        ConditionItemBean conditionItemBean3 = new ConditionItemBean();
        conditionItemBean3.setValue("全部");
        groupItemBean3.setConditionItem(conditionItemBean3);
        List<ConditionItemBean> conditionItemBeans2 = new ArrayList<>();
        for (String area : areaList) {
            ConditionItemBean conditionItemBean4 = new ConditionItemBean();
            conditionItemBean4.setKey(area);
            conditionItemBean4.setValue(area);
            conditionItemBeans2.add(conditionItemBean4);
        }
        groupItemBean3.setConditionItems(conditionItemBeans2);
        groupItems3.add(groupItemBean3);
        groupItems3.get(0).getConditionItem().setSelected(true);
        groupItems3.get(0).getConditionItem().setKey(groupItems3.get(0).getConditionItems().get(0).getKey());
        groupItems3.get(0).getConditionItems().get(0).setSelected(true);
        groupItems3.get(0).getSelectedKeys().add(groupItems3.get(0).getConditionItem().getKey());
        twoListAllBean3.setGroupItems(groupItems3);
        menu4.setData(twoListAllBean3, 1);
    }

    @Override
    public void responseFreshCondition(FreshConditionBean response) {
        responseCondition(response);
    }

    @Override
    public void responseUsedCondition(UsedConditionBean response) {
        responseCondition(response);
    }

    @Override
    public void responseRentCondition(RentConditionBean response) {
        responseCondition(response);
    }

    @Override
    public void responseFreshHouseList(FreshHouseListBean response) {
        // Closing the search box here means the next refresh reads an empty box, while load-more
        // keeps the keywords already captured.
        hideSearch();
        ptrFrameLayout.refreshComplete();
        // A non-empty page 0 replaces the rows and shows the content. A non-empty later page
        // appends and reopens load-more.
        if (response.getData() != null && !response.getData().isEmpty()) {
            if (pageNum == 0) {
                mStateManager.showContent();
                adapter.setNewData(response.getData());
                adapter.disableLoadMoreIfNotFullPage(recyclerView);
            } else {
                adapter.addData(response.getData());
                adapter.setEnableLoadMore(true);
                adapter.loadMoreComplete();
            }
        } else {
            // An empty or missing result on page 0 shows the empty screen, and on any page it ends
            // load-more. pageNum is not stepped back in this case.
            if (pageNum == 0) {
                mStateManager.showEmpty();
            }
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void responseUsedHouseList(UsedHouseListBean response) {
        // Same handling as responseFreshHouseList, applied to second-hand rows.
        hideSearch();
        ptrFrameLayout.refreshComplete();
        if (response.getData() != null && !response.getData().isEmpty()) {
            if (pageNum == 0) {
                mStateManager.showContent();
                adapter.setNewData(response.getData());
                adapter.disableLoadMoreIfNotFullPage(recyclerView);
            } else {
                adapter.addData(response.getData());
                adapter.setEnableLoadMore(true);
                adapter.loadMoreComplete();
            }
        } else {
            if (pageNum == 0) {
                mStateManager.showEmpty();
            }
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void responseRentHouseList(RentHouseListBean response) {
        // Same handling as responseFreshHouseList, applied to rental rows.
        hideSearch();
        ptrFrameLayout.refreshComplete();
        if (response.getData() != null && !response.getData().isEmpty()) {
            if (pageNum == 0) {
                mStateManager.showContent();
                adapter.setNewData(response.getData());
                adapter.disableLoadMoreIfNotFullPage(recyclerView);
            } else {
                adapter.addData(response.getData());
                adapter.setEnableLoadMore(true);
                adapter.loadMoreComplete();
            }
        } else {
            if (pageNum == 0) {
                mStateManager.showEmpty();
            }
            adapter.loadMoreEnd();
        }
    }

    private void hideSearch() {
        // Clearing the text also clears what the next onRefresh will read into keywords.
        et_search.setText("");
        ll_search.setVisibility(View.GONE);
        toolbarTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onBackPressedSupport() {
        boolean b = true;
        if (ll_search.getVisibility() == View.VISIBLE) {
            hideSearch();
        } else if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            b = super.onBackPressedSupport();
        }
        return b;
    }
}
