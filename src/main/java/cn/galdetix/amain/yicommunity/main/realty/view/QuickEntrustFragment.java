/*
 * Lets the user fill in and submit a home-buying ("buys") or renting ("rents") entrust request,
 * either as a new one ("add") or as an edit of an existing one identified by fid ("update"). Each
 * row is filled through a picker dialog. The rows' option lists and the city's districts are
 * fetched lazily through the presenter, and its response callbacks feed the results back into the
 * open picker. The submit button checks that every visible row has text and then builds a type-
 * and action-specific request from the chosen ItemModel fields. The back key asks for confirmation
 * when there is unsaved input.
 */
package cn.galdetix.amain.yicommunity.main.realty.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.realty.bean.AddressBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.CityAreasBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.EntrustBuyConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.EntrustDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.EntrustRentConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestCityAreasBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestEntrustBuyBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestEntrustDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestEntrustRentBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromActionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.QuickEntrustContract;
import cn.galdetix.amain.yicommunity.main.realty.presenter.QuickEntrustPresenter;
import cn.galdetix.selector.ItemModel;
import cn.galdetix.selector.Lists;
import cn.galdetix.selector.address.AddressMultiSelectorDialog;
import cn.galdetix.selector.address.AddressProvider;
import cn.galdetix.selector.list.OneListSelectorDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The type, action and fid arguments decide which rows exist and which presenter calls run. The
 * switches over type and action ignore any other value.
 */
public class QuickEntrustFragment extends BaseFragment<QuickEntrustContract.Presenter> implements QuickEntrustContract.View {
    private static final String TAG = QuickEntrustFragment.class.getSimpleName();
    private LinearLayout ll_select_community;
    private TextView tv_community;
    private LinearLayout ll_select_room;
    private TextView tv_room;
    private LinearLayout ll_select_area;
    private TextView tv_area;
    private LinearLayout ll_house_fitment;
    private TextView tv_house_fitment;
    private LinearLayout ll_house_price;
    private TextView tv_house_price;
    private LinearLayout ll_rent_price;
    private TextView tv_rent_price;
    private Button bt_realty_entrust;
    private String type;
    private String action;
    private String fid;
    private CityAreasBean cityAreas;
    /**
     * The district or town models sent on submit as area names. They are set either by the address
     * picker or by loaded entrust details.
     */
    private List<ItemModel> address;
    private ItemModel area;
    private ItemModel room;
    private ItemModel houseFitment;
    private ItemModel price;
    /**
     * Id of the row last clicked. The list picker and its result callback both read it to decide
     * which option list to show and which field and label to fill, so it must be set before
     * showOneListSelector runs.
     */
    private int clickViewId;
    /**
     * Holds either an EntrustBuyConditionBean or an EntrustRentConditionBean, matching type.
     * showOneListSelector casts it according to type.
     */
    private BaseBean responseCondition;
    private LinearLayout ll_select_rent_price;
    private LinearLayout ll_select_house_price;
    private LinearLayout ll_select_house_fitment;
    private AddressMultiSelectorDialog addressSelector;
    private String mCity;
    /**
     * Receiver handed over by the address dialog while the city areas are still loading.
     * responseCityAreas later sends the county list through it.
     */
    private AddressProvider.AddressReceiver addressReceiver;
    /**
     * Becomes true once any picker returns a choice. In update mode this alone decides whether
     * leaving asks for confirmation.
     */
    private boolean isSelected = false;

