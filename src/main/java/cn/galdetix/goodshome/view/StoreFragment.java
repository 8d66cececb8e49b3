/*
 * Lists the shops returned for the given GoodsParams and lets the user open one. onRefresh asks
 * the presenter for shops with the stored params. The answer comes back through responseGetStore,
 * or through error on failure, and both paths stop the pull-to-refresh indicator. The params
 * travel as JSON in the fragment arguments so that onCreateView can rebuild them. Tapping a row
 * starts MenuFragment with fresh params that carry only that shop's uid, together with the shop
 * name.
 */
package cn.galdetix.goodshome.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.acommon.data.GoodsParams;
import cn.galdetix.amain.R;
import cn.galdetix.classify.view.MenuFragment;
import cn.galdetix.goodshome.contract.StoreContract;
import cn.galdetix.goodshome.model.ShopBean;
import cn.galdetix.goodshome.presenter.StorePresenter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 店铺列表（商城类型 shopType 的店铺），点击一家看它的分类和商品。
 */
public class StoreFragment extends BaseFragment<StoreContract.Presenter> implements StoreContract.View {
    private GoodsParams params;
    private PtrFrameLayout ptrFrameLayout;
    private BaseRecyclerViewAdapter<ShopBean, BaseViewHolder> adapter;

    public static StoreFragment newInstance(GoodsParams params) {
        StoreFragment fragment = new StoreFragment();
        fragment.params = params;
        Bundle args = new Bundle();
        // Arguments survive the fragment being recreated while the params field does not, so the
        // params are also stored here as JSON.
        args.putString("params", new Gson().toJson(params));
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected StoreContract.Presenter createPresenter() {
        return new StorePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Rebuilds params from the JSON argument, overwriting the field set by newInstance;
            // without arguments the field keeps whatever value it had.
            params = new Gson().fromJson(getArguments().getString("params"), GoodsParams.class);
        }
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(view.findViewById(R.id.toolbar), R.drawable.ic_arrow_left_white_24dp, "pop");
        ((TextView) view.findViewById(R.id.toolbar_title)).setText("店铺");
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new BaseRecyclerViewAdapter<ShopBean, BaseViewHolder>(R.layout.item_goods) {
            @Override
            protected void convert(BaseViewHolder helper, ShopBean item) {
                helper.setText(R.id.tv_name_item_goods, item.getName())
                        .setText(R.id.tv_info_item_goods, item.getDescription());
            }
        };
        // The click position indexes the adapter's current data, which is the list last passed to
        // setNewData in responseGetStore.
        adapter.setOnItemClickListener((a, v, position) -> {
            ShopBean shop = adapter.getData().get(position);
            // A new GoodsParams is built instead of reusing this fragment's params, so the shop
            // uid is the only value set for the menu screen.
            GoodsParams shopParams = new GoodsParams();
            shopParams.shopUid = shop.getUid();
            start(MenuFragment.newInstance(shopParams, shop.getName()));
        });
        recyclerView.setAdapter(adapter);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    @Override
    public void onRefresh() {
        mPresenter.getStore(params);
    }

    @Override
    public void responseGetStore(List<ShopBean> data) {
        // Ends the refresh animation first; setNewData then replaces the whole list rather than
        // appending to it.
        ptrFrameLayout.refreshComplete();
        adapter.setNewData(data);
    }

    @Override
    public void error(String msg) {
        super.error(msg);
        // super.error runs the base handling, but the refresh indicator still has to be stopped
        // here, or it keeps spinning after a failed load.
        ptrFrameLayout.refreshComplete();
    }
}
