/*
 * Renders each first-level housekeeping menu group as a title above a non-scrolling two-column
 * grid of its options. The constructor gives every group its own view type, equal to its index,
 * and maps every type to the same layout, so convert always takes the default branch. Taps on
 * options reach the owning fragment, which starts the matching service list.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingMenuBean;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 家政服务二级菜单展开的Adapter
 */
public class HouseKeepingSubMenuRVAdapter extends BaseMultiItemQuickAdapter<HouseKeepingMenuBean.DataBean, BaseViewHolder> {

    private static final String TAG = HouseKeepingSubMenuRVAdapter.class.getSimpleName();
    /**
     * Supplies the context for the grid and performs navigation; it must be set before any row is
     * bound.
     */
    private HouseKeepingMenuFragment fragment;

    public void setFragment(HouseKeepingMenuFragment fragment) {
        this.fragment = fragment;
    }

    public HouseKeepingSubMenuRVAdapter(List<HouseKeepingMenuBean.DataBean> dataBeans, HouseKeepingMenuFragment fragment) {
        super(dataBeans);
        this.fragment = fragment;
        // Writes the index into each bean as its item type; for example, three groups get types 0,
        // 1 and 2, all with the item_housekeeping_submenu layout. Because the types differ,
        // RecyclerView never reuses one group's holder for another group.
        for (int i = 0; i < dataBeans.size(); i++) {
            addItemType(i, R.layout.item_housekeeping_submenu);
            dataBeans.get(i).setItemType(i);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseKeepingMenuBean.DataBean item) {
        switch (helper.getItemViewType()) {
            default:
                helper.setText(R.id.tv_title_submenu, item.getName());
                //二级菜单展开选项的RecyclerView
                RecyclerView recyclerView = helper.getView(R.id.recyclerView);
                //制作GridRecyclerView。
                recyclerView.setLayoutManager(new GridLayoutManager(fragment.getActivity(), 2) {
                    //禁止RecyclerView滑动
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                // A new inner adapter is built on every bind, from that group's current option
                // list.
                HouseKeepingSubMenuItemRVAdapter adapter = new HouseKeepingSubMenuItemRVAdapter(item.getClassifys());
                adapter.setOnItemChildClickListener((adapter1, view, position) -> {
                    // Reads the tapped option from the inner adapter's data, then passes it whole
                    // to the service list screen.
                    HouseKeepingMenuBean.Classifys bean = (HouseKeepingMenuBean.Classifys) adapter1.getData().get(position);
                    //跳转到点击选项的家政服务列表
                    fragment.start(HouseKeepingListFragment.newInstance(bean));
                });

                recyclerView.setAdapter(adapter);
                break;

        }
    }
}
