/*
 * Shows the full details of one new-housing project, handed in as a serialized bean through the
 * fragment arguments. newInstance stores the bean, and onCreate reads it back before any view
 * exists. onCreateView inflates the layout and binds the text views. onViewCreated then sets up
 * the toolbar and fills every view from the bean, so initData relies on the views bound in
 * onCreateView. The layout summary groups the bean's plans by room, hall and toilet count, keeping
 * one PlanNum tally per distinct layout.
 */
package cn.galdetix.amain.yicommunity.main.realty.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.realty.bean.FreshDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class FreshHouseMoreFragment extends BaseFragment {
    private static final String TAG = FreshHouseMoreFragment.class.getSimpleName();
    //Toolbar
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView toolbarMenu;

    private TextView tv_houses_name;//楼盘名称
    private TextView tv_sales_statu;
    private TextView tv_open_time;//开盘时间
    private TextView tv_completion_time;//竣工时间
    private TextView tv_district;//区
    private TextView tv_price;//参考价格
    private TextView tv_first_ratio;//首付
    private TextView tv_plan;//户型
    private TextView tv_sales_address;//地址
    private TextView tv_build_type;
    private TextView tv_property_time;//产权
    private TextView tv_decoration_type;
    private TextView tv_developer;
    private TextView tv_plot_ratio;
    private TextView tv_green_ratio;//绿化
    private TextView tv_plan_user;
    private TextView tv_floor_condition;
    private TextView tv_floor_area;//方数
    private TextView tv_covered_area;//覆盖区
    private TextView tv_progress_of_works;//工程进度
    private TextView tv_property_fee;//物业
    private TextView tv_property_company;//管理公司
    private TextView tv_car_number;//车位
    private TextView tv_car_ratio;//车位比
    private TextView tv_underground_car_number;//地下车位

    /**
     * Set only in onCreate from the arguments, so the fragment must be built through newInstance
     * or initData has no bean to read.
     */
    private FreshDetailsBean.DataBean details;

    /**
     * The key "details" must match the one read in onCreate; the bean goes into the Bundle as a
     * Serializable.
     */
    public static FreshHouseMoreFragment newInstance(FreshDetailsBean.DataBean details) {
        FreshHouseMoreFragment fragment = new FreshHouseMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("details", details);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment arguments are kept by the framework across recreation, so the bean is restored
        // here each time without using savedInstanceState.
        details = (FreshDetailsBean.DataBean) getArguments().getSerializable("details");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_realty_fresh_more, container, false);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbarMenu = (TextView) view.findViewById(R.id.toolbar_menu);

        tv_houses_name = (TextView) view.findViewById(R.id.tv_houses_name);
        tv_sales_statu = (TextView) view.findViewById(R.id.tv_sales_statu);
        tv_open_time = (TextView) view.findViewById(R.id.tv_open_time);
        tv_completion_time = (TextView) view.findViewById(R.id.tv_completion_time);
        tv_district = (TextView) view.findViewById(R.id.tv_district);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_first_ratio = (TextView) view.findViewById(R.id.tv_first_ratio);
        tv_plan = (TextView) view.findViewById(R.id.tv_plan);
        tv_sales_address = (TextView) view.findViewById(R.id.tv_sales_address);
        tv_build_type = (TextView) view.findViewById(R.id.tv_build_type);
        tv_property_time = (TextView) view.findViewById(R.id.tv_property_time);
        tv_decoration_type = (TextView) view.findViewById(R.id.tv_decoration_type);
        tv_developer = (TextView) view.findViewById(R.id.tv_developer);
        tv_plot_ratio = (TextView) view.findViewById(R.id.tv_plot_ratio);
        tv_green_ratio = (TextView) view.findViewById(R.id.tv_green_ratio);
        tv_plan_user = (TextView) view.findViewById(R.id.tv_plan_user);
        tv_floor_condition = (TextView) view.findViewById(R.id.tv_floor_condition);
        tv_floor_area = (TextView) view.findViewById(R.id.tv_floor_area);
        tv_covered_area = (TextView) view.findViewById(R.id.tv_covered_area);
        tv_progress_of_works = (TextView) view.findViewById(R.id.tv_progress_of_works);
        tv_property_fee = (TextView) view.findViewById(R.id.tv_property_fee);
        tv_property_company = (TextView) view.findViewById(R.id.tv_property_company);
        tv_car_number = (TextView) view.findViewById(R.id.tv_car_number);
        tv_car_ratio = (TextView) view.findViewById(R.id.tv_car_ratio);
        tv_underground_car_number = (TextView) view.findViewById(R.id.tv_underground_car_number);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both steps read views bound in onCreateView, which has already run by the time
        // onViewCreated is called.
        initToolbar();
        initData();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("新房");
        toolbarMenu.setText("");
    }

    private void initData() {
        tv_houses_name.setText(details.getHousesName());
        tv_sales_statu.setText(details.getSalesStatu());
        tv_open_time.setText(details.getOpenTime());
        tv_completion_time.setText(details.getCompletionTime());
        // Shown as "county-town"; a null part prints as the text "null", because that is how Java
        // string concatenation treats null.
        tv_district.setText(details.getCounty() + "-" + details.getTown());
        tv_price.setText(details.getPrice() + "元/㎡");
        tv_first_ratio.setText(details.getFirstRatio() + "%");
        // Count how many plans share each room/hall/toilet layout
        List<PlanNum> planNames = new ArrayList<>();
        // Each plan's label is looked up by a linear search, so entries keep the order in which
        // each layout first appears. For example, plans of 3/2/1, 2/1/1 and 3/2/1 give [3室2厅1卫 ×2,
        // 2室1厅1卫 ×1].
        for (FreshDetailsBean.PlanBean plan : details.getPlanList()) {
            String planName = plan.getRoom() + "室" + plan.getHall() + "厅" + plan.getToilet() + "卫";
            // j is declared outside the loop so it can be checked afterwards: a match breaks out
            // with j below the size, and no match leaves j equal to the size.
            int j = 0;
            for (j = 0; j < planNames.size(); j++) {
                if (TextUtils.equals(planName, planNames.get(j).planName)) {
                    planNames.get(j).planNum++;
                    break;
                }
            }
            // Only a label with no match gets a new entry, whose count starts at 1.
            if (j == planNames.size()) {
                planNames.add(new PlanNum(planName));
            }
        }
        // Entries are joined as "label(count)" with a full-width comma after each one. The example
        // above gives "3室2厅1卫(2)，2室1厅1卫(1)，" before the trim below.
        String plan = "";
        for (int i = 0; i < planNames.size(); i++) {
            plan += planNames.get(i).planName + "(" + planNames.get(i).planNum + ")，";
        }
        // Removes the trailing full-width comma. The empty check matters: with no plans, plan is
        // "" and substring(-1, 0) would throw StringIndexOutOfBoundsException.
        if (!plan.equals("") && plan.substring(plan.length() - 1, plan.length()).equals("，")) {
            plan = plan.substring(0, plan.length() - 1);
        }
        tv_plan.setText(plan);
        tv_sales_address.setText(details.getSalesAddress());
        tv_build_type.setText(details.getBuildType());
        tv_property_time.setText(details.getPropertyTime());
        tv_decoration_type.setText(details.getDecorationType());
        tv_developer.setText(details.getDeveloper());
        tv_plot_ratio.setText(details.getPlotRatio());
        tv_green_ratio.setText(details.getGreenRatio());
        tv_plan_user.setText(details.getPlanUser());
        tv_floor_condition.setText(details.getFloorCondition());
        tv_floor_area.setText(details.getFloorArea());
        tv_covered_area.setText(details.getCoveredArea());
        tv_progress_of_works.setText(details.getProgressOfWorks());
        tv_property_fee.setText(details.getPropertyFee());
        tv_property_company.setText(details.getPropertyCompany());
        // The count has the unit 个 appended. The same concatenation gives "null个" if the getter
        // returns null.
        tv_car_number.setText(details.getCarNumber() + "个");
        tv_car_ratio.setText(details.getCarRatio());
        tv_underground_car_number.setText(details.getUndergroundCarNumber() + "个");
    }

    /**
     * One distinct layout label and how many plans share it. It is filled only inside initData to
     * build the summary text.
     */
    public static class PlanNum {
        public String planName;
        public int planNum;

        /**
         * The count starts at 1 because an entry is created on the first plan that has this label.
         */
        public PlanNum(String planName) {
            this.planName = planName;
            this.planNum = 1;
        }
    }
}
