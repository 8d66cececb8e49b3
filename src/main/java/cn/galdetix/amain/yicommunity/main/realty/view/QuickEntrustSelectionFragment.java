package cn.galdetix.amain.yicommunity.main.realty.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;

/**
 * Quick entrust: the buy and rent forms (QuickEntrustFragment) as tabs. Adding shows both tabs;
 * updating shows the one form of the entrust's type. The forms pop this page when they are done.
 * Adding offers 我的委托 (QuickEntrustListFragment) in the toolbar.
 */
public class QuickEntrustSelectionFragment extends BaseFragment {
    private String type;
    private String action;
    private String fid;

    /**
     * @param type   "buys" or "rents" (only used when updating)
     * @param action "add" or "update"
     * @param fid    the entrust to update, null when adding
     */
    public static QuickEntrustSelectionFragment newInstance(String type, String action, String fid) {
        QuickEntrustSelectionFragment fragment = new QuickEntrustSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("action", action);
        bundle.putString("fid", fid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("type");
        action = getArguments().getString("action");
        fid = getArguments().getString("fid");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_realty_quick_entrust_selection, container, false);
        initStateBar(view.findViewById(R.id.toolbar), R.drawable.ic_arrow_left_white_24dp, "activity");
        ((TextView) view.findViewById(R.id.toolbar_title)).setText("快速委托");
        if ("add".equals(action)) {
            TextView mine = view.findViewById(R.id.toolbar_menu);
            mine.setText("我的委托");
            mine.setOnClickListener(v -> start(QuickEntrustListFragment.newInstance()));
        }
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        viewPager.setAdapter(new QuickEntrustSelectionVPAdapter(action, type, fid, getChildFragmentManager()));
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
