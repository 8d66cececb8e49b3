/*
 * Shows a pull-to-refresh list of reviews for one product. The product uid sits in one GoodsParams
 * object, filled both directly and from the arguments Bundle. Each refresh sends that object to
 * the presenter, and the reply replaces the list. Each row renders the score as a five-character
 * star bar.
 */
package cn.galdetix.goodsdetail.view;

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
import cn.galdetix.goodsdetail.contract.GoodsCommentContract;
import cn.galdetix.goodsdetail.model.EvaluatesBean;
import cn.galdetix.goodsdetail.presenter.GoodsCommentPresenter;

import com.chad.library.adapter.base.BaseViewHolder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 一件商品的评价：评价人、星级、内容和时间。
 */
public class GoodsCommentFragment extends BaseFragment<GoodsCommentContract.Presenter> implements GoodsCommentContract.View {
    /**
     * One instance per fragment, sent again on every refresh; only productUid is filled in this
     * class.
     */
    private final GoodsParams params = new GoodsParams();
    private PtrFrameLayout ptrFrameLayout;
    private BaseRecyclerViewAdapter<EvaluatesBean, BaseViewHolder> adapter;

    public static GoodsCommentFragment newInstance(String productUid) {
        GoodsCommentFragment fragment = new GoodsCommentFragment();
        Bundle args = new Bundle();
        // Stored in the arguments as well as the field, because the system restores arguments when
        // it recreates a fragment but not plain fields.
        args.putString("productUid", productUid);
        fragment.setArguments(args);
        fragment.params.productUid = productUid;
        return fragment;
    }

    @NonNull
    @Override
    protected GoodsCommentContract.Presenter createPresenter() {
        return new GoodsCommentPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Reloads productUid from the arguments, so a recreated fragment still queries the
            // right product.
            params.productUid = getArguments().getString("productUid");
        }
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(view.findViewById(R.id.toolbar), R.drawable.ic_arrow_left_white_24dp, "pop");
        ((TextView) view.findViewById(R.id.toolbar_title)).setText("商品评价");
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new BaseRecyclerViewAdapter<EvaluatesBean, BaseViewHolder>(R.layout.item_goods_comment) {
            @Override
            protected void convert(BaseViewHolder helper, EvaluatesBean item) {
                // The star bar is a five-character window into ten stars. Score 3 gives
                // substring(2, 7), three ★ then two ☆; score 5 gives five ★ and score 0 gives five
                // ☆. A score below 0 or above 5 makes the indexes invalid, and substring throws.
                helper.setText(R.id.tv_user_item_goods_comment, item.getUserName())
                        .setText(R.id.tv_score_item_goods_comment, "★★★★★☆☆☆☆☆".substring(5 - item.getScore(), 10 - item.getScore()))
                        .setText(R.id.tv_content_item_goods_comment, item.getContent())
                        .setText(R.id.tv_time_item_goods_comment, item.getCreateTime());
            }
        };
        recyclerView.setAdapter(adapter);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    @Override
    public void onRefresh() {
        mPresenter.getComments(params);
    }

    @Override
    public void responseGetComments(List<EvaluatesBean> evaluates) {
        // Ends the refresh before setting data, so the header is released whatever the reply
        // holds. setNewData replaces the earlier results.
        ptrFrameLayout.refreshComplete();
        adapter.setNewData(evaluates);
    }

    @Override
    public void error(String msg) {
        super.error(msg);
        // Releases the refresh header when the request fails.
        ptrFrameLayout.refreshComplete();
    }
}
