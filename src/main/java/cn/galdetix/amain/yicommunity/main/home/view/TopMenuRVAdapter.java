/*
 * Binds each top menu tab entry to an item showing its name and an icon loaded by Glide from its
 * URL; no child click is registered, unlike the property service rows.
 */
package cn.galdetix.amain.yicommunity.main.home.view;

import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.main.home.bean.AppindexBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TopMenuRVAdapter extends BaseRecyclerViewAdapter<AppindexBean.TabMenuBean, BaseViewHolder> {
    public TopMenuRVAdapter(List<AppindexBean.TabMenuBean> data) {
        // The given list becomes the adapter's data.
        super(R.layout.item_home_fragment_rv_function_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppindexBean.TabMenuBean item) {
        helper.setText(R.id.tv_name, item.getName());
        Glide.with(App.mContext).load(item.getIconUrl())
                .apply(new RequestOptions()
                        .error(R.drawable.ic_default_img_120px)
                        .placeholder(R.drawable.ic_default_img_120px))
                .into((ImageView) helper.getView(R.id.iv_icon));
    }
}
