/*
 * Binds each HkListBean to an icon row, setting its name text and loading its icon with Glide. The
 * same default drawable serves as both the placeholder and the error image, so rows that are
 * loading look the same as rows that failed.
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

/**
 * 首页HomeFragment的首页中的钟点服务的图标。
 */
public class HouseKeepingRVAdapter extends BaseRecyclerViewAdapter<AppindexBean.HkListBean, BaseViewHolder> {


    public HouseKeepingRVAdapter(List<AppindexBean.HkListBean> data) {
        // The layout must contain tv_dynamic_home_icon_item and iv_dynamic_home_icon_item, which
        // convert looks up on every bind.
        super(R.layout.item_rv_dynamic_con_icon_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppindexBean.HkListBean item) {
        helper.setText(R.id.tv_dynamic_home_icon_item, item.getName());
        // Glide is started with App.mContext rather than the row view's context, so the loads are
        // not tied to the hosting fragment's lifecycle.
        Glide.with(App.mContext).load(item.getIcon()).apply(new RequestOptions().error(R.drawable.ic_default_img_120px).placeholder(R.drawable.ic_default_img_120px)).into((ImageView) helper.getView(R.id.iv_dynamic_home_icon_item));
    }
}
