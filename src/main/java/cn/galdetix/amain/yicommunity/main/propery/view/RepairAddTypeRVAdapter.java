/*
 * Renders each row of the repair type chain from the fragment. A row coded "top" is labelled as
 * the required category, and every other row as a subcategory. Rows with no name show a prompt, or
 * a none label when coded "null", in the default colour. Named rows show the picked name in black.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RepairAddTypeRVAdapter extends BaseRecyclerViewAdapter<AttributeBean, BaseViewHolder> {

    public RepairAddTypeRVAdapter(List<AttributeBean> data) {
        super(R.layout.item_repair_add_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttributeBean item) {
        // Registers the row as a child click target so the fragment's item child listener fires.
        helper.addOnClickListener(R.id.ll_type);

        if (TextUtils.equals(item.getCode(), "top")) {
            helper.setText(R.id.tv_type_title, "*分类");
        } else {
            helper.setText(R.id.tv_type_title, "子分类");
        }


        // An empty name means nothing has been picked at this level yet.
        if (TextUtils.isEmpty(item.getName())) {
            if (TextUtils.equals(item.getCode(), "null")) {
                helper.setText(R.id.tv_type, "无");
            } else {
                helper.setText(R.id.tv_type, "请选择分类");
            }
            helper.setTextColor(R.id.tv_type, ContextCompat.getColor(helper.getView(R.id.tv_type).getContext(), R.color.default_text));
        } else {
            helper.setText(R.id.tv_type, item.getName());
            helper.setTextColor(R.id.tv_type, ContextCompat.getColor(helper.getView(R.id.tv_type).getContext(), R.color.base_black));
        }
    }
}
