/*
 * Shows the outcome of a payment from the Params handed to newInstance. paySucceed picks the
 * success or failure image, and the text fields show payDes, content, payMoney and orderNo as
 * given. The button leaves the page the same way the back key does.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.Params;

/**
 * <pre>
 *     desc   : 支付结果：订单状态查询后显示已支付或未支付，以及业务、金额和订单号
 * </pre>
 */
public class PayResultedFragment extends BaseFragment {
    /**
     * Set only by newInstance and read in onCreateView, so the fragment has to be created through
     * newInstance.
     */
    private Params params;

    public static PayResultedFragment newInstance(Params params) {
        PayResultedFragment fragment = new PayResultedFragment();
        fragment.params = params;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_resulted, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "activity");
        ((TextView) view.findViewById(R.id.toolbar_title)).setText("支付结果");
        ((ImageView) view.findViewById(R.id.iv_result)).setImageResource(params.paySucceed ? R.drawable.img_successful : R.drawable.img_unsuccessful);
        ((TextView) view.findViewById(R.id.tv_result)).setText(params.payDes);
        ((TextView) view.findViewById(R.id.tv_pay_type)).setText(params.content);
        ((TextView) view.findViewById(R.id.tv_pay_money)).setText(params.payMoney);
        ((TextView) view.findViewById(R.id.tv_order_no)).setText(params.orderNo);
        // Goes through the activity's onBackPressed, so it behaves exactly like the system back
        // key.
        view.findViewById(R.id.bt_submit).setOnClickListener(v -> _mActivity.onBackPressed());
        return attachToSwipeBack(view);
    }
}
