/*
 * Binds each bank menu entry into a grid cell: the entry's name goes into the label, whose letter
 * spacing depends on the name's length, and its icon URL is parsed and handed to the ImageView.
 * ConvenienceServicesAdapter builds one of these for each bank row it binds.
 */
package cn.galdetix.amain.yicommunity.main.convenience;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.abase.utils.TextViewUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.home.bean.AppindexBean;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @desc 银行设施
 */
public class BankRVAdapter extends BaseRecyclerViewAdapter<AppindexBean.TabMenuBean, BaseViewHolder> {
    public BankRVAdapter(List<AppindexBean.TabMenuBean> data) {
        super(R.layout.item_rv_dynamic_con_icon_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppindexBean.TabMenuBean item) {
        helper.setText(R.id.tv_dynamic_home_icon_item, item.getName());
        if (item.getName().length() == 5) { // 五个字的名称收紧字间距
            TextViewUtils.ChangeSpace((TextView) helper.getView(R.id.tv_dynamic_home_icon_item), -0.4f);
        } else {
            // Every other name resets the spacing to 0, because cells are recycled and a cell last
            // bound to a five-character name would otherwise keep the tightened spacing.
            TextViewUtils.ChangeSpace((TextView) helper.getView(R.id.tv_dynamic_home_icon_item), 0f);
        }
        ImageView iconView = helper.getView(R.id.iv_dynamic_home_icon_item);
        iconView.setImageURI(Uri.parse(item.getIconUrl()));
    }
}
