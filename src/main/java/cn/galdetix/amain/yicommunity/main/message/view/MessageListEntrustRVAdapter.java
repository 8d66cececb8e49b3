/*
 * Binds each entrust notification to a house-listing row: an unread marker, title, town and
 * community, room and area, price, a horizontal tag list and a photo. Click listeners are
 * registered on the row body and the delete view, so the fragment's item-child listener receives
 * those taps along with the row position.
 */
package cn.galdetix.amain.yicommunity.main.message.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListEntrustBean;
import cn.galdetix.amain.yicommunity.main.realty.view.TagsRVAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class MessageListEntrustRVAdapter extends BaseRecyclerViewAdapter<MessageListEntrustBean.DataBean, BaseViewHolder> {

    public MessageListEntrustRVAdapter() {
        super(R.layout.item_message_entrust_list_rv);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageListEntrustBean.DataBean item) {
        // A read item hides the marker with INVISIBLE rather than GONE, so the row keeps its
        // layout space.
        helper.getView(R.id.v_mark_item_message_center_fragment).setVisibility(item.isRead() ? View.INVISIBLE : View.VISIBLE);
        helper.addOnClickListener(R.id.rl_click)
                .addOnClickListener(R.id.tv_delete_item_message_center)
                .setText(R.id.tv_title_item_realty_houselist, item.getName())
                .setText(R.id.tv_address_item_realty_houselist, item.getTown() + " " + item.getCommunityName())
                .setText(R.id.tv_shape_item_realty_houselist, item.getRoom() + " " + item.getArea() + "㎡")
                .setText(R.id.tv_price_item_realty_houselist, item.getPrice() + "万");
        // A new tag adapter and layout manager are created on every bind, including when a
        // recycled row is bound again.
        TagsRVAdapter tagsRVAdapter = new TagsRVAdapter(item.getTagList());
        RecyclerView recyclerView = helper.getView(R.id.rv_tags);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(tagsRVAdapter);
        ImageView ivPhoto = helper.getView(R.id.iv_photo_item_realty_houselist);
        // Glide shows the default image while loading and when loading fails. The request is bound
        // to the photo view's own context.
        Glide.with(ivPhoto.getContext())
                .load(item.getUsedUrl())
                .apply(new RequestOptions()
                        .error(R.drawable.ic_default_img_120px)
                        .placeholder(R.drawable.ic_default_img_120px))
                .into(ivPhoto);
    }
}
