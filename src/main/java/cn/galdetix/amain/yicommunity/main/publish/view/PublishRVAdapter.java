/*
 * A plain RecyclerView adapter over a caller-owned list of BaseMedia that shows each item as a
 * square picture loaded by Glide. Cells at position 9 and later are still created, sized and
 * loaded, but they are set to GONE, so at most nine stay visible while getItemCount reports the
 * full list.
 */
package cn.galdetix.amain.yicommunity.main.publish.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.amain.R;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bumptech.glide.Glide;

import java.util.List;

public class PublishRVAdapter extends RecyclerView.Adapter<PublishRVAdapter.MyViewHolder> {
    public static final String TAG = PublishRVAdapter.class.getSimpleName();
    /**
     * Held by reference, not copied; when the caller changes the list, the screen updates only
     * after the adapter is notified.
     */
    private List<BaseMedia> imageList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private int displayWidth;

    public PublishRVAdapter(Context context, List<BaseMedia> imageList) {
        this.mContext = context;
        this.imageList = imageList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        displayWidth = DensityUtils.getDisplayWidth(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent
        // still supplies the layout params.
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_image_add, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // 三列正方形图片
        int width = (displayWidth - DensityUtils.dp2px(mContext, 70.0F)) / 3;
        // Same sizing as the other publish adapter: with a 1080 px screen and 70 dp as 210 px,
        // each side is 290 px.
        int height = width;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        holder.imageView.setLayoutParams(layoutParams);
        Glide.with(mContext)
                .load(imageList.get(position).getPath())
                .into(holder.imageView);
        // Both branches set visibility because holders are recycled: a view hidden at position 9
        // could be rebound at position 2, and without the else branch it would stay hidden.
        if (position >= 9) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is attempted.
        return imageList == null ? 0 : imageList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The lookup runs once per holder rather than on every bind.
            imageView = (ImageView) itemView.findViewById(R.id.iv_img_item_image_add);
        }

    }
}
