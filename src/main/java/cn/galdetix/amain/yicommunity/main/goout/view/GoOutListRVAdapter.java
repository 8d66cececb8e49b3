/*
 * Binds each go-out application row: the apply date, the status badge, and click hooks on the row
 * and delete button that GoOutListFragment handles. An application that is no longer valid is
 * given status 3 before styling, as on the detail screen.
 */
package cn.galdetix.amain.yicommunity.main.goout.view;

import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.goout.bean.GoOutListBean;
import cn.galdetix.amain.yicommunity.main.propery.ReportConstant;

import com.chad.library.adapter.base.BaseViewHolder;

public class GoOutListRVAdapter extends BaseRecyclerViewAdapter<GoOutListBean.AppliesBean, BaseViewHolder> {
    private final String TAG = GoOutListRVAdapter.class.getSimpleName();

    public GoOutListRVAdapter() {
        super(R.layout.item_rv_goout_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoOutListBean.AppliesBean item) {
        helper.addOnClickListener(R.id.rl_click)
                .addOnClickListener(R.id.tv_delete)
                .setText(R.id.tv_date, item.getApplyTime());
        TextView ivStatus = helper.getView(R.id.tv_status);
        // This changes the bean inside the adapter's data, so later binds and click handlers see
        // status 3 for it.
        if (!item.isValid()) {
            item.setStatus(3);
        }
        ReportConstant.setGoOutExamineState(ivStatus, item.getStatus(), item.getStatusStr());
    }
}
