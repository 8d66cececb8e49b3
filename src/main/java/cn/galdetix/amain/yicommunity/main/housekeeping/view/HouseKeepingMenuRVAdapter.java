/*
 * Renders the left-hand category list with one row highlighted; the first row starts selected.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.view;

import cn.galdetix.abase.BaseApp;
import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingMenuBean;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 外观：分类列表
 */

public class HouseKeepingMenuRVAdapter extends BaseRecyclerViewAdapter<HouseKeepingMenuBean.DataBean, BaseViewHolder> {
    private int selectedPosition = 0;

    public HouseKeepingMenuRVAdapter() {
        super(R.layout.item_housekeeping_menu);
    }

    /**
     * Redraws every row so that the old highlight clears and the new one appears.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseKeepingMenuBean.DataBean item) {
        // Selection is matched by layout position, so it follows the list index, not the item. The
        // selected row gets base-color text on white with the left marker shown; other rows get
        // default black text on a transparent background with the marker hidden. Each row's root
        // layout is registered for child clicks, which the menu fragment handles.
        boolean isSelected = helper.getLayoutPosition() == selectedPosition ? true : false;
        helper.setText(R.id.tv_title_menu, item.getName())
                .setTextColor(R.id.tv_title_menu, isSelected ? BaseApp.mContext.getResources().getColor(R.color.base_color) : BaseApp.mContext.getResources().getColor(R.color.default_black))
                .setBackgroundColor(R.id.tv_title_menu, isSelected ? BaseApp.mContext.getResources().getColor(R.color.white) : BaseApp.mContext.getResources().getColor(R.color.transparent))
                .setVisible(R.id.view_left, isSelected)
                .addOnClickListener(R.id.ll_root_layout);
    }
}
