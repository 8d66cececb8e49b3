/*
 * Binds one bill row: title, house name, amount with a yuan sign, and a ticked or unticked icon.
 * The tick is the bean's own selected flag; the owning list toggles it and redraws the row, and
 * this adapter only reads it.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.propery.bean.PropertyBillBean;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * <pre>
 *     desc   : 物业缴费：账单，勾选的要缴
 * </pre>
 */
public class PropertyBillRVAdapter extends BaseRecyclerViewAdapter<PropertyBillBean.BillBean, BaseViewHolder> {

    public PropertyBillRVAdapter() {
        super(R.layout.item_property_bill);
    }

    @Override
    protected void convert(BaseViewHolder helper, PropertyBillBean.BillBean item) {
        helper.setText(R.id.tv_bill_title, item.getTitle())
                .setText(R.id.tv_bill_house, item.getHouseName())
                .setText(R.id.tv_bill_amount, "¥" + item.getAmount())
                .setImageResource(R.id.iv_bill_select, item.isSelected() ? R.drawable.ic_pay_selected : R.drawable.ic_pay_unselected);
    }
}
