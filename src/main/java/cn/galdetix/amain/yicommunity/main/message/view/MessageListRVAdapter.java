/*
 * Binds general message items to the shared message row. Each row shows the title, content and
 * time, with a dot marking unread items.
 */
package cn.galdetix.amain.yicommunity.main.message.view;

import android.view.View;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListBean;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 普通消息和商城消息的列表：一行一条，未读的带红点。行和删除按钮的点击交给 Fragment 的子控件点击监听。
 */
public class MessageListRVAdapter extends BaseRecyclerViewAdapter<MessageListBean.DataBean, BaseViewHolder> {

    public MessageListRVAdapter() {
        super(R.layout.item_message_type_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageListBean.DataBean item) {
        // INVISIBLE keeps the dot's space, so titles stay aligned whether or not a message is
        // read.
        helper.getView(R.id.v_mark_item_message_center_fragment).setVisibility(item.isRead() ? View.INVISIBLE : View.VISIBLE);
        // Unlike the housekeeping adapter, this one never sets the icon, so the row keeps whatever
        // icon the layout gives it.
        helper.addOnClickListener(R.id.ll_layout_item_message_center_fragment)
                .addOnClickListener(R.id.tv_delete_item_message_center)
                .setText(R.id.tv_title_item_message_center_fragment, item.getTitle())
                .setText(R.id.tv_description_item_message_center_fragment, item.getContent())
                .setText(R.id.tv_date_item_message_center_fragment, item.getTime());
    }
}
