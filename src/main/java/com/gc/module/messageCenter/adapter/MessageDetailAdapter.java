/*
 * Binds message entries to rows of item_message_detail. Glide loads the cover image, and the
 * title, description and time are set as text.
 */
package com.gc.module.messageCenter.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.base.GCViewHodler;
import com.gc.model.MsgContentListModel;

/**
 * One row per message; a tap on the row reaches the activity's child click listener.
 */
public class MessageDetailAdapter extends BaseQuickAdapter<MsgContentListModel.DataBean, GCViewHodler> {
    public MessageDetailAdapter() {
        super(R.layout.item_message_detail);
    }

    @Override
    protected void convert(GCViewHodler helper, MsgContentListModel.DataBean item) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        // The load is tied to ivCover through Glide, so binding the reused view to a new row
        // replaces the earlier image request.
        Glide.with(ivCover).load(item.getSubjectCover()).into(ivCover);
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_des, item.getDes());
        helper.setText(R.id.tv_time, item.getTimes());
        // Registers the content view for child clicks. The adapter then reports a tap to its
        // child-click listener with the row position.
        helper.addOnClickListener(R.id.content);
    }
}
