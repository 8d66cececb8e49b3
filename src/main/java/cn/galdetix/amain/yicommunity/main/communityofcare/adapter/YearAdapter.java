/*
 * Shows one string per row for the year or month drop-down and reports taps through
 * OnRVItemClickListener. Rows read mList at bind time, so a change to the caller's list shows only
 * after a notify call.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.communityofcare.OnRVItemClickListener;

import java.util.List;

/**
 * Rows of the year / month drop-down of the sign-up form: one text per row. The caller's list is
 * held by reference.
 */
public class YearAdapter extends RecyclerView.Adapter<YearAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> mList;
    private OnRVItemClickListener onRVItemClickListener;

    public YearAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_year_popup, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tvYear.setText(mList.get(position));
        // The listener is attached at bind time, so set it before rows are bound; rows bound while
        // it was null get no click handler until they are bound again.
        if (onRVItemClickListener != null) {
            // getAdapterPosition is read at tap time, so a row that moved since binding reports
            // its current position, not the one it was bound at.
            holder.itemView.setOnClickListener(v -> onRVItemClickListener.onItemClick(v, holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvYear;

        MyViewHolder(View itemView) {
            super(itemView);
            tvYear = itemView.findViewById(R.id.tv_year);
        }
    }

    public void setOnRVItemClickListener(OnRVItemClickListener listener) {
        this.onRVItemClickListener = listener;
    }
}
