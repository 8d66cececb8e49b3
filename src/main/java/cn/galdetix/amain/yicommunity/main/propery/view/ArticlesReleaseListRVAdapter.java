/*
 * Binds one row of the release list. Each row shows a title, name and phone, creation time, a
 * cover image loaded with Glide, and a status label for codes 0, 1 and 2. Registering rl_click as
 * a child-click target is what lets the list fragment's child-click listener receive taps on a
 * row.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.propery.bean.ArticlesReleaseListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class ArticlesReleaseListRVAdapter extends BaseRecyclerViewAdapter<ArticlesReleaseListBean.DataBean, BaseViewHolder> {

    public ArticlesReleaseListRVAdapter() {
        super(R.layout.item_articles_release_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticlesReleaseListBean.DataBean item) {

        //设置文本
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_member_info, item.getName() + "  " + item.getPhoneNo())
                .setText(R.id.tv_time, item.getCreateTime());

        // Without this registration, the fragment's child-click listener would never be called for
        // rl_click.
        helper.addOnClickListener(R.id.rl_click);


        ImageView ivIcon = helper.getView(R.id.iv_icon);
        // The cover shows the loading drawable until the image arrives and the error drawable if
        // loading fails.
        Glide.with(ivIcon.getContext())
                .load(item.getCover())
                .apply(new RequestOptions().placeholder(R.drawable.ic_img_loading))
                .apply(new RequestOptions().error(R.drawable.ic_img_error))
                .into(ivIcon);

        TextView tv_status=helper.getView(R.id.tv_status);
        // A status outside 0 to 2 leaves the text unchanged, so a recycled row keeps the label it
        // had before.
        switch (item.getStatus()){
            case 0:
                tv_status.setText("待处理");

                break;
            case 1:
                tv_status.setText("同意放行");

                break;

            case 2:
                tv_status.setText("拦截检查");

                break;
            default:
                break;

        }

    }

}
