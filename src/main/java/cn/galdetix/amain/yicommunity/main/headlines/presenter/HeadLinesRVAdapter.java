/*
 * Binds each headline item to a row that shows its title, its release date and a nested grid of
 * its images. The row's click target is registered as a child click. On every bind the image grid
 * gets a fresh GridLayoutManager and HeadLinesPosterRVAdapter, or a null adapter when there are no
 * images, so recycled rows do not keep another item's images.
 */
package cn.galdetix.amain.yicommunity.main.headlines.presenter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.main.headlines.bean.HeadLinesBean;

import com.chad.library.adapter.base.BaseViewHolder;

public class HeadLinesRVAdapter extends BaseRecyclerViewAdapter<HeadLinesBean.DataBean, BaseViewHolder> {
    public HeadLinesRVAdapter() {
        super(R.layout.item_headlines_rv);
    }

    @Override
    protected void convert(BaseViewHolder helper, HeadLinesBean.DataBean item) {
        helper
                .setText(R.id.tv_head_title, item.getTitle())
                .setText(R.id.tv_head_time, item.getReleaseDate())
                .addOnClickListener(R.id.v_chick);
        // item.getImgs() must not be null, since its size is read directly.
        RecyclerView recyclerView = helper.getView(R.id.rv_head_poster);

        // One column per image, at most three
        int spanCount = item.getImgs().size() >= 3 ? 3 : item.getImgs().size();

        // With no images, the grid keeps whatever layout manager the holder already had, but its
        // adapter is cleared.
        if (spanCount != 0) {
            // The nested grid never scrolls on its own
            GridLayoutManager gridLayoutManager = new GridLayoutManager(App.mContext, spanCount) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(gridLayoutManager);
            //禁止滚动
            recyclerView.setEnabled(false);
            // The poster adapter also caps its count at three, so five images fill one row of
            // three columns.
            HeadLinesPosterRVAdapter adapter = new HeadLinesPosterRVAdapter(item.getImgs());
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setAdapter(null);
        }

    }
}
