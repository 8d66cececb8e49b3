/*
 * Builds the steward page as five fixed rows whose content comes from the user's houses. onRefresh
 * fetches the houses of the chosen community, or skips the request when the user is logged out or
 * has no community, and showHouses rebuilds the three public lists in place before notifying the
 * adapter. A separate family-number flow lists houses in a dialog, edits one number in a second
 * dialog and reports the presenter's answer. Community changes and logins trigger a delayed
 * refresh through EventBus, registered in onCreateView and unregistered in onDestroyView.
 */
package cn.galdetix.amain.yicommunity.main.steward.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.event.EventLoginSuccess;
import cn.galdetix.abase.mvp2.contract.base.BaseContract;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;
import cn.galdetix.acommon.view.PtrHTFrameLayout;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.entity.bean.IconBean;
import cn.galdetix.amain.yicommunity.entity.bean.MyHousesBean;
import cn.galdetix.amain.yicommunity.event.EventCommunity;
import cn.galdetix.amain.yicommunity.main.door.contract.FamilyPhoneContract;
import cn.galdetix.amain.yicommunity.main.goout.bean.GoOutHouseInfoBean;
import cn.galdetix.amain.yicommunity.main.home.bean.HomeBean;
import cn.galdetix.amain.yicommunity.main.home.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.home.model.HomeService;
import cn.galdetix.amain.yicommunity.main.steward.presenter.StewardPresenter;

import com.gc.model.SmartHomeBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管家：我的房屋、智慧门禁、智慧停车、智能家居。
 */
public class StewardFragment extends BaseFragment<StewardPresenter> implements FamilyPhoneContract.View {
    /**
     * The user's houses, then the add-house entry.
     */
    public List<IconBean> myHouseList = new ArrayList<>();
    /**
     * The houses' smart homes, then the shop entry; smartHomes holds the homes in the same order.
     */
    public List<IconBean> smartHomeList = new ArrayList<>();
    /**
     * Holds one entry per house with its room data, in the same order as smartHomeList but without
     * its trailing shop entry.
     */
    public ArrayList<SmartHomeBean> smartHomes = new ArrayList<>();
    private PtrHTFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    private StewardRVAdapter adapter;

    public static StewardFragment newInstance() {
        return new StewardFragment();
    }

    @NonNull
    @Override
    protected StewardPresenter createPresenter() {
        return new StewardPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        ((TextView) view.findViewById(R.id.toolbar_title)).setText(R.string.steward);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        List<HomeBean> rows = new ArrayList<>();
        // Each row is an empty HomeBean with only its item type set; array order is row order on
        // the page.
        for (int type : new int[]{10, 11, 12, 13, 8}) {
            HomeBean row = new HomeBean();
            row.setItemType(type);
            rows.add(row);
        }
        adapter = new StewardRVAdapter(rows);
        // The lists are empty at this point; they are filled by showHouses after the first
        // refresh.
        adapter.setFragment(this);
        recyclerView.setAdapter(adapter);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * The user's houses in the community (none when logged out) for the houses and smart homes.
     */
    @Override
    public void onRefresh() {
        // Logged out or without a community, the page still shows the add-house and shop entries,
        // because showHouses appends them to an empty list.
        if (!UserHelper.isLogined() || !UserHelper.hasCommunity()) {
            showHouses(new ArrayList<>());
            return;
        }
        RequestBean request = new RequestBean();
        request.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_AGL_OLD);
        request.putUrlParams("token", Constants.token());
        request.putUrlParams("cmnt_c", UserHelper.communityCode);
        // A reply without data or buildings counts as no houses; a failed request only stops the
        // pull-to-refresh and leaves the previous lists.
        mPresenter.getRequest(request, HomeService.requestMyhouses, MyHousesBean.class, (BaseContract.SView<MyHousesBean>) data ->
                showHouses(data.getData() == null || data.getData().getAuthBuildings() == null
                        ? new ArrayList<>() : data.getData().getAuthBuildings()), e -> ptrFrameLayout.refreshComplete());
    }

