/*
 * Lists care items as rows with a type label, a title, a creation time cut to its first 16
 * characters and a status badge. setDatas copies the items into a list the adapter owns and
 * redraws every row. Row taps go to the OnRVItemClickListener with the bound position, but only on
 * rows bound after that listener was set.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.communityofcare.OnRVItemClickListener;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.COCQueryApplyListResultBean;

import java.util.ArrayList;
import java.util.List;

public class CommunityOfCareAdapter extends RecyclerView.Adapter<CommunityOfCareAdapter.MyViewHolder> {
    private Context mContext;
    private List<COCQueryApplyListResultBean.DataBean> mList;
    private OnRVItemClickListener onRVItemClickListener;
    /**
     * Indexed by statusNew: entry 0 is the not-begun badge, 1 the under-way badge and 2 the
     * already-over badge.
     */
    public static final int[] statesImg = new int[]{R.drawable.ic_status_havenotbegun, R.drawable.ic_status_underway, R.drawable.ic_status_alreadyover};

    public CommunityOfCareAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * Clears, then copies, so the caller may reuse or change its own list afterwards; the list
     * passed in must not be null.
     */
    public void setDatas(List<COCQueryApplyListResultBean.DataBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.community_of_care_item, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final COCQueryApplyListResultBean.DataBean dataBean = mList.get(position);
        // type is unboxed, so it must not be null. 0 shows sign-up (报名), 2 shows vote (投票), and
        // every other value, 1 included, shows notice (通知).
        Integer type = dataBean.getType();
        if (type.intValue() == 0) {
            holder.tvType.setText("报名");
        } else if (type.intValue() == 2) {
            holder.tvType.setText("投票");
        } else {
            holder.tvType.setText("通知");
        }
        // A time of 16 or more characters keeps only its first 16; a shorter or null time is shown
        // unchanged.
        String createTime = dataBean.getCreateTime();
        if (createTime != null && createTime.length() >= 16) {
            createTime = createTime.substring(0, 16);
        }
        holder.tvTitle.setText(dataBean.getTitle());
        holder.tvTime.setText(createTime);

        // A statusNew outside 0 to 2 hides the badge, so statesImg is never indexed out of range.
        if (dataBean.getStatusNew() >= 0 && dataBean.getStatusNew() <= 2) {
            holder.iv_status.setVisibility(View.VISIBLE);
            holder.iv_status.setImageResource(statesImg[dataBean.getStatusNew()]);
        } else {
            holder.iv_status.setVisibility(View.GONE);
        }

        if (onRVItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position this bind was called with, which stays the same until
                    // the row is bound again.
                    onRVItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvType;
        TextView tvTitle;
        TextView tvTime;
        ImageView iv_status;// 活动状态图标

        public MyViewHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            iv_status = itemView.findViewById(R.id.iv_status);
        }
    }

    public void setOnRVItemClickListener(OnRVItemClickListener listener) {
        this.onRVItemClickListener = listener;
    }

}
