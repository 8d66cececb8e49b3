/*
 * Shows one product's detail and lets the user add it to the cart. The product uid is the only
 * input: it drives the detail request made when the view is created, the link to the review list,
 * and the cart item. The detail reply fills five text views. Adding to the cart shows a loading
 * state that the success callback closes, then shows the server's message in a snackbar.
 */
package cn.galdetix.goodsdetail.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.acommon.model.ProductsBean;
import cn.galdetix.amain.R;
import cn.galdetix.goodsdetail.ProductDetailBean;
import cn.galdetix.goodsdetail.contract.ProductContract;
import cn.galdetix.goodsdetail.presenter.ProductPresenter;

/**
 * 商品详情：名称、价格、店铺、介绍和评价数，点评价看评价列表；“加入购物车”把一件加入当前会员的购物车
 * （购物车以会员 id 为 uid）。
 */
public class ProductFragment extends BaseFragment<ProductContract.Presenter> implements ProductContract.View {
    /**
     * Set by newInstance and read again from the arguments in onCreateView, so it is still set
     * after the system recreates the fragment.
     */
    private String uid;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvShop;
    private TextView tvComments;
    private TextView tvDescription;

    public static ProductFragment newInstance(String uid) {
        ProductFragment fragment = new ProductFragment();
        fragment.uid = uid;
        Bundle args = new Bundle();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected ProductContract.Presenter createPresenter() {
        return new ProductPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
        }
        View view = inflater.inflate(R.layout.fragment_goods_detail, container, false);
        tvName = view.findViewById(R.id.tv_name_goods_detail);
        tvPrice = view.findViewById(R.id.tv_price_goods_detail);
        tvShop = view.findViewById(R.id.tv_shop_goods_detail);
        tvComments = view.findViewById(R.id.tv_comments_goods_detail);
        tvDescription = view.findViewById(R.id.tv_description_goods_detail);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(view.findViewById(R.id.toolbar), R.drawable.ic_arrow_left_white_24dp, "pop");
        ((TextView) view.findViewById(R.id.toolbar_title)).setText("商品详情");
        // Passes the same uid, so the review list queries this product's reviews.
        tvComments.setOnClickListener(v -> start(GoodsCommentFragment.newInstance(uid)));
        view.findViewById(R.id.bt_add_cart_goods_detail).setOnClickListener(v -> {
            showLoading();
            // Each tap sends its own request with a ProductsBean built from this uid and 1;
            // repeated taps post again. The cart is picked by UserHelper.getId().
            mPresenter.postProduct(UserHelper.getId(), new ProductsBean(uid, 1));
        });
        // Requested once per view creation; this screen has no refresh control.
        mPresenter.getProduct(uid);
    }

    @Override
    public void responseGetProduct(ProductDetailBean bean) {
        tvName.setText(bean.getName());
        // The price string is printed as-is after a ¥ sign; for example, "9.90" shows as ¥9.90.
        tvPrice.setText("¥" + bean.getPrice());
        tvShop.setText(bean.getShopName());
        // For an evaluateCount of 12, the label reads 商品评价（12）.
        tvComments.setText("商品评价（" + bean.getEvaluateCount() + "）");
        tvDescription.setText(bean.getDescription());
    }

    @Override
    public void responsePostSuccess(BaseResponse response) {
        dismissLoading();
        DialogHelper.successSnackbar(getView(), response.getMessage());
    }
}
