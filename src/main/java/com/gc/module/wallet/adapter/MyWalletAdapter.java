/*
 * Binds each wallet log entry to an item_my_wallet row for BaseQuickAdapter, copying its events,
 * chgMoney, ctime and money values unchanged into the type, amount, date and balance text views.
 */
package com.gc.module.wallet.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.base.GCViewHodler;
import com.gc.model.MyWalletModel;

public class MyWalletAdapter extends BaseQuickAdapter<MyWalletModel.DataBean, GCViewHodler> {

    public MyWalletAdapter() {
        super(R.layout.item_my_wallet);
    }

    @Override
    protected void convert(GCViewHodler helper, MyWalletModel.DataBean item) {
        helper.setText(R.id.tv_type, item.getEvents());
        helper.setText(R.id.tv_money, item.getChgMoney());
        helper.setText(R.id.tv_date, item.getCtime());
        helper.setText(R.id.tv_balance, item.getMoney());
    }
}
