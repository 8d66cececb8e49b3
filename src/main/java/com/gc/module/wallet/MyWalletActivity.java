/*
 * Shows the user's wallet. Once the layout's views are found, initView attaches MyWalletAdapter to
 * the list and initData starts a request. When the response arrives, it fills the list with the
 * returned entries and shows the money of the first entry as the balance.
 */
package com.gc.module.wallet;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.MyWalletModel;
import com.gc.module.wallet.adapter.MyWalletAdapter;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;

import io.reactivex.disposables.Disposable;

public class MyWalletActivity extends BaseActivity {
    RecyclerView rvData;
    MyWalletAdapter mAdapter;

    TextView tvMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so that BaseActivity sees false if it reads this field during
        // its own onCreate.
        statusBarDarkFont = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        rvData = findViewById(R.id.rv_data);
        tvMoney = findViewById(R.id.tv_money);

        initView();
        initData();
    }

    private void initView() {
        mAdapter = new MyWalletAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(mAdapter);
    }

    private void initData() {
        getData();
    }

    private void setMoney(String money) {
        // Example: "12.50" is shown as "¥ 12.50".
        tvMoney.setText("¥ " + money);
    }

    private void getData() {
        ServiceApi.getWallet(MyWalletModel.class)
                .subscribe(new HttpObserver<MyWalletModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(MyWalletModel myWalletModel) {
                        super.onNext(myWalletModel);
                        // The whole returned list goes to the adapter, replacing any rows already
                        // shown.
                        mAdapter.setNewData(myWalletModel.getData());

                        // The balance comes from the first entry only. With an empty list the
                        // lookup throws IndexOutOfBoundsException, and with null data it throws
                        // NullPointerException. Either way the catch shows "¥ 0".
                        try {
                            setMoney(myWalletModel.getData().get(0).getMoney());
                        } catch (Exception e) {
                            setMoney("0");
                        }
                    }
                });
    }
}
