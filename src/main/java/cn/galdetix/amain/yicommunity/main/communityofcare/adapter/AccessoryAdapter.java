/*
 * Shows picked media as thumbnails loaded from each item's path through Glide, with a delete icon
 * on every row but the final one. The list passed in is kept by reference, and setNewData swaps
 * that reference and redraws every row. Taps on a row or its delete icon go to one
 * OnAccessoryClickListener, which is wired into a row only if it was registered before that row
 * was bound.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.galdetix.amain.R;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class AccessoryAdapter extends RecyclerView.Adapter<AccessoryAdapter.MyViewHolder> {
    public static final String TAG = "AccessoryAdapter";
    private Context mContext;
    private List<BaseMedia> mList;
    private OnAccessoryClickListener onAccessoryClickListener;

    public AccessoryAdapter(Context context, List<BaseMedia> list) {
        mContext = context;
        mList = list;
    }

    /**
     * The caller keeps this list, so changes it makes later show up the next time rows are bound.
     */
    public void setNewData(List<BaseMedia> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.accessory_item_layout, null, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        BaseMedia baseMedia = mList.get(position);
        Glide.with(mContext)
                .load(baseMedia.getPath())
                .apply(new RequestOptions().centerCrop()).into(holder.ivAccessory);
        // The last item has no delete button
        if (position == mList.size() - 1) {
            holder.ivDelete.setVisibility(View.GONE);
        } else {
            holder.ivDelete.setVisibility(View.VISIBLE);
        }
        // With no listener registered, rows are bound with no click handling at all; they gain it
        // only when they are bound again after setOnAccessoryClickListener.
        if (onAccessoryClickListener != null) {
            // The position is taken once at bind time, so both callbacks report this index until
            // the row is bound again.
            final int pos = holder.getLayoutPosition();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAccessoryClickListener.onAccessoryItemClick(holder.itemView, pos);
                }
            });

            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAccessoryClickListener.onAccessoryDeleteClick(holder.ivDelete,pos);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the thumbnail and delete icon views so binding does not look them up each time.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivAccessory;
        ImageView ivDelete;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivAccessory = itemView.findViewById(R.id.iv_accessory);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Affects only rows bound after this call; rows already on screen keep their old wiring.
     */
    public void setOnAccessoryClickListener(OnAccessoryClickListener listener){
        onAccessoryClickListener = listener;
    }

    /**
     * Both callbacks get the tapped view and the position captured when the row was bound.
     */
    public interface OnAccessoryClickListener {
        void onAccessoryItemClick(View view, int pos);

        void onAccessoryDeleteClick(View view, int pos);
    }
}
