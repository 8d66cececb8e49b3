/*
 * Shows the message categories returned by ServiceApi.categoryTopNews in a vertical list and opens
 * MessageDetailActivity for the tapped category. onCreate binds the RecyclerView, then initView
 * installs the adapter and click handler, and getData fills the list once the request responds.
 */
package com.gc.module.messageCenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gc.R;
import com.gc.base.BaseActivity;
import com.gc.model.CategoryTopNewsModel;
import com.gc.module.messageCenter.adapter.MessageCenterAdapter;
import com.gc.network.HttpObserver;
import com.gc.network.ServiceApi;
import com.gc.widget.EmptyDataView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.Serializable;

public class MessageCenterActivity extends BaseActivity {

    RecyclerView rvData;
    MessageCenterAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);

        rvData = (RecyclerView) findViewById(R.id.rv_data);

        initView();
        getData();
    }

    private void initView() {
        rvData.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MessageCenterAdapter();
        rvData.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MessageCenterActivity.this, MessageDetailActivity.class);
                // The clicked bean must implement Serializable for this cast to work.
                // MessageDetailActivity reads it back under the same "messageType" key, so both
                // sides must keep that key in step.
                intent.putExtra("messageType", (Serializable) mAdapter.getData().get(position));
                startActivity(intent);
            }
        });
    }

    private void getData() {
        // bindUntilEvent(DESTROY) drops the subscription when the activity is destroyed, so onNext
        // never touches the adapter of a dead activity. The empty view is set only after data
        // arrives, so the "暂无消息" placeholder shows only when the response list is empty, not while
        // the request is still running.
        ServiceApi.categoryTopNews(CategoryTopNewsModel.class, null)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<CategoryTopNewsModel>() {
                    @Override
                    public void onNext(CategoryTopNewsModel categoryTopNewsModel) {
                        super.onNext(categoryTopNewsModel);
                        mAdapter.setNewData(categoryTopNewsModel.getData());
                        mAdapter.setEmptyView(EmptyDataView.emptyDataView("暂无消息", getApplication()));
                    }
                });
    }
}
