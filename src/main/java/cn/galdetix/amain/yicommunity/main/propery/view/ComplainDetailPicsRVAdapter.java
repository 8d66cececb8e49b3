/*
 * Fills each grid cell with an attachment image, using the item_image_aftersales layout.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.main.propery.bean.ComplainBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ComplainDetailPicsRVAdapter extends BaseRecyclerViewAdapter<ComplainBean.AttchmentVoBean, BaseViewHolder> {

    public ComplainDetailPicsRVAdapter(List<ComplainBean.AttchmentVoBean> datas) {
        super(R.layout.item_image_aftersales, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplainBean.AttchmentVoBean item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        // Glide loads the attachment URL into iv_img using App.mContext.
        Glide.with(App.mContext).load(item.getUrl()).into(imageView);
    }
}
