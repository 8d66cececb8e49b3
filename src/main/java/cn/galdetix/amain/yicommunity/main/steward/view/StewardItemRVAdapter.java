package cn.galdetix.amain.yicommunity.main.steward.view;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.entity.bean.IconBean;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * An icon grid of the steward page. Type 10 (houses, smart homes) gives its titles two lines, for
 * addresses; the fixed entries keep one.
 */
public class StewardItemRVAdapter extends BaseRecyclerViewAdapter<IconBean, BaseViewHolder> {
    private final int type;

    public StewardItemRVAdapter() {
        this(0);
    }

    public StewardItemRVAdapter(int type) {
        super(R.layout.item_steward_item_rv, null);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, IconBean item) {
        helper.setImageResource(R.id.iv_icon, item.icon)
                .setText(R.id.tv_name, item.title);
        ((android.widget.TextView) helper.getView(R.id.tv_name)).setMaxLines(type == 10 ? 2 : 1);
    }
}
