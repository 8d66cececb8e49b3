/*
 * Binds single-layout icon tiles for smart-life entries, taking the label and picture either from
 * a remote menu entry or from a bundled resource, depending on each bean's type.
 */
package cn.galdetix.amain.yicommunity.main.home.view;

import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.main.home.bean.HomeBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LifeRVAdapter extends BaseRecyclerViewAdapter<HomeBean.SmartLifeBean, BaseViewHolder> {
    public LifeRVAdapter(List<HomeBean.SmartLifeBean> data) {
        // Every tile uses the same item layout, so both types fill the same image and text views.
        super(R.layout.item_rv_dynamic_con_icon_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean.SmartLifeBean item) {
        // Type 1 labels the tile with the menu category and loads its URL through Glide, with a
        // default drawable for loading and errors; type 0 sets a local image resource and title;
        // any other type sets nothing.
        if (item.getType() == 1) {
            helper.setText(R.id.tv_dynamic_home_icon_item, item.getSmartMenu().getCategory());
            Glide.with(App.mContext).load(item.getSmartMenu().getUrl()).apply(new RequestOptions()
                    .error(R.drawable.ic_default_img_120px)
                    .placeholder(R.drawable.ic_default_img_120px))
                    .into((ImageView) helper.getView(R.id.iv_dynamic_home_icon_item));
        } else if (item.getType() == 0) {
            helper.setImageResource(R.id.iv_dynamic_home_icon_item, item.getQualityLife().imgRes)
                    .setText(R.id.tv_dynamic_home_icon_item, item.getQualityLife().title);
        }
    }
}
