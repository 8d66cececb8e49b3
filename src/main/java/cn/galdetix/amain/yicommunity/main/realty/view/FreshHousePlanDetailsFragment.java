/*
 * Shows the details of a single floor plan: its layout, price, area and other fields, a photo, and
 * a sales phone number. newInstance packs the plan bean and phone string into the arguments, and
 * onCreate unpacks them. onCreateView binds the views, and onViewCreated then sets the toolbar,
 * fills the data and wires the photo tap, and last wires the call card. Tapping the photo opens
 * PreviewActivity with a one-image list. Tapping the call card opens the dialer with the number
 * already entered.
 */
package cn.galdetix.amain.yicommunity.main.realty.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.realty.bean.FreshDetailsBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class FreshHousePlanDetailsFragment extends BaseFragment {
    private static final String TAG = FreshHousePlanDetailsFragment.class.getSimpleName();
    //Toolbar
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView toolbarMenu;

    private RelativeLayout rl_room_img;//房间图片容器
    private ImageView iv_room_img;//房间图片
    private TextView tv_room;//房间格局
    private TextView tv_sales_type;//销售类型
    private TextView tv_price;//参考单价
    private TextView tv_area;//面积
    private TextView tv_orientation;//朝向
    private TextView tv_first_ratio;//首付比例
    private TextView tv_type;//房屋类型
    private TextView tv_storey_height;//层高
    private TextView tv_pay_monthly;//每月支付
    private TextView tv_type_distribution;//套内分布

    private TextView tv_sales_call;//销售热线
    private CardView cv_fresh_call;

    /**
     * Both fields are set only in onCreate from the arguments, and both are read by initData and
     * the click listeners.
     */
    FreshDetailsBean.PlanBean plan;
    String salesCall;

    /**
     * The keys "plan" and "salesCall" must match those read in onCreate.
     */
    public static FreshHousePlanDetailsFragment newInstance(FreshDetailsBean.PlanBean plan, String salesCall) {

        FreshHousePlanDetailsFragment fragment = new FreshHousePlanDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("plan", plan);
        bundle.putString("salesCall", salesCall);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        plan = (FreshDetailsBean.PlanBean) getArguments().getSerializable("plan");
        salesCall = getArguments().getString("salesCall");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_realty_fresh_plan_details, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbarMenu = (TextView) view.findViewById(R.id.toolbar_menu);

        rl_room_img = (RelativeLayout) view.findViewById(R.id.rl_room_img);
        iv_room_img = (ImageView) view.findViewById(R.id.iv_room_img);
        tv_room = (TextView) view.findViewById(R.id.tv_room);
        tv_sales_type = (TextView) view.findViewById(R.id.tv_sales_type);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_area = (TextView) view.findViewById(R.id.tv_area);
        tv_orientation = (TextView) view.findViewById(R.id.tv_orientation);
        tv_first_ratio = (TextView) view.findViewById(R.id.tv_first_ratio);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_storey_height = (TextView) view.findViewById(R.id.tv_storey_height);
        tv_pay_monthly = (TextView) view.findViewById(R.id.tv_pay_monthly);
        tv_type_distribution = (TextView) view.findViewById(R.id.tv_type_distribution);

        tv_sales_call = (TextView) view.findViewById(R.id.tv_sales_call);
        cv_fresh_call = (CardView) view.findViewById(R.id.cv_fresh_call);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar();
        initData();
        initListener();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        toolbarTitle.setText("新房");
        toolbarMenu.setText("");
    }

    private void initData() {
        // The layout label uses the same format as the list adapter rows and the summary screen,
        // for example "3室2厅1卫".
        tv_room.setText(plan.getRoom() + "室" + plan.getHall() + "厅" + plan.getToilet() + "卫");
        tv_sales_type.setText(plan.getSellType());
        tv_price.setText(plan.getPrice());
        tv_area.setText(plan.getArea() + "㎡");
        tv_orientation.setText(plan.getOrientation());
        tv_first_ratio.setText(plan.getFirstRatio() + "%");
        tv_type.setText(plan.getType());
        tv_storey_height.setText(plan.getStoreyHeight() + "米");
        tv_pay_monthly.setText(plan.getPayMonthly());
        tv_type_distribution.setText(plan.getTypeDistribution());
        tv_sales_call.setText(salesCall);

        // While loading, the placeholder drawable is shown; if the load fails, the error drawable
        // is shown instead.
        Glide.with(_mActivity)
                .load(plan.getRoomUrl())
                .apply(new RequestOptions()
                        .error(R.drawable.ic_realty_img_error)
                        .placeholder(R.drawable.ic_realty_img_loading))
                .into(iv_room_img);
        // A tap does nothing when the URL is empty. Otherwise it starts the preview at position 0
        // of a one-element list.
        rl_room_img.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(plan.getRoomUrl())) {
                List<String> imgs = new ArrayList<>();
                imgs.add(plan.getRoomUrl());
                Intent intent = new Intent(_mActivity, PreviewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                // The cast holds because imgs was created as an ArrayList. The list is nested in a
                // Bundle under "pics", not placed directly on the Intent.
                bundle.putStringArrayList("picsList", (ArrayList<String>) imgs);
                intent.putExtra("pics", bundle);
                intent.putExtra("position", 0);
                _mActivity.startActivity(intent);
            }
        });
    }


    private void initListener() {
        cv_fresh_call.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(salesCall)) {
                // ACTION_DIAL only fills in the number in the dialer and does not place the call,
                // so no call permission is needed. The empty check avoids opening the dialer with
                // a bare "tel:".
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + salesCall)));
            }
        });
    }
}
