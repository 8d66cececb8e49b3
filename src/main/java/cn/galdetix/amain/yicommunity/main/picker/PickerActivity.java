/*
 * Picks a community from a single-page list and reports the choice. onCreate reads the from_to and
 * city extras, falling back to UserHelper.city for the city. It then builds the list, creates the
 * presenter and calls load. load fills the shared Params and asks the presenter for either the
 * city's communities or all communities. Results come back through the contract callbacks: an
 * empty city result triggers a second request for all communities, and failures show a retryable
 * message in tvState. pick either posts only EventRealtyCommunity or changes the current community
 * and posts EventCommunity, and then finishes.
 */
package cn.galdetix.amain.yicommunity.main.picker;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.view.base.BaseActivity;
import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.entity.bean.CommunitySelectBean.DataBean.CommunitiesBean;
import cn.galdetix.amain.yicommunity.event.EventCommunity;
import cn.galdetix.amain.yicommunity.event.EventRealtyCommunity;
import cn.galdetix.amain.yicommunity.main.picker.contract.CommunityPickerContract;
import cn.galdetix.amain.yicommunity.main.picker.presenter.CommunityPickerPresenter;

import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 选择小区。列出 extra "city"（为空时用 UserHelper.city）的小区；城市为空或该城市没有小区时列出全部小区。
 * 选中后设为当前小区并发出 EventCommunity；from_to 为 102（房产出售表单）时只发出 EventRealtyCommunity，不改当前小区。
 */
public class PickerActivity extends BaseActivity implements CommunityPickerContract.View {
    /**
     * Compared with the from_to extra. Any other value, including the default 0, takes the path
     * that changes the current community.
     */
    public static final int FROM_SALE_HOUSE = 102;

    private CommunityPickerContract.Presenter mPresenter;
    private int fromTo;
    private String city;
    private TextView tvCity;
    private TextView tvState;
    private CommunityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_picker);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.picker_title);
        fromTo = getIntent().getIntExtra("from_to", 0);
        city = getIntent().getStringExtra("city");
        if (TextUtils.isEmpty(city)) {
            city = UserHelper.city;
        }
        tvCity = findViewById(R.id.tv_picker_city);
        tvState = findViewById(R.id.tv_picker_state);
        // The state message is also the retry control: tapping the empty or error text runs load
        // again.
        tvState.setOnClickListener(v -> load());
        RecyclerView recyclerView = findViewById(R.id.rv_picker);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommunityAdapter();
        // The adapter's own getItem supplies the community for the tapped row.
        adapter.setOnItemClickListener((a, view, position) -> pick(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
        mPresenter = new CommunityPickerPresenter(this);
        load();
    }

    private void load() {
        // Hides any earlier error or empty message before the new request.
        tvState.setVisibility(View.GONE);
        Params params = Params.getInstance();
        params.page = 1;
        // Only page 1 is ever requested, so the list holds at most one page of 1000 communities.
        params.pageSize = 1000;
        // Clears region fields that another screen may have left in the shared Params, so only the
        // city narrows the search.
        params.province = null;
        params.county = null;
        params.city = city;
        if (TextUtils.isEmpty(city)) {
            mPresenter.requestAllCommunitys(params);
        } else {
            mPresenter.requestCommunitys(params);
        }
    }

    private void pick(CommunitiesBean bean) {
        if (fromTo == FROM_SALE_HOUSE) {
            EventBus.getDefault().post(new EventRealtyCommunity(bean));
        } else {
            UserHelper.setCommunity(bean.getCode(), bean.getName(), bean.getSponsor(), bean.getDoorDeviceManufacturer(),
                    bean.getDir(), bean.getPosition() == null ? null : bean.getPosition().getCity());
            EventBus.getDefault().post(new EventCommunity(bean));
        }
        // Finishes after either branch, so a pick always closes the picker.
        finish();
    }

    @Override
    public void responseCommunitys(List<CommunitiesBean> list) {
        // Falls back to all communities when the city has none. The shared Params is passed again,
        // and requestAllCommunitys clears its region fields. The city header is not set here;
        // responseAllCommunitys replaces it with the all label.
        if (list == null || list.isEmpty()) {
            mPresenter.requestAllCommunitys(Params.getInstance());
        } else {
            tvCity.setText(city);
            adapter.setNewData(list);
        }
    }

    @Override
    public void responseAllCommunitys(List<CommunitiesBean> list) {
        tvCity.setText(R.string.picker_all);
        // The response list is set before the empty check, so the rows always match this response,
        // even when there are none.
        adapter.setNewData(list);
        if (list == null || list.isEmpty()) {
            tvState.setText(R.string.picker_empty);
            tvState.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void responseAllCommunitysErr() {
        tvState.setText(R.string.picker_error);
        tvState.setVisibility(View.VISIBLE);
    }

    @Override
    public void start(Object data) {
    }

    @Override
    public void complete(Object data) {
    }

    @Override
    public void error(String msg) {
        // The server or error message is shown, followed by the same retryable state message as a
        // failed all-communities request.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        responseAllCommunitysErr();
    }

    @Override
    protected void onDestroy() {
        mPresenter.clear();
        super.onDestroy();
    }

    static class CommunityAdapter extends BaseRecyclerViewAdapter<CommunitiesBean, BaseViewHolder> {
        CommunityAdapter() {
            super(R.layout.item_community_picker);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommunitiesBean item) {
            // Each row shows only the community name. The bean itself is handed to pick.
            helper.setText(R.id.tv_community_name, item.getName());
        }
    }
}
