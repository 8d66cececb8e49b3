/*
 * Draws one home row, showing its name and a room count. Taps on the content and delete areas go
 * out through the adapter's child-click listener.
 */
package com.gc.module.room.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gc.R;
import com.gc.model.FamilyDataModel;

public class HomeManageAdapter extends BaseQuickAdapter<FamilyDataModel.DataBean, BaseViewHolder> {

    public HomeManageAdapter() {
        super(R.layout.item_home_manage);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyDataModel.DataBean item) {
        helper.setText(R.id.tv_home_name, item.getName());
        // Example: getHc() returning 3 gives the text "3个房间".
        helper.setText(R.id.tv_home_detail, item.getHc() + "个房间");

        helper.addOnClickListener(R.id.content);
        helper.addOnClickListener(R.id.right_delete);

    }

    /**
     * Declares delete and clickItem callbacks, each taking the view that was clicked.
     */
    public interface CallBack {
        void delete(View v);

        void clickItem(View v);
    }
}
