/*
 * Binds each booking row: it sets the title and start time, loads the picture with Glide using
 * loading and error drawables, and chooses the status text and action button from orderType. It
 * also registers the row body and the action button as child click targets, so the fragment's
 * child-click listener receives their taps with the row position.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingOrderListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 我的预约列表adapter
 */
public class HouseKeepingOrderListRVAdapter extends BaseRecyclerViewAdapter<HouseKeepingOrderListBean.DataBean, BaseViewHolder> {

    public HouseKeepingOrderListRVAdapter() {
        // Every row uses the single item_housekeeping_oder_list layout.
        super(R.layout.item_housekeeping_oder_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseKeepingOrderListBean.DataBean item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, item.getStartTime());

        // Without these registrations the fragment's OnItemChildClickListener would never hear
        // about taps on these views.
        helper.addOnClickListener(R.id.rl_click)
                .addOnClickListener(R.id.btn_update_order);

        ImageView ivIcon = (ImageView) helper.getView(R.id.iv_icon);
        // Each bind starts a fresh load into the reused ImageView, replacing whatever the recycled
        // row showed.
        Glide.with(ivIcon.getContext()).load(item.getUrl()).apply(new RequestOptions().placeholder(cn.galdetix.amain.R.drawable.ic_img_loading))
                .apply(new RequestOptions().error(cn.galdetix.amain.R.drawable.ic_img_error))
                .into(ivIcon);

        TextView tv_statu = helper.getView(R.id.tv_statu);
        View ll_is_vis = helper.getView(R.id.ll_is_vis);
        Button btn_update_order = helper.getView(R.id.btn_update_order);

        // 按订单状态显示状态文字和操作按钮
        switch (item.getOrderType()) {
            // The only status with the gray cancel style; the other actionable statuses share the
            // highlighted style.
            case 0:
                tv_statu.setText("待接单");
                // Visibility is set in every actionable case because a recycled row may still
                // carry GONE from a closed or rated order.
                btn_update_order.setVisibility(View.VISIBLE);
                btn_update_order.setText("取消订单");
                btn_update_order.setTextColor(btn_update_order.getResources().getColor(R.color.default_text));
                btn_update_order.setBackgroundResource(R.drawable.shape_bg_round_rectangle_gray);
                break;
            case 1:
                tv_statu.setText("待服务");
                btn_update_order.setVisibility(View.VISIBLE);
                btn_update_order.setText("确认上门");
                btn_update_order.setTextColor(btn_update_order.getResources().getColor(R.color.white));
                btn_update_order.setBackgroundResource(R.drawable.shape_bg_shadow_basecolor);
                break;
            case 2:
                tv_statu.setText("服务中");
                btn_update_order.setVisibility(View.VISIBLE);
                btn_update_order.setText("确认验收");
                btn_update_order.setTextColor(btn_update_order.getResources().getColor(R.color.white));
                btn_update_order.setBackgroundResource(R.drawable.shape_bg_shadow_basecolor);
                break;
            case 3:
                tv_statu.setText("服务完成");
                btn_update_order.setVisibility(View.VISIBLE);
                btn_update_order.setText("去 评 价");
                btn_update_order.setTextColor(btn_update_order.getResources().getColor(R.color.white));
                btn_update_order.setBackgroundResource(R.drawable.shape_bg_shadow_basecolor);
                break;
            // Closed (4) and rated (5) orders have no further action, so the button is hidden.
            case 4:
                tv_statu.setText("服务关闭");
                btn_update_order.setVisibility(View.GONE);
                break;
            case 5:
                tv_statu.setText("订单已评价");
                btn_update_order.setVisibility(View.GONE);
                break;
        }
    }
}
