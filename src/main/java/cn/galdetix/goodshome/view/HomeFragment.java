/*
 * Root page of the shop. It reads shopType and shopName from its optional arguments, titles
 * itself, and shows a two-column pull-to-refresh grid of items. The GoodsParams built from those
 * arguments is sent on every home refresh and is passed to the shop, category and order entries
 * with the same shopType. Tapping an item opens its detail by uid; the address entry takes no
 * parameters.
 */
package cn.galdetix.goodshome.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.acommon.data.GoodsParams;
import cn.galdetix.amain.R;
import cn.galdetix.classify.view.MenuFragment;
import cn.galdetix.delivery.view.DeliveryFragment;
import cn.galdetix.goodsdetail.view.ProductFragment;
import cn.galdetix.goodshome.contract.HomeContract;
import cn.galdetix.goodshome.model.StoreItemGridBean;
import cn.galdetix.goodshome.presenter.HomePresenter;
import cn.galdetix.order.view.MineOrderFragment;

import com.chad.library.adapter.base.BaseViewHolder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 商城首页：标题为入口带来的 shopName（没有时为“商城”），宫格列出 shopType 的商品，点击看详情；
 * 上方是店铺、分类、我的订单和收货地址的入口。
 */
public class HomeFragment extends BaseFragment<HomeContract.Presenter> implements HomeContract.View {
    /**
     * One params object per fragment. Only shopType is filled here, and the same object is sent
     * with each request and handed to the entry pages.
     */
    private final GoodsParams params = new GoodsParams();
    /**
     * When null or empty, the toolbar title falls back to 商城.
     */
    private String shopName;
    private PtrFrameLayout ptrFrameLayout;
    private BaseRecyclerViewAdapter<StoreItemGridBean, BaseViewHolder> adapter;

    /**
     * @param bundle 首页入口的 "bundle"（shopType、shopName），可为 null
     */
    public static HomeFragment newInstance(Bundle bundle) {
        // The bundle itself becomes the arguments, so its keys are read directly. A null bundle
        // gives no arguments and leaves shopType and shopName null.
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    protected HomeContract.Presenter createPresenter() {
        return new HomePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_home, container, false);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reading from the arguments here means a restored fragment, whose arguments come back,
        // fills params the same way as a new one.
        if (getArguments() != null) {
            params.shopType = getArguments().getString("shopType");
            shopName = getArguments().getString("shopName");
        }
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        ((TextView) view.findViewById(R.id.toolbar_title)).setText(TextUtils.isEmpty(shopName) ? "商城" : shopName);

        view.findViewById(R.id.tv_shops_goods_home).setOnClickListener(v -> start(StoreFragment.newInstance(params)));
        view.findViewById(R.id.tv_classify_goods_home).setOnClickListener(v -> start(MenuFragment.newInstance(params, "分类")));
        view.findViewById(R.id.tv_orders_goods_home).setOnClickListener(v -> start(MineOrderFragment.newInstance(params)));
        view.findViewById(R.id.tv_deliveries_goods_home).setOnClickListener(v -> start(DeliveryFragment.newInstance()));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // Two columns, so items fill left to right in rows of two.
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 2));
        adapter = new BaseRecyclerViewAdapter<StoreItemGridBean, BaseViewHolder>(R.layout.item_goods) {
            @Override
            protected void convert(BaseViewHolder helper, StoreItemGridBean item) {
                helper.setText(R.id.tv_name_item_goods, item.getName())
                        .setText(R.id.tv_info_item_goods, "¥" + item.getPrice());
            }
        };
        // Looks up the tapped item by position in the adapter's current data, so the uid matches
        // the tile on screen.
        adapter.setOnItemClickListener((a, v, position) -> start(ProductFragment.newInstance(adapter.getData().get(position).getUid())));
        recyclerView.setAdapter(adapter);

        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    @Override
    public void onRefresh() {
        mPresenter.getHome(params);
    }

    @Override
    public void responseGetHome(List<StoreItemGridBean> data) {
        // Releases the refresh header before setting data; setNewData replaces the whole grid.
        ptrFrameLayout.refreshComplete();
        adapter.setNewData(data);
    }

    @Override
    public void error(String msg) {
        super.error(msg);
        // Also releases the header on failure, so the refresh does not stay pending.
        ptrFrameLayout.refreshComplete();
    }
}