    /**
     * Stores the three values as arguments, so they are read back in onCreate.
     */
    public static QuickEntrustFragment newInstance(String type, String action, String fid) {
        QuickEntrustFragment fragment = new QuickEntrustFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("action", action);
        bundle.putString("fid", fid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Reading these assumes newInstance was used. Without arguments, getArguments returns null
        // and this line throws.
        type = arguments.getString("type");
        action = arguments.getString("action");
        fid = arguments.getString("fid");
    }

    @NonNull
    @Override
    protected QuickEntrustContract.Presenter createPresenter() {
        return new QuickEntrustPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_realty_quick_entrust, container, false);
        ll_select_community = (LinearLayout) view.findViewById(R.id.ll_select_community);
        tv_community = (TextView) view.findViewById(R.id.tv_community);
        ll_select_room = (LinearLayout) view.findViewById(R.id.ll_select_room);
        tv_room = (TextView) view.findViewById(R.id.tv_room);
        ll_select_area = (LinearLayout) view.findViewById(R.id.ll_select_area);
        tv_area = (TextView) view.findViewById(R.id.tv_area);
        bt_realty_entrust = (Button) view.findViewById(R.id.bt_realty_entrust);
        ll_select_house_fitment = (LinearLayout) view.findViewById(R.id.ll_select_house_fitment);
        ll_select_house_price = (LinearLayout) view.findViewById(R.id.ll_select_house_price);
        ll_select_rent_price = (LinearLayout) view.findViewById(R.id.ll_select_rent_price);
        // Only the rows for the current type are made visible and have their text views looked up.
        // For "rents" the house fitment and price text views stay null, and for "buys" the rent
        // price text view stays null.
        switch (type) {
            case "buys":
                ll_house_fitment = (LinearLayout) view.findViewById(R.id.ll_house_fitment);
                ll_house_fitment.setVisibility(View.VISIBLE);
                tv_house_fitment = (TextView) view.findViewById(R.id.tv_house_fitment);
                ll_house_price = (LinearLayout) view.findViewById(R.id.ll_house_price);
                ll_house_price.setVisibility(View.VISIBLE);
                tv_house_price = (TextView) view.findViewById(R.id.tv_house_price);
                break;
            case "rents":
                ll_rent_price = (LinearLayout) view.findViewById(R.id.ll_rent_price);
                ll_rent_price.setVisibility(View.VISIBLE);
                tv_rent_price = (TextView) view.findViewById(R.id.tv_rent_price);
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs before initListener, so an update's detail query is already in flight when
        // the listeners are attached.
        initData();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initData() {
        // For "add" the form starts empty. For "update" the existing entrust is queried, and
        // responseEntrustDetails fills the form.
        switch (action) {
            case "add":
                bt_realty_entrust.setText("立即委托");
                break;
            case "update":
                bt_realty_entrust.setText("保存");
                RequestEntrustDetailsBean request = new RequestEntrustDetailsBean();
                request.setToken(Constants.token());
                RequestEntrustDetailsBean.BusinessParamsBean businessParamsBean = new RequestEntrustDetailsBean.BusinessParamsBean();
                businessParamsBean.setAction("query");
                //1买房，2租房
                businessParamsBean.setFlag(TextUtils.equals(type, "buys") ? "1" : "2");
                businessParamsBean.setFid(fid);
                request.setBusinessParams(businessParamsBean);
                mPresenter.requestEntrustDetails(request);
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void initListener() {
        // Each row only records its id and opens a picker. The chosen value comes back in the
        // dialog callback.
        ll_select_community.setOnClickListener(v -> {
            clickViewId = ll_select_community.getId();
            showAddressSelector();
        });
        ll_select_room.setOnClickListener(v -> {
            clickViewId = ll_select_room.getId();
            showOneListSelector();
        });
        ll_select_area.setOnClickListener(v -> {
            clickViewId = ll_select_area.getId();
            showOneListSelector();
        });

        // Listeners for the type-specific rows are attached only for the matching type, so hidden
        // rows never open a picker.
        switch (type) {
            case "buys":
                ll_select_house_fitment.setOnClickListener(v -> {
                    clickViewId = ll_select_house_fitment.getId();
                    showOneListSelector();
                });
                ll_select_house_price.setOnClickListener(v -> {
                    clickViewId = ll_select_house_price.getId();
                    showOneListSelector();
                });
                break;
            case "rents":
                ll_select_rent_price.setOnClickListener(v -> {
                    clickViewId = ll_select_rent_price.getId();
                    showOneListSelector();
                });
                break;
            default:
                break;
        }

        // Submission runs only after every visible row has text. It assumes the backing models
        // (address, room, area, price, and for buys houseFitment) were set by a picker or by
        // loaded details.
        bt_realty_entrust.setOnClickListener(v -> {
            clickViewId = bt_realty_entrust.getId();
            if (!checkIsInputComplete()) {
                return;
            }
            // Only the names of the chosen districts or towns are sent, in the order the address
            // list holds them.
            List<String> addressList = new ArrayList<>();
            for (ItemModel item : address) {
                addressList.add(item.name);
            }
            switch (type) {
                case "buys": {
                    RequestEntrustBuyBean request = new RequestEntrustBuyBean();
                    request.setToken(Constants.token());
                    RequestEntrustBuyBean.BusinessParamsBean businessParamsBean = new RequestEntrustBuyBean.BusinessParamsBean();
                    businessParamsBean.setAreaNames(addressList);
                    businessParamsBean.setRoom(room.name);
                    businessParamsBean.setArea(area.name);
                    businessParamsBean.setFitmentHouse(houseFitment.name);
                    businessParamsBean.setPrice(price.name);
                    request.setBusinessParams(businessParamsBean);
                    // The same bean is used for both actions. Only the action string differs, and
                    // the fid is added for an update so the server can tell which entrust to
                    // change.
                    switch (action) {
                        case "add":
                            businessParamsBean.setAction("addEntrustBuy");
                            mPresenter.requestEntrustBuy(request);
                            break;
                        case "update":
                            businessParamsBean.setAction("updateEntrustBuy");
                            businessParamsBean.setFid(fid);
                            mPresenter.requestEntrustBuyUpdate(request);
                            break;
                    }

                    break;
                }

                case "rents": {

                    RequestEntrustRentBean request = new RequestEntrustRentBean();
                    request.setToken(Constants.token());
                    RequestEntrustRentBean.BusinessParamsBean businessParamsBean = new RequestEntrustRentBean.BusinessParamsBean();
                    businessParamsBean.setAreaNames(addressList);
                    businessParamsBean.setRoom(room.name);
                    businessParamsBean.setArea(area.name);
                    businessParamsBean.setPrice(price.name);
                    request.setBusinessParams(businessParamsBean);
                    switch (action) {
                        case "add":
                            businessParamsBean.setAction("addEntrustRent");
                            mPresenter.requestEntrustRent(request);
                            break;
                        case "update":
                            businessParamsBean.setAction("updateEntrustRent");
                            businessParamsBean.setFid(fid);
                            mPresenter.requestEntrustRentUpdate(request);
                            break;
                    }
                    break;
                }
            }
        });
    }

    /**
     * The checks are chained with &&, so they stop at the first empty row. Only that row shakes,
     * and the rows below it are not checked. Any type other than "buys" or "rents" counts as
     * complete once the three shared rows are filled.
     */
    private boolean checkIsInputComplete() {
        boolean complete = false;
        if (   checkIsInput(tv_community, ll_select_community)
            && checkIsInput(tv_room, ll_select_room)
            && checkIsInput(tv_area, ll_select_area)
        ) {
            switch (type) {
                case "buys":
                    if (        checkIsInput(tv_house_fitment, ll_select_house_fitment)
                            && checkIsInput(tv_house_price, ll_select_house_price)
                            ) {
                        complete = true;
                    }
                    break;
                case "rents":
                    if (checkIsInput(tv_rent_price, ll_select_rent_price)) {
                        complete = true;
                    }
                    break;
                default:
                    complete = true;
                    break;
            }
        }
        return complete;
    }

    /**
     * Emptiness is judged from the label text, not from the backing model. A row therefore counts
     * as filled as soon as its label shows anything, for example text set from loaded details.
     */
    private boolean checkIsInput(TextView textView, View tips) {
        boolean isInput = true;
        if (TextUtils.isEmpty(textView.getText().toString())) {
            tips.startAnimation(AnimationUtils.loadAnimation(_mActivity, R.anim.anima_shake_small));
            isInput = false;
        }
        return isInput;
    }

    @Override
    public void onRefresh() {
        String city = UserHelper.city;
    }

    @Override
    public void start(Object response) {
        switch (type) {
            case "buys":
                break;
            case "rents":
                break;
        }
    }

    @Override
    public void error(String errorMessage) {
        super.error(errorMessage);
    }

    @Override
    public void responseCityAreas(CityAreasBean response) {
        // The response is cached even when empty, which lets provideCountiesWith request it again
        // on the next open.
        cityAreas = response;
        if (response == null || Lists.isEmpty(response.getData())) {
            ToastUtils.showToast(getContext(), "无法获取列表！");
        }
        if (response != null && response.getData() != null) {
            // The raw county list is sorted in place by id. The index that the address dialog
            // later reports as countyIndex is then taken against this same sorted order in the
            // selection listener.
            Collections.sort(response.getData(), (o1, o2) -> o1.getId().compareTo(o2.getId()));
            List<ItemModel> countys = new ArrayList<>();
            for (CityAreasBean.DataBean data : response.getData()) {
                ItemModel county = new ItemModel(data.getName(), data.getId());
                countys.add(county);
            }

            //根据id排序
            Collections.sort(countys, new Comparator<ItemModel>() {
                @Override
                public int compare(ItemModel o1, ItemModel o2) {
                    return o1.id.compareTo(o2.id);
                }
            });
            // Delivers the counties to the receiver that provideCountiesWith stored when it
            // started this request.
            addressReceiver.send(countys);
        }
    }

    /**
     * The condition lists arrive after showOneListSelector found none cached. Calling it again
     * reopens the picker for the row still recorded in clickViewId, so the user's first tap ends
     * with a picker without a second tap.
     */
    @Override
    public void responseEntrustBuyCondition(EntrustBuyConditionBean response) {
        if (response != null && response.getData() != null) {
            responseCondition = response;
            showOneListSelector();
        }
    }

    @Override
    public void responseEntrustRentCondition(EntrustRentConditionBean response) {
        if (response != null && response.getData() != null) {
            responseCondition = response;
            showOneListSelector();
        }

    }

    /**
     * Shows the server message, then closes this screen by popping the parent fragment. This
     * assumes the parent is a BaseFragment.
     */
    @Override
    public void responseEntrustBuy(ResponseBean response) {
        DialogHelper.successSnackbar(getView(), response.getMsg());
        ((BaseFragment) getParentFragment()).pop();
    }

    @Override
    public void responseEntrustRent(ResponseBean response) {
        DialogHelper.successSnackbar(getView(), response.getMsg());
        ((BaseFragment) getParentFragment()).pop();
    }

    @Override
    public void responseEntrustDetails(EntrustDetailsBean response) {
        // The mPresenter check skips the update once the presenter is gone. A missing body shows
        // an error and leaves the form empty.
        if (mPresenter != null) {
            if (response != null && response.getData() != null) {
                switch (type) {
                    case "buys":
                        // Only the fitment gets a model here. The price model is set below for
                        // both types, because submit reads price for buys and rents alike.
                        houseFitment = new ItemModel(response.getData().getFitmentHouse());
                        tv_house_fitment.setText(response.getData().getFitmentHouse());
                        tv_house_price.setText(response.getData().getPrice());
                        break;
                    case "rents":
                        tv_rent_price.setText(response.getData().getPrice());
                        break;
                }
            } else {
                DialogHelper.errorSnackbar(getView(), "数据异常！");
                return;
            }

            // The area names are joined with a full-width comma and the trailing comma is cut off.
            // For example, ["A", "B"] becomes "A，B，" and then "A，B".
            String community = "";
            address = new ArrayList<>();
            for (int i = 0; i < response.getData().getAreas().size(); i++) {
                address.add(new ItemModel(response.getData().getAreas().get(i)));
                community += response.getData().getAreas().get(i) + "，";
            }
            community = community.substring(0, community.length() - 1);

            // The models are rebuilt from plain names with no ids. The submit path only reads
            // their names.
            room = new ItemModel(response.getData().getRoom());
            area = new ItemModel(response.getData().getArea());
            price = new ItemModel(response.getData().getPrice());

            tv_community.setText(community);
            tv_room.setText(response.getData().getRoom());
            tv_area.setText(response.getData().getArea());
        }
    }

    /**
     * The first call only starts loading the conditions, and the picker opens from the response
     * callback. Later calls use the cached lists.
     */
    private void showOneListSelector() {
        if (responseCondition == null || responseCondition.getData() == null) {//如果未初始化
            //初始化
            requestCondition();
        } else {
            List<String> entry = null;
            // The row id is matched against the options for the current type. A row with no list
            // for that type, or a missing list, leaves entry null and no dialog opens.
            switch (type) {
                case "buys":
                    if (clickViewId == ll_select_room.getId()) {
                        entry = ((EntrustBuyConditionBean) responseCondition).getData().getHouseType();
                    } else if (clickViewId == ll_select_area.getId()) {
                        entry = ((EntrustBuyConditionBean) responseCondition).getData().getArea();
                    } else if (clickViewId == ll_select_house_fitment.getId()) {
                        entry = ((EntrustBuyConditionBean) responseCondition).getData().getFitmentHouse();
                    } else if (clickViewId == ll_select_house_price.getId()) {
                        entry = ((EntrustBuyConditionBean) responseCondition).getData().getUsedPrice();
                    }
                    break;
                case "rents":
                    if (clickViewId == ll_select_room.getId()) {
                        entry = ((EntrustRentConditionBean) responseCondition).getData().getHouseType();
                    } else if (clickViewId == ll_select_area.getId()) {
                        entry = ((EntrustRentConditionBean) responseCondition).getData().getArea();
                    } else if (clickViewId == ll_select_rent_price.getId()) {
                        entry = ((EntrustRentConditionBean) responseCondition).getData().getRentPrice();
                    }
                    break;
            }
            if (entry == null) {
                return;
            }
            // Options are wrapped as name-only models. The callback's first argument is the single
            // chosen item, and the other two levels are unused for a one-level list.
            List<ItemModel> oneList = new ArrayList<>();
            for (String name : entry) {
                ItemModel item = new ItemModel(name);
                oneList.add(item);
            }
            OneListSelectorDialog.show(_mActivity, oneList, null, null, (oneResule, twoResule, threeResule) -> {
                // The callback reads clickViewId when the user picks, not when the dialog opened.
                // It relies on no other row being clicked while the dialog is showing.
                if (clickViewId == ll_select_room.getId()) {
                    room = oneResule;
                    tv_room.setText(oneResule.name);
                } else if (clickViewId == ll_select_area.getId()) {
                    area = oneResule;
                    tv_area.setText(oneResule.name);
                } else if (clickViewId == ll_select_rent_price.getId()) {
                    price = oneResule;
                    tv_rent_price.setText(oneResule.name);
                } else if (clickViewId == ll_select_house_fitment.getId()) {
                    houseFitment = oneResule;
                    tv_house_fitment.setText(oneResule.name);
                } else if (clickViewId == ll_select_house_price.getId()) {
                    price = oneResule;
                    tv_house_price.setText(oneResule.name);
                }
                isSelected = true;
            });
        }
    }

    /**
     * Buy and rent conditions come from separate presenter calls, with the same "condition"
     * action. The result lands in responseEntrustBuyCondition or responseEntrustRentCondition.
     */
    private void requestCondition() {
        RequestFromActionBean requestCondition = new RequestFromActionBean();
        requestCondition.setToken(Constants.token());
        RequestFromActionBean.BusinessParamsBean businessParamsBean = new RequestFromActionBean.BusinessParamsBean();
        businessParamsBean.setAction("condition");
        requestCondition.setBusinessParams(businessParamsBean);

        switch (type) {
            case "buys":
                mPresenter.requestEntrustBuyCondition(requestCondition);
                break;
            case "rents":
                mPresenter.requestEntrustRentCondition(requestCondition);
                break;
        }
    }

    /**
     * Set only by the confirm button of the exit dialog, so that the back press it triggers is let
     * through instead of prompting again.
     */
    boolean isReturn = false;
    /**
     * The city is read from UserHelper each time the dialog opens. The areas request is sent with
     * whatever value it holds, and a toast reports when none is known.
     */
    private void showAddressSelector() {
        mCity = UserHelper.city;
        if (TextUtils.isEmpty(mCity)) {
            mCity = UserHelper.city;
            if (TextUtils.isEmpty(mCity)) {
                ToastUtils.showToast(getContext(), "定位失败!");
            }
        }

        // The dialog and its provider are built once and reused, so earlier selections and loaded
        // data stay in place between openings.
        if (addressSelector == null) {
            addressSelector = new AddressMultiSelectorDialog(_mActivity);
            addressSelector.setOnAddressSelectedListener((List<ItemModel> selectedList, String selectedNameList, int countyIndex, boolean isParent) -> {
                tv_community.setText(selectedNameList);
                // isParent means the whole county was chosen. In that case every town of the
                // county at countyIndex in the cached, id-sorted list is stored, instead of the
                // dialog's own selection.
                if (isParent) {
                    address = new ArrayList<>();
                    List<AddressBean.TownBean> towns = cityAreas.getData().get(countyIndex).getTowns();
                    for (AddressBean.TownBean bean : towns) {
                        address.add(new ItemModel(bean.getName(), bean.getId()));
                    }
                } else {
                    address = selectedList;
                }
                addressSelector.dismiss();
                isSelected = true;
            });
            addressSelector.setAddressProvider(new AddressProvider() {
                @Override
                public void provideProvinces(AddressReceiver<ItemModel> addressReceiver) {
                    addressReceiver.send(null);
                }

                @Override
                public void provideCitiesWith(String id, AddressReceiver<ItemModel> addressReceiver) {
                    addressReceiver.send(null);
                }

                @Override
                public void provideCountiesWith(String id, AddressReceiver<ItemModel> addressReceiver) {
                    // Counties are fetched only when none are cached. The receiver is kept on the
                    // fragment because the list arrives later, in responseCityAreas.
                    if (cityAreas == null || Lists.isEmpty(cityAreas.getData())) {
                        QuickEntrustFragment.this.addressReceiver = addressReceiver;
                        RequestCityAreasBean requestCity = new RequestCityAreasBean();
                        requestCity.setToken(Constants.token());
                        RequestCityAreasBean.BusinessParamsBean businessParamsBean = new RequestCityAreasBean.BusinessParamsBean();
                        businessParamsBean.setAction("citys");
                        businessParamsBean.setCity(mCity);
                        requestCity.setBusinessParams(businessParamsBean);
                        mPresenter.requestCityAreas(requestCity);
                    }
                }

                @Override
                public void provideStreetsWith(String id, AddressReceiver<ItemModel> addressReceiver) {
                    // Builds a county's street list. It starts with a "全"-prefixed entry that
                    // carries the county's own id, followed by the county's towns.
                    if (cityAreas != null && Lists.notEmpty(cityAreas.getData())) {
                        List<ItemModel> streets = new ArrayList<>();
                        List<AddressBean.TownBean> towns = null;
                        // The county is found by matching the id the dialog passed in. If no
                        // county matches, towns stays null and the toast below is shown.
                        for (AddressBean.CountyBean bean : cityAreas.getData()) {
                            if (TextUtils.equals(id, bean.getId())) {
                                streets.add(new ItemModel("全" + bean.getName(), bean.getId()));
                                towns = bean.getTowns();
                                break;
                            }
                        }
                        if (Lists.notEmpty(towns)) {
                            for (AddressBean.TownBean bean : towns) {
                                ItemModel street = new ItemModel(bean.getName(), bean.getId());
                                streets.add(street);
                            }
                            //根据id排序
                            Collections.sort(streets, new Comparator<ItemModel>() {
                                @Override
                                public int compare(ItemModel o1, ItemModel o2) {
                                    return o1.id.compareTo(o2.id);
                                }
                            });
                            streets.get(0).selected = true;
                            addressReceiver.send(streets);
                            return;
                        }
                    }
                    // Reached when the areas are not loaded, no county matched the id, or the
                    // county has no towns.
                    ToastUtils.showToast(getContext(), "无法获取列表！");
                }
            });
        }
        // The argument is true exactly when no county data is cached yet, which is when opening
        // the dialog leads to a provider fetch.
        addressSelector.show(cityAreas == null || Lists.isEmpty(cityAreas.getData()));
    }

    /**
     * Returning true consumes the back press and keeps the screen open while the dialog asks.
     * Returning false lets the normal back handling run.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (!isReturn) {
            boolean isChange = false;
            String tips = "";
            switch (action) {
                case "add":
                    // For "add", any row with text counts as a change. The type-specific rows are
                    // checked only for their own type, because for the other type those text views
                    // are null and the guard short-circuits before reading them.
                    isChange = !(TextUtils.isEmpty(tv_community.getText().toString())
                            && TextUtils.isEmpty(tv_room.getText().toString())
                            && TextUtils.isEmpty(tv_area.getText().toString())
                            && (!TextUtils.equals(type, "buys") || TextUtils.isEmpty(tv_house_fitment.getText().toString()))
                            && (!TextUtils.equals(type, "buys") || TextUtils.isEmpty(tv_house_price.getText().toString()))
                            && (!TextUtils.equals(type, "rents") || TextUtils.isEmpty(tv_rent_price.getText().toString())));
                    tips = "如果退出，当前填写信息将会丢失，是否退出？";
                    break;
                case "update":
                    // For "update", the fields are pre-filled, so text alone can't show an edit.
                    // Only a picker choice made in this session counts.
                    isChange = isSelected;
                    tips = "如果退出，将不保存本次修改的信息，是否退出？";
                    break;
            }
            if (isChange) {
                new AlertDialog.Builder(_mActivity)
                        .setTitle("温馨提示")
                        .setMessage(tips)
                        .setPositiveButton("退出", (dialog1, which) -> {
                            isReturn = true;
                            _mActivity.onBackPressed();
                        })
                        .show();
                return true;
            }
        }
        return false;
    }

}