    private void showHouses(List<MyHousesBean.DataBean.AuthBuildingsBean> houses) {
        ptrFrameLayout.refreshComplete();
        // All three lists are cleared together so their house indexes stay aligned; with two
        // houses, myHouseList and smartHomeList end with three entries each and smartHomes with
        // two.
        myHouseList.clear();
        smartHomeList.clear();
        smartHomes.clear();
        for (MyHousesBean.DataBean.AuthBuildingsBean house : houses) {
            IconBean bean = new IconBean(R.drawable.ic_house_red_140px, house.getAddress(), house.getB_code());
            // Only the house icons carry the community name.
            bean.cName = UserHelper.communityName;
            myHouseList.add(bean);
            smartHomeList.add(new IconBean(R.drawable.ic_smart_home_blue_140px, house.getAddress(), house.getB_code()));
            smartHomes.add(new SmartHomeBean(house.getAddress(), house.getB_code(), house.getRoomDir()));
        }
        myHouseList.add(new IconBean(R.drawable.ic_add_house_red_140px, "添加房屋", ""));
        smartHomeList.add(new IconBean(R.drawable.ic_smart_store_blue_140px, "智能设备商城", ""));
        // The lists are changed in place, so a full notify is needed for the adapter to redraw
        // them.
        adapter.notifyDataSetChanged();
    }

    public void go2TopAndRefresh() {
        // Guards against calls made before onCreateView has run.
        if (recyclerView != null && ptrFrameLayout != null) {
            recyclerView.scrollToPosition(0);
            ptrFrameLayout.autoRefresh();
        }
    }

    /**
     * 亲情号码: the houses with their family numbers; a chosen one's number can be changed.
     */
    public void responseHouseInfoList(List<GoOutHouseInfoBean.HouseInfoListBean> houses) {
        dismissLoading();
        // A null or empty list only warns; no dialog is shown.
        if (houses == null || houses.isEmpty()) {
            DialogHelper.warningSnackbar(getView(), "您在本小区还没有房屋，请先添加房屋");
            return;
        }
        String[] items = new String[houses.size()];
        for (int i = 0; i < items.length; i++) {
            // Each line reads house, two spaces, resident name, full-width colon, number, as in
            // "<house>  <name>：<number>".
            items[i] = houses.get(i).getHouseInfo() + "  " + houses.get(i).getName() + "：" + houses.get(i).getMobileNo();
        }
        new AlertDialog.Builder(_mActivity)
                .setTitle("亲情号码")
                .setItems(items, (dialog, which) -> editFamilyPhone(houses.get(which)))
                .show();
    }

    private void editFamilyPhone(GoOutHouseInfoBean.HouseInfoListBean house) {
        EditText input = new EditText(_mActivity);
        // The phone input type only picks the keyboard; the only validation is the trimmed length
        // check below.
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        input.setText(house.getMobileNo());
        new AlertDialog.Builder(_mActivity)
                .setTitle(house.getHouseInfo() + "的亲情号码")
                .setView(input)
                .setPositiveButton("确定", (dialog, which) -> {
                    String phone = input.getText().toString().trim();
                    // Length alone is checked: 11 characters after trimming pass, while 10 or 12
                    // digits are refused and the dialog closes without a request.
                    if (phone.length() != 11) {
                        DialogHelper.warningSnackbar(getView(), "请输入11位手机号码");
                        return;
                    }
                    // Params comes from getInstance; its fid and phoneNo fields are overwritten
                    // here before the presenter reads them.
                    Params params = Params.getInstance();
                    params.fid = house.getFid();
                    params.phoneNo = phone;
                    // The loading started here is dismissed in responseSetFamilyPhone.
                    showLoading();
                    mPresenter.requestSetFamilyPhone(params);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void responseSetFamilyPhone(BaseBean response) {
        dismissLoading();
        DialogHelper.successSnackbar(getView(), response.getMsg());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCommunity eventCommunity) {
        // The refresh runs 100ms later, posted through the refresh layout's view, rather than
        // inside the event.
        ptrFrameLayout.postDelayed(this::onRefresh, 100);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventLoginSuccess event) {
        ptrFrameLayout.postDelayed(this::onRefresh, 100);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
