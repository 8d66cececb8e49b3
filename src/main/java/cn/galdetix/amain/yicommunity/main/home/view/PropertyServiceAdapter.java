/*
 * Binds each property service entry to a row with its title, an icon that Glide loads from
 * item.icon, and a click on ll_chick that is reported to the adapter's child click listener.
 */
package cn.galdetix.amain.yicommunity.main.home.view;

import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.main.home.bean.PropertyServiceBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class PropertyServiceAdapter extends BaseRecyclerViewAdapter<PropertyServiceBean, BaseViewHolder> {
    public PropertyServiceAdapter() {
        // Starts with a null data list, so items have to be supplied later through the base
        // adapter.
        super(R.layout.item_rv_realty_service, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, PropertyServiceBean item) {
        helper.setText(R.id.tv_name, item.title);
        Glide.with(App.mContext).load(item.icon)
                .apply(new RequestOptions()
                        .error(R.drawable.ic_default_img_120px)
                        .placeholder(R.drawable.ic_default_img_120px))
                .into((ImageView) helper.getView(R.id.iv_icon));
        helper.addOnClickListener(R.id.ll_chick);
    }
}
