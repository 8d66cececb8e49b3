/*
 * Binds one picture cell of the detail grid. Each bind sizes the cell as a square, a quarter of
 * the RecyclerView's current width less its margins, and loads the picture URL with Glide, showing
 * a default image while loading and if loading fails. The constructor takes the RecyclerView
 * because the size comes from its width on every bind.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.main.propery.bean.ArticlesReleaseDetailBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class ArticlesReleaseDetailRVAdapter extends BaseRecyclerViewAdapter<ArticlesReleaseDetailBean.DataBean.PicsBean, BaseViewHolder> {
    RecyclerView recyclerView;

    public ArticlesReleaseDetailRVAdapter(RecyclerView recyclerView) {
        super(R.layout.item_rv_articles_release_detail);
        this.recyclerView = recyclerView;
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticlesReleaseDetailBean.DataBean.PicsBean item) {
        RelativeLayout root_view = helper.getView(R.id.root_view);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int marginValue = DensityUtils.dp2px(App.mContext, 5);
        // Example: for a 1080 px grid and a 5 dp margin that is 15 px at 3x density, the width is
        // 1080/4 - 30 = 240 px. With 15 px on each side, each cell takes 270 px, so exactly four
        // fit a row.
        tvLp.width = recyclerView.getWidth() / 4 - marginValue * 2;
        tvLp.height = tvLp.width;
        tvLp.setMargins(marginValue, marginValue, marginValue, marginValue);
        root_view.setLayoutParams(tvLp);

        //设置图片
        ImageView ivPics = helper.getView(R.id.iv_pic);
        // Glide is bound to the application context, so the loads are not tied to the fragment's
        // lifecycle.
        Glide.with(App.mContext)
                .load(item.getUrl())
                .apply(new RequestOptions().error(R.drawable.ic_default_img_120px).placeholder(R.drawable.ic_default_img_120px))
                .into(ivPics);
    }
}
