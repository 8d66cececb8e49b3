/*
 * Shows a list of tag strings, one text row each, as the horizontal tag strip used by the house
 * lists and the details page.
 */
package cn.galdetix.amain.yicommunity.main.realty.view;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TagsRVAdapter extends BaseRecyclerViewAdapter<String, BaseViewHolder> {

    public TagsRVAdapter(List<String> tags) {
        super(R.layout.item_tags_rv, tags);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_item_tags, item);
    }
}
