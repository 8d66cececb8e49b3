/*
 * Shows wallpaper images in a grid of choices, each cropped to fill its tile. An overlay marks the
 * items whose select flag is set.
 */
package com.gc.module.room.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gc.R;
import com.gc.model.WallPapersModel;

public class AddHomeAdapter extends BaseQuickAdapter<WallPapersModel.DataBean, BaseViewHolder> {
    public AddHomeAdapter() {
        super(R.layout.item_add_home);
    }


    @Override
    protected void convert(BaseViewHolder helper, WallPapersModel.DataBean item) {
        ImageView iv = helper.getView(R.id.iv_wallpapers);

        Glide.with(iv).load(item.getUrl()).apply(new RequestOptions().centerCrop()).into(iv);

        // In this adapter library, setGone shows the view when the flag is true and removes it
        // from the layout when false, so only selected items show the overlay.
        helper.setGone(R.id.view_select_fg, item.isSelect());

    }


}
