/*
 * Shows one row per payment method: its name, an icon loaded by Glide, an optional promotion line
 * and a selected or unselected mark. Taps on a row's ll_type area are reported as child clicks,
 * which PaySelectFragment handles to move the selection.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.propery.bean.PayTypeListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * <pre>
 *     desc   : 缴费:支付方式
 * </pre>
 */
public class PaySelectRVAdapter extends BaseRecyclerViewAdapter<PayTypeListBean.DataBean, BaseViewHolder> {
    public PaySelectRVAdapter() {
        super(R.layout.item_pay_type_select);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayTypeListBean.DataBean item) {
        // addOnClickListener routes taps on ll_type to the adapter's setOnItemChildClickListener
        // callback.
        helper.addOnClickListener(R.id.ll_type)
                .setText(R.id.tv_type_name, item.getName());
        // Uses the same totalMoney test as the fragment's setSelectedItem, so the promotion line
        // shows exactly when a promotion amount changes the charge.
        if (item.getPromotionInfo()==null||TextUtils.isEmpty(item.getPromotionInfo().getTotalMoney())) {
            helper.setVisible(R.id.tv_type_description, false);
        }else {
            helper.setVisible(R.id.tv_type_description, true);
            helper.setText(R.id.tv_type_description, item.getPromotionInfo().getDescription());
        }
        ImageView iv_type_icon = helper.getView(R.id.iv_type_icon);
        // Shows the loading image until the icon arrives and the error image if the load fails.
        Glide.with(iv_type_icon.getContext())
                .load(item.getIcon())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_img_loading))
                .apply(new RequestOptions()
                        .error(R.drawable.ic_img_error))
                .into(iv_type_icon);
        ImageView iv_type_select = helper.getView(R.id.iv_type_select);
        // The flag is set by the fragment, and the mark updates when the fragment calls
        // notifyDataSetChanged.
        if(item.isSelected()){
            iv_type_select.setImageResource(R.drawable.ic_pay_selected);
        }else{
            iv_type_select.setImageResource(R.drawable.ic_pay_unselected);
        }
    }
}
