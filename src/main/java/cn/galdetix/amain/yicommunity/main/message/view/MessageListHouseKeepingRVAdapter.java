/*
 * Binds housekeeping order messages to the shared message row layout. Each row shows the title,
 * content and time, plus a fixed housekeeping icon. Clicks on the row body and on its delete
 * button are reported as child clicks to whoever listens on the adapter.
 */
package cn.galdetix.amain.yicommunity.main.message.view;

import android.view.View;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListHouseKeepingBean;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 家政通知：一行一条订单消息，未读的带红点。点击的 id 要和 MessageListHouseKeepingFragment.initListener 里判断的一致。
 */
public class MessageListHouseKeepingRVAdapter extends BaseRecyclerViewAdapter<MessageListHouseKeepingBean.DataBean, BaseViewHolder> {

    public MessageListHouseKeepingRVAdapter() {
        super(R.layout.item_message_type_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageListHouseKeepingBean.DataBean item) {
        // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up the
        // same way.
        helper.getView(R.id.v_mark_item_message_center_fragment).setVisibility(item.isRead() ? View.INVISIBLE : View.VISIBLE);
        // Both ids must be registered for child clicks on every bind, or the listener never hears
        // about taps on that view.
        helper.addOnClickListener(R.id.ll_layout_item_message_center_fragment)
                .addOnClickListener(R.id.tv_delete_item_message_center)
                .setImageResource(R.id.iv_icon, R.drawable.ic_message_housekeeping_70px)
                .setText(R.id.tv_title_item_message_center_fragment, item.getTitle())
                .setText(R.id.tv_description_item_message_center_fragment, item.getContent())
                .setText(R.id.tv_date_item_message_center_fragment, item.getTime());
    }
}
