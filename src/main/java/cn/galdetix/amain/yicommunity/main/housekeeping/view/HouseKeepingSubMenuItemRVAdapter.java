/*
 * Binds one second-level service option into a grid cell, setting its name and loading its icon
 * with Glide loading and error drawables. The whole cell is registered as a child click target, so
 * the parent menu adapter's listener can open that option's service list.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.view;

import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingMenuBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 家政服务二级菜单的选项的Adapter
 */
public class HouseKeepingSubMenuItemRVAdapter extends BaseRecyclerViewAdapter<HouseKeepingMenuBean.Classifys, BaseViewHolder> {
    public static final String TAG = HouseKeepingSubMenuItemRVAdapter.class.getSimpleName();

    public HouseKeepingSubMenuItemRVAdapter(List<HouseKeepingMenuBean.Classifys> classifyses) {
        // The option list is handed straight to the base adapter as its data.
        super(R.layout.item_housekeeping_submenu_item, classifyses);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseKeepingMenuBean.Classifys item) {
        ImageView ivIcon = (ImageView) helper.getView(R.id.iv_icon_submenu_item);
        Glide.with(ivIcon.getContext())
                .load(item.getUrl())
                .apply(new RequestOptions().placeholder(R.drawable.ic_img_loading))
                .apply(new RequestOptions().error(R.drawable.ic_img_error))
                .into(ivIcon);
        // Registering the root layout lets any tap in the cell reach OnItemChildClickListener with
        // the option's position.
        helper.setText(R.id.tv_name_submenu_item, item.getName())
                .addOnClickListener(R.id.ll_root_layout);
    }
}
