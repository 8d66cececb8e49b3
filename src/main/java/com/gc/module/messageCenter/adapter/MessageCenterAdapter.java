/*
 * Binds message-category entries to rows of item_message_center, filling three text views in each
 * row.
 */
package com.gc.module.messageCenter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.base.GCViewHodler;
import com.gc.model.CategoryTopNewsModel;

/**
 * One row per message category: its name and its newest message.
 */
public class MessageCenterAdapter extends BaseQuickAdapter<CategoryTopNewsModel.DataBean, GCViewHodler> {
    public MessageCenterAdapter() {
        super(R.layout.item_message_center);
    }

    /**
     * Runs for each row that is bound. A recycled row has all three texts overwritten, so no text
     * from an earlier item remains.
     */
    @Override
    protected void convert(GCViewHodler helper, CategoryTopNewsModel.DataBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_time, item.getTimes());
    }
}
