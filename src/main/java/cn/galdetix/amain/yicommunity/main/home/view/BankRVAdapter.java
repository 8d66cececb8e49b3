/*
 * Binds each bank menu entry to a row showing its name and icon. Icons are loaded with setImageURI
 * from getIconUrl, which works with the android.resource URIs built in HomeMenuManager. Taps are
 * reported as child clicks on the row layout.
 */
package cn.galdetix.amain.yicommunity.main.home.view;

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
 * 银行菜单Item
 */
public class BankRVAdapter extends BaseRecyclerViewAdapter<AppindexBean.TabMenuBean, BaseViewHolder> {

    public BankRVAdapter(List<AppindexBean.TabMenuBean> data) {
        super(R.layout.item_home_fragment_rv_ccb_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppindexBean.TabMenuBean item) {
        helper.setText(R.id.tv_name, item.getName());
        // 五个字的名称缩小字间距
        if (item.getName().length() == 5) {
            // Names of exactly five characters get a spacing of -0.4; for example, the
            // eight-character entries in the second bank list keep 0.
            TextViewUtils.ChangeSpace(((TextView) (helper.getView(R.id.tv_name))), -0.4f);
        } else {
            // Spacing is reset to 0 explicitly because recycled rows keep the spacing set for an
            // earlier five-character name.
            TextViewUtils.ChangeSpace(((TextView) (helper.getView(R.id.tv_name))), 0f);

        }
        ((ImageView) (helper.getView(R.id.iv_icon))).setImageURI(Uri.parse(item.getIconUrl()));
        // Registering the child view lets the adapter's item-child-click listener receive taps on
        // ll_chick, instead of the whole row handling them.
        helper.addOnClickListener(R.id.ll_chick);

    }
}
