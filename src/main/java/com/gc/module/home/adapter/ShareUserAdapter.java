/*
 * Binds each member in a share list to a row with avatar, name, phone and two buttons whose taps
 * reach the adapter's item-child click listener; the member's status string decides which buttons
 * appear.
 */
package com.gc.module.home.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.base.GCViewHodler;
import com.gc.model.MembersModel;

public class ShareUserAdapter extends BaseQuickAdapter <MembersModel, GCViewHodler> {
    public ShareUserAdapter() {
        super(R.layout.item_share_user);
    }

    @Override
    protected void convert(GCViewHodler helper, MembersModel item) {
        ImageView iv_head = helper.getView(R.id.iv_head);
        // The account value itself is handed to Glide as the avatar image source.
        Glide.with(iv_head).load(item.getAccount()).into(iv_head);
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_mobile, item.getMobile());

        //拒绝按钮仅在状态不为 1 时显示
        helper.addOnClickListener(R.id.tv_refuse);
        helper.setGone(R.id.tv_refuse, !TextUtils.equals(item.getStatus(), "1"));

        helper.addOnClickListener(R.id.tv_agree);
        // Status "1" leaves a single button reading delete; any other status, including null,
        // shows refuse next to agree.
        helper.setText(R.id.tv_agree, TextUtils.equals(item.getStatus(), "1") ? "删除" : "同意");
    }
}
