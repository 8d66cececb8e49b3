/*
 * Builds the steward page as a vertical list of cards. Each card holds a non-scrolling
 * three-column grid of icons whose taps open the house, door, parking or smart-home screens. The
 * constructor maps view types 10 to 13 to one shared card layout and type 8 to a footer layout,
 * and convert fills each card by its type. Every card reads and writes state on the owning
 * StewardFragment, so setFragment must be called before the first bind; convert and go2House use
 * the fragment without a null check. The house and smart-home grids show the fragment's own lists,
 * so changes the fragment makes to them appear on the next bind.
 */
package cn.galdetix.amain.yicommunity.main.steward.view;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.dialog.NormalDialog;
import cn.galdetix.amain.yicommunity.entity.bean.IconBean;
import cn.galdetix.amain.yicommunity.main.door.DoorActivity;
import cn.galdetix.amain.yicommunity.main.home.bean.HomeBean;
import cn.galdetix.amain.yicommunity.main.house.HouseActivity;
import cn.galdetix.amain.yicommunity.main.parking.ParkingActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gc.module.home.view.SmartHomeActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StewardRVAdapter extends BaseMultiItemQuickAdapter<HomeBean, BaseViewHolder> {
    /**
     * Owning fragment; supplies the Activity context, the shared house and smart-home lists, the
     * presenter and startActivity for every click handler.
     */
    private StewardFragment fragment;

    public void setFragment(StewardFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The four feature cards share one layout and differ only in what convert puts into it; type 8
     * has no branch in convert, so its footer is shown as inflated.
     */
    public StewardRVAdapter(List<HomeBean> data) {
        super(data);
        //我的房屋
        addItemType(10, R.layout.item_steward_fragment_rv);
        //智慧门禁
        addItemType(11, R.layout.item_steward_fragment_rv);
        //智慧停车
        addItemType(12, R.layout.item_steward_fragment_rv);
        //智能家居
        addItemType(13, R.layout.item_steward_fragment_rv);
        //没有更多
        addItemType(8, R.layout.item_home_no_more);

    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeBean item) {
        // Each bind creates a fresh child adapter, layout manager and click listener, so a
        // recycled card does not keep the icons or handlers of the card it last showed.
        switch (helper.getItemViewType()) {
            case 10: {
                helper.setText(R.id.tv_title, "添加房屋");
                final RecyclerView rvMyHouse = helper.getView(R.id.recyclerView);
                FragmentActivity context = fragment.getActivity();
                // Disabling vertical scrolling leaves all scrolling to the outer list; with three
                // columns, six door icons wrap to two rows.
                rvMyHouse.setLayoutManager(new GridLayoutManager(context, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                final StewardItemRVAdapter myHouseAdapter = new StewardItemRVAdapter(10);
                rvMyHouse.setAdapter(myHouseAdapter);

                //添加房屋
                if (fragment.myHouseList == null) fragment.myHouseList = new ArrayList<>();
                if (fragment.myHouseList.size() == 0) {
                    fragment.myHouseList.add(new IconBean(R.drawable.ic_add_house_red_140px, "添加房屋", ""));
                }
                myHouseAdapter.setNewData(fragment.myHouseList);
                myHouseAdapter.setOnItemClickListener((adapter, view, position) -> {
                    IconBean bean = myHouseAdapter.getItem(position);
                    // Navigation happens only when checkLogin returns false; a true result drops
                    // the tap.
                    if (!NormalDialog.getInstance().checkLogin(fragment.getActivity())) {
                        // The last position is taken as the add-house entry, so with only the
                        // placeholder present, position 0 of size 1 opens the add flow with the
                        // title as both title and address and an empty fid. Any earlier position
                        // opens details with cName as title and the bean's title as address.
                        if (position == adapter.getData().size() - 1) {
                            //添加房屋
                            go2House(1, bean.title, bean.title, "");
                        } else {
                            //房屋详情
                            go2House(0, bean.cName, bean.title, bean.fid);
                        }
                    }

                });
                break;
            }
            case 11: {
                helper.setText(R.id.tv_title, "智慧门禁");
                final RecyclerView rvSmartDoor = helper.getView(R.id.recyclerView);
                FragmentActivity context = fragment.getActivity();
                if (TextUtils.equals(UserHelper.doorDeviceManufacturer, "hik_vision")) {

                }
                rvSmartDoor.setLayoutManager(new GridLayoutManager(context, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });

                final StewardItemRVAdapter smartDoorAdapter = new StewardItemRVAdapter();
                rvSmartDoor.setAdapter(smartDoorAdapter);

                //智慧门禁
                List<IconBean> listSmartDoor = new ArrayList<>();
                // The fid strings 0 to 5 are the codes the click handler compares and passes to
                // DoorActivity as from_to.
                listSmartDoor.add(new IconBean(R.drawable.ic_key_green_140px_140px, "设置开门", "0"));
                listSmartDoor.add(new IconBean(R.drawable.ic_open_door_green_140px, "指定开门", "1"));
                listSmartDoor.add(new IconBean(R.drawable.ic_password_open_door_green_140px, "密码开门", "2"));
                listSmartDoor.add(new IconBean(R.drawable.ic_open_recording_green_140px, "开门记录", "3"));
                listSmartDoor.add(new IconBean(R.drawable.ic_face_collection_90px, "人脸采集", "4"));
                // Devices from the hik_vision manufacturer get five icons instead of six, without
                // the 亲情号码 entry.
                if (!TextUtils.equals(UserHelper.doorDeviceManufacturer, "hik_vision")) {
                    listSmartDoor.add(new IconBean(R.drawable.ic_qinqinghaoma_240px, "亲情号码", "5"));
                }
                smartDoorAdapter.setNewData(listSmartDoor);
                smartDoorAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // Code 3 needs only a login, while every other code also needs a community; in
                    // both cases have is true when the chosen check returns false.
                    IconBean iconBean = (IconBean) adapter.getData().get(position);
                    //开门记录不需要判断小区
                    boolean have = TextUtils.equals(iconBean.fid, "3")
                            ? !NormalDialog.getInstance().checkLogin(fragment.getActivity())
                            : !NormalDialog.getInstance().checkLoginAndCommunity(fragment.getActivity());
                    if (have) {
                        // Code 5 opens nothing here: it asks the presenter for the house list and
                        // shows a loading indicator, so what follows depends on the presenter.
                        // Every other code opens DoorActivity with its fid string as from_to.
                        if (TextUtils.equals(iconBean.fid, "5")) {
                            //针对亲情号码需要先请求房屋信息,先直接请求后台
                            Params params = Params.getInstance();
                            fragment.mPresenter.requestHouseInfoList(params);
                            fragment.showLoading();
                        } else {
                            Intent intent = new Intent(fragment.getActivity(), DoorActivity.class);
                            intent.putExtra("from_to", iconBean.fid);
                            fragment.startActivity(intent);
                        }
                    }
                });
                break;
            }
            case 12: {

                helper.setText(R.id.tv_title, "智慧停车");
                final RecyclerView rvSmartPark = helper.getView(R.id.recyclerView);
                FragmentActivity context = fragment.getActivity();
                rvSmartPark.setLayoutManager(new GridLayoutManager(context, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                final StewardItemRVAdapter smartParkAdapter = new StewardItemRVAdapter();
                rvSmartPark.setAdapter(smartParkAdapter);

                //智慧停车
                List<IconBean> listSmartPark = new ArrayList<>();
                // Positions 0 to 2 here are the from_to values ParkingActivity receives, so
                // reordering these entries changes which screen each icon opens.
                listSmartPark.add(new IconBean(R.drawable.ic_car_card_200px, "我的车卡", ""));
                listSmartPark.add(new IconBean(R.drawable.ic_stop_record_140px, "车位查询", ""));
                listSmartPark.add(new IconBean(R.drawable.ic_add_car_card_200px, "办理车卡", ""));
                smartParkAdapter.setNewData(listSmartPark);
                smartParkAdapter.setOnItemClickListener((adapter, view, position) -> {
                    //我的车卡需要登录
                    boolean have = position == 0
                            && NormalDialog.getInstance().checkLogin(fragment.getActivity());
                    if (!have) {
                        Intent intent = new Intent(fragment.getActivity(), ParkingActivity.class);
                        intent.putExtra("from_to", position);
                        fragment.startActivity(intent);
                    }
                });
                break;
            }
            case 13: {

                helper.setText(R.id.tv_title, "智能家居");
                final RecyclerView rvSmartHome = helper.getView(R.id.recyclerView);
                FragmentActivity context = fragment.getActivity();
                rvSmartHome.setLayoutManager(new GridLayoutManager(context, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                final StewardItemRVAdapter smartHomeAdapter = new StewardItemRVAdapter(10);
                rvSmartHome.setAdapter(smartHomeAdapter);

                //智能家居添加商城
                if (fragment.smartHomeList == null) fragment.smartHomeList = new ArrayList<>();
                if (fragment.smartHomeList.size() == 0) {
                    fragment.smartHomeList.add(new IconBean(R.drawable.ic_smart_store_blue_140px, "智能设备商城", ""));
                }
                smartHomeAdapter.setNewData(fragment.smartHomeList);
                smartHomeAdapter.setOnItemClickListener((adapter, view, position) -> {
                    //最后一项为商城
                    if (position == adapter.getData().size() - 1) {
                        ARouter.getInstance().build("/goodshome/main").navigation();
                    } else {
                        Intent intent = new Intent(fragment.getActivity(), SmartHomeActivity.class);
                        intent.putExtra("position", position);
                        // The cast requires the runtime list held in smartHomes to be
                        // Serializable; otherwise this tap throws ClassCastException.
                        intent.putExtra("smartHomes", (Serializable) fragment.smartHomes);
                        fragment.startActivity(intent);
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * position here is not an adapter position but the from_to mode HouseActivity reads: 1 for add
     * and 0 for details, as the house card's click handler passes it.
     */
    private void go2House(int position, String title, String address, String fid) {
        Intent intent = new Intent(fragment.getActivity(), HouseActivity.class);
        intent.putExtra("from_to", position);
        intent.putExtra("fid", fid);
        intent.putExtra("title", title);
        intent.putExtra("address", address);
        fragment.startActivity(intent);
    }
}
