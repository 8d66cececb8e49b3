/*
 * Shows the user's order categories as a row of tabs. The GoodsParams given to newInstance are
 * kept as JSON in the arguments and read back in onCreateView. onViewCreated sets up the toolbar
 * and asks the presenter for categories. responseGetCategories then rebuilds the tab row from the
 * result, one tab per category, in list order.
 */
package cn.galdetix.order.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.acommon.data.GoodsParams;
import cn.galdetix.amain.R;
import cn.galdetix.order.contract.MineOrderContract;
import cn.galdetix.order.model.CategoryBean;
import cn.galdetix.order.presenter.MineOrderPresenter;

import com.google.gson.Gson;

import java.util.List;

/**
 * 我的订单：订单的分类（按状态）排成一排标签。
 */
public class MineOrderFragment extends BaseFragment<MineOrderContract.Presenter> implements MineOrderContract.View {
    private GoodsParams params;
    private TabLayout tabLayout;

    public static MineOrderFragment newInstance(GoodsParams params) {
        MineOrderFragment fragment = new MineOrderFragment();
        fragment.params = params;
        Bundle args = new Bundle();
        // Arguments outlive a recreated fragment, unlike the params field, so this JSON copy is
        // what onCreateView relies on.
        args.putString("params", new Gson().toJson(params));
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected MineOrderContract.Presenter createPresenter() {
        return new MineOrderPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            params = new Gson().fromJson(getArguments().getString("params"), GoodsParams.class);
        }
        View view = inflater.inflate(R.layout.fragment_mine_order, container, false);
        // tabLayout is bound here, before onViewCreated requests data, so it already exists when
        // responseGetCategories runs.
        tabLayout = view.findViewById(R.id.tl_mine_order);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(view.findViewById(R.id.toolbar), R.drawable.ic_arrow_left_white_24dp, "pop");
        ((TextView) view.findViewById(R.id.toolbar_title)).setText("我的订单");
        mPresenter.getCategories(params);
    }

    @Override
    public void responseGetCategories(List<CategoryBean> categories) {
        // Clearing first means a repeated response replaces the tabs instead of adding to them;
        // for example, three categories always give exactly three tabs.
        tabLayout.removeAllTabs();
        for (CategoryBean category : categories) {
            tabLayout.addTab(tabLayout.newTab().setText(category.getName()));
        }
    }
}
