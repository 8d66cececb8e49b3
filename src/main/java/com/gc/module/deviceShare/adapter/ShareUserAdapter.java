/*
 * Fills one item_share_user row per member with an avatar, name and mobile, plus two buttons whose
 * taps go to the adapter's child-click listener. For status "1" the refuse button is hidden and
 * the agree button reads "删除". For any other status the refuse button is shown and the agree
 * button reads "同意".
 */
package com.gc.module.deviceShare.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.base.GCViewHodler;
import com.gc.model.MembersModel;

public class ShareUserAdapter extends BaseQuickAdapter<MembersModel, GCViewHodler> {

    public ShareUserAdapter() {
        super(R.layout.item_share_user);
    }

    @Override
    protected void convert(GCViewHodler helper, MembersModel item) {
        ImageView ivIcon = helper.getView(R.id.iv_head);
        // The account value itself is handed to Glide as the image source.
        Glide.with(ivIcon)
                .load(item.getAccount())
                .into(ivIcon);
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_mobile, item.getMobile());
        // Registers the view for child clicks; the handling lives in whatever sets the adapter's
        // item-child listener.
        helper.addOnClickListener(R.id.tv_refuse);
        helper.setGone(R.id.tv_refuse, !TextUtils.equals(item.getStatus(), "1"));
        helper.addOnClickListener(R.id.tv_agree);
        helper.setText(R.id.tv_agree, TextUtils.equals(item.getStatus(), "1") ? "删除" : "同意");
    }
}
