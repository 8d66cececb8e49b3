/*
 * Binds one message-type row of a RecyclerView list. convert shows an unread marker, loads an icon
 * chosen from the item's numeric message type, fills the title, tip and last-time text, and
 * registers the row and its delete view for child clicks. getResFromType is a fixed switch from
 * type code to drawable resource, and Glide loads that resource into the row's ImageView. The
 * constructor fixes the single row layout that every item uses.
 */
package cn.galdetix.amain.yicommunity.main.message.view;

import android.view.View;
import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageTypesBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;

/**
 * @Description 消息页面RecyclerView Adapter
 */
public class MessageTypeListRVAdapter extends BaseRecyclerViewAdapter<MessageTypesBean.MsgTypeBean, BaseViewHolder> {

    private HashMap<String, Integer> mTypeResMap;

    /**
     * Every row is inflated from item_message_type_list, so that layout must contain each view id
     * that convert looks up.
     */
    public MessageTypeListRVAdapter() {
        super(R.layout.item_message_type_list);
    }

    private void initMap() {
        mTypeResMap = new HashMap<>();
        mTypeResMap.put("smartdoor_pushrec", R.drawable.ic_zhanghu_90px);
        mTypeResMap.put("house_owner_apply", R.drawable.ic_zhanghu_90px);
        mTypeResMap.put("house_member_apply", R.drawable.ic_zhanghu_90px);
        mTypeResMap.put("house_renter_apply", R.drawable.ic_zhanghu_90px);

        mTypeResMap.put("house_owner_approve", R.drawable.ic_zhanghu_90px);
        mTypeResMap.put("house_member_approve", R.drawable.ic_zhanghu_90px);
        mTypeResMap.put("house_renter_approve", R.drawable.ic_zhanghu_90px);

        mTypeResMap.put("feedback_reply", R.drawable.ic_tousu_90px);
        mTypeResMap.put("repair_reply", R.drawable.ic_weixiu_90px);

        mTypeResMap.put("notice_publish", R.drawable.ic_zhangdan_90px);
        mTypeResMap.put("property_bill", R.drawable.ic_zhangdan_90px);
        mTypeResMap.put("complaint_reply", R.drawable.ic_tousu_90px);

        mTypeResMap.put("smartdoor_call_push", R.drawable.ic_tuisong_90px);
    }

    /**
     * Maps a numeric message type to a drawable id. Codes 1 to 14 each have a case; any other
     * value, such as 0, a negative number or 15, falls to default and gets ic_zhanghu_90px, the
     * same icon as code 11. Some codes share an icon: for example, 2 gives ic_zhangdan_90px and 3
     * gives ic_weixiu_90px. The result is never null, because every branch assigns res.
     */
    private Integer getResFromType(int type) {
        Integer res;
        switch (type) {
            case 1:
                res = R.drawable.ic_message_checkin_70px;
                break;
            case 2:
                res = R.drawable.ic_zhangdan_90px;
                break;
            case 3:
                res = R.drawable.ic_weixiu_90px;
                break;
            case 4:
                res = R.drawable.ic_message_car_card_69px;
                break;
            case 5:
                res = R.drawable.ic_message_entrance_record_70px;
                break;
            case 6:
                res = R.drawable.ic_message_alarm_69px;
                break;
            case 7:
                res = R.drawable.ic_message_goods_69px;
                break;
            case 8:
                res = R.drawable.ic_message_entrust_70px;
                break;
            case 9:
                res = R.drawable.ic_message_housekeeping_70px;
                break;
            case 10:
                res = R.drawable.ic_tousu_90px;
                break;
            case 11:
                res = R.drawable.ic_zhanghu_90px;
                break;
            case 12:
                res = R.drawable.ic_message_opinion_70px;
                break;
            case 13:
                res = R.drawable.ic_message_authorization_70px;
                break;
            case 14:
                res = R.drawable.ic_message_articles_70px;
                break;
            default:
                res = R.drawable.ic_zhanghu_90px;
                break;
        }
        return res;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageTypesBean.MsgTypeBean item) {
        // INVISIBLE rather than GONE keeps the marker's space in the layout, so rows with and
        // without unread messages line up. A count of zero or below hides the marker.
        helper.getView(R.id.v_mark_item_message_center_fragment).setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        // Glide shows ic_img_loading until the drawable is ready and ic_img_error if loading
        // fails. Because into(ivIcon) targets the view, a recycled row's earlier request is
        // replaced by this one.
        Glide.with(ivIcon.getContext())
                .load(getResFromType(item.getMsgType()))
                .apply(new RequestOptions()
                        .error(R.drawable.ic_img_error)
                        .placeholder(R.drawable.ic_img_loading))
                .into(ivIcon);

        // Registering both the whole row and the delete view as child-click targets lets the
        // adapter's item-child click listener tell which of the two was tapped. The three text
        // fields are then filled from name, tip and last time.
        helper.addOnClickListener(R.id.ll_layout_item_message_center_fragment)
                .addOnClickListener(R.id.tv_delete_item_message_center)
                .setText(R.id.tv_title_item_message_center_fragment, item.getName())
                .setText(R.id.tv_description_item_message_center_fragment, item.getTip())
                .setText(R.id.tv_date_item_message_center_fragment, item.getLastTime());
    }
}
