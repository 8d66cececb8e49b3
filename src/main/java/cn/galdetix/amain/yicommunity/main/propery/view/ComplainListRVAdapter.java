/*
 * Binds each ComplainBean to an item_rv_property_repair row by filling its title, creation time
 * and description. It then sets a status icon through ReportConstant.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.propery.ReportConstant;
import cn.galdetix.amain.yicommunity.main.propery.bean.ComplainBean;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 描述：报修列表
 */
public class ComplainListRVAdapter extends BaseRecyclerViewAdapter<ComplainBean, BaseViewHolder>{
    private final String TAG = ComplainListRVAdapter.class.getSimpleName();
    public ComplainListRVAdapter() {
        super(R.layout.item_rv_property_repair);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplainBean item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_date, item.getCreateTime())
                .setText(R.id.tv_desc, item.getDes());
        ImageView ivStatus= (ImageView) helper.getView(R.id.iv_status);
        // A bean without a report passes -1 as the state, so the icon is still set for rows that
        // have no report.
        ReportConstant.setReportImageViewState(ivStatus,item.getReport()==null?-1:item.getReport().getState());
    }

}
