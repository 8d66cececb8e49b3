/*
 * Shows a two-column category screen: categories on the left and the selected category's products
 * on the right. When the view is created it asks the presenter for categories, using the filter
 * from its arguments. When the categories arrive it selects the first one, and every selection
 * repaints the category list and requests that category's products. selected is the index both
 * callbacks rely on, and a product reply is kept only if it matches the category at that index.
 * Tapping a product pushes a ProductFragment for that product's uid.
 */
package cn.galdetix.classify.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.acommon.data.GoodsParams;
import cn.galdetix.amain.R;
import cn.galdetix.classify.MenuBean;
import cn.galdetix.classify.ProductBean;
import cn.galdetix.classify.contract.MenuContract;
import cn.galdetix.classify.presenter.MenuPresenter;
import cn.galdetix.goodsdetail.view.ProductFragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.List;

/**
 * 分类页：左侧是分类（店铺 shopUid 或商城类型 shopType 的），右侧是选中分类的商品，
 * 进入时选中第一个分类；点击商品看详情。
 */
public class MenuFragment extends BaseFragment<MenuContract.Presenter> implements MenuContract.View {
    /**
     * newInstance sets these fields directly, and onCreateView restores them from the arguments,
     * so they survive when the system recreates the fragment from its Bundle alone.
     */
    private GoodsParams params;
    private String title;
    /**
     * Index into the category adapter's data; it starts at 0 and only select changes it.
     */
    private int selected;
    private BaseRecyclerViewAdapter<MenuBean, BaseViewHolder> menuAdapter;
    private BaseRecyclerViewAdapter<ProductBean, BaseViewHolder> productAdapter;

    public static MenuFragment newInstance(GoodsParams params, String title) {
        MenuFragment fragment = new MenuFragment();
        fragment.params = params;
        fragment.title = title;
        Bundle args = new Bundle();
        // GoodsParams travels as Gson JSON text in the Bundle and is decoded again in
        // onCreateView.
        args.putString("params", new Gson().toJson(params));
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected MenuContract.Presenter createPresenter() {
        return new MenuPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On first display this rewrites the fields with the same values; after recreation it is
        // the only source of them.
        if (getArguments() != null) {
            params = new Gson().fromJson(getArguments().getString("params"), GoodsParams.class);
            title = getArguments().getString("title");
        }
        View view = inflater.inflate(R.layout.fragment_goods_menu, container, false);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(view.findViewById(R.id.toolbar), R.drawable.ic_arrow_left_white_24dp, "pop");
        ((TextView) view.findViewById(R.id.toolbar_title)).setText(title);

        RecyclerView rvMenu = view.findViewById(R.id.rv_menu_goods);
        rvMenu.setLayoutManager(new LinearLayoutManager(_mActivity));
        menuAdapter = new BaseRecyclerViewAdapter<MenuBean, BaseViewHolder>(R.layout.item_goods_menu) {
            @Override
            protected void convert(BaseViewHolder helper, MenuBean item) {
                // An item counts as selected when its index in the data equals selected. The
                // selected item is drawn in the primary colour on white, the others in black on
                // grey.
                boolean isSelected = getData().indexOf(item) == selected;
                helper.setText(R.id.tv_name_item_goods_menu, item.getName())
                        .setTextColor(R.id.tv_name_item_goods_menu, ContextCompat.getColor(mContext, isSelected ? R.color.colorPrimary : R.color.base_black))
                        .setBackgroundColor(R.id.tv_name_item_goods_menu, ContextCompat.getColor(mContext, isSelected ? R.color.white : R.color.base_grey));
            }
        };
        menuAdapter.setOnItemClickListener((adapter, v, position) -> select(position));
        rvMenu.setAdapter(menuAdapter);

        RecyclerView rvProducts = view.findViewById(R.id.rv_products_goods);
        rvProducts.setLayoutManager(new LinearLayoutManager(_mActivity));
        productAdapter = new BaseRecyclerViewAdapter<ProductBean, BaseViewHolder>(R.layout.item_goods) {
            @Override
            protected void convert(BaseViewHolder helper, ProductBean item) {
                helper.setText(R.id.tv_name_item_goods, item.getName())
                        .setText(R.id.tv_info_item_goods, "¥" + item.getPrice());
            }
        };
        // The click looks up the product by position in the current data and pushes its detail
        // screen.
        productAdapter.setOnItemClickListener((adapter, v, position) -> start(ProductFragment.newInstance(productAdapter.getData().get(position).getUid())));
        rvProducts.setAdapter(productAdapter);

        // Categories are requested once per view creation; the first selection and its products
        // follow from the reply.
        mPresenter.getGategories(params);
    }

    /**
     * 选中第 position 个分类，请求它的商品。
     */
    private void select(int position) {
        selected = position;
        // The whole category list is redrawn so the highlight moves, even when the same item is
        // tapped again.
        menuAdapter.notifyDataSetChanged();
        // The product request carries only categoryUid, not the shop or mall filter from params.
        GoodsParams productParams = new GoodsParams();
        productParams.categoryUid = menuAdapter.getData().get(position).getUid();
        mPresenter.getProducts(productParams);
    }

    @Override
    public void responseGetGategories(List<MenuBean> menus) {
        menuAdapter.setNewData(menus);
        // An empty category list selects nothing, so no product request is made.
        if (!menuAdapter.getData().isEmpty()) {
            select(0);
        }
    }

    /**
     * 只显示选中分类的商品：先前选中的分类的回答晚到时不显示。
     */
    @Override
    public void responseGetProducts(GoodsParams params, List<ProductBean> products) {
        // For example, the user taps category A (index 0) and then B (index 1). If A's products
        // arrive after B is selected, A's uid does not match B's and the reply is dropped. This
        // lookup needs the category list to be loaded.
        if (TextUtils.equals(params.categoryUid, menuAdapter.getData().get(selected).getUid())) {
            productAdapter.setNewData(products);
        }
    }
}
