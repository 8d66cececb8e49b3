/*
 * Shows a new-house project's floor plans as a list and, on a click inside a row, passes that
 * plan's details page to start, carrying the sales phone number along. newInstance stores the
 * plans and the number in the arguments. onCreate reads them back into the fields. onCreateView
 * then builds the toolbar, whose title counts the plans, and the list from those fields, so the
 * fragment must be built through newInstance.
 */
package cn.galdetix.amain.yicommunity.main.realty.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.realty.bean.FreshDetailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * All floor plans of one new-house project; a row opens that plan's details.
 */
public class FreshHousePlanListFragment extends BaseFragment {
    private List<FreshDetailsBean.PlanBean> planList;
    private String salesCall;

    public static FreshHousePlanListFragment newInstance(List<FreshDetailsBean.PlanBean> planList, String salesCall) {
        FreshHousePlanListFragment fragment = new FreshHousePlanListFragment();
        Bundle bundle = new Bundle();
        // The list is copied into an ArrayList because putSerializable takes a Serializable and
        // List is only an interface; a null planList throws NullPointerException here.
        bundle.putSerializable("planList", new ArrayList<>(planList));
        bundle.putString("salesCall", salesCall);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        planList = (List<FreshDetailsBean.PlanBean>) getArguments().getSerializable("planList");
        salesCall = getArguments().getString("salesCall");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        initStateBar(view.findViewById(R.id.toolbar), R.drawable.ic_arrow_left_white_24dp, "activity");
        ((TextView) view.findViewById(R.id.toolbar_title)).setText("户型（" + planList.size() + "）");
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        FreshHousePlanListRVAdapter adapter = new FreshHousePlanListRVAdapter(planList);
        // position indexes planList directly, the same list the adapter was given, so both must
        // keep one order.
        adapter.setOnItemChildClickListener((a, v, position) ->
                start(FreshHousePlanDetailsFragment.newInstance(planList.get(position), salesCall)));
        recyclerView.setAdapter(adapter);
        return view;
    }
}
