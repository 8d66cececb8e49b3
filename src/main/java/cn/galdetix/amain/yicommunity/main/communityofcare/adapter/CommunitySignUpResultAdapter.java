/*
 * Shows a grid of people, each with a photo and a name, taken from one of two lists chosen by the
 * action string given at construction. "queryApplyPeopleResult" reads the peopleList,
 * "queryElectionResult" reads the applyPeopleList, and any other action gives zero items. Each
 * list has its own setter that copies data in and redraws, but only the list matching the action
 * is ever shown. Cell size comes from the screen width read once in the constructor.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.COCQueryApplyPeopleResultBean;
import cn.galdetix.amain.yicommunity.main.communityofcare.bean.QueryElectionResultBean;
import cn.galdetix.amain.yicommunity.utils.UiUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CommunitySignUpResultAdapter extends RecyclerView.Adapter<CommunitySignUpResultAdapter.MyViewHolder> {
    private Context mContext;

    private List<COCQueryApplyPeopleResultBean.DataBean.PeopleListBean> peopleList;
    private List<QueryElectionResultBean.DataBean.ApplyPeopleListBean> applyPeopleList;
    /**
     * Read once here, so every later cell size is based on the width at construction time.
     */
    private int mScreenWidth;
    /**
     * Fixed for the adapter's life; it picks both the list that is counted and the list that is
     * bound.
     */
    private String mAction;

    public CommunitySignUpResultAdapter(Context context, String action) {
        mContext = context;
        peopleList = new ArrayList<>();
        applyPeopleList = new ArrayList<>();
        mScreenWidth = DensityUtils.getDisplayWidth(context);
        mAction = action;
    }

    /**
     * Copies into the adapter's own list; this shows on screen only when the action is
     * queryApplyPeopleResult.
     */
    public void setPeopleList(List<COCQueryApplyPeopleResultBean.DataBean.PeopleListBean> list) {
        peopleList.clear();
        peopleList.addAll(list);
        notifyDataSetChanged();
    }

    public void setApplyPeopleList(List<QueryElectionResultBean.DataBean.ApplyPeopleListBean> list) {
        applyPeopleList.clear();
        applyPeopleList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.community_signupresult_item, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if ("queryApplyPeopleResult".equals(mAction)) {
            COCQueryApplyPeopleResultBean.DataBean.PeopleListBean peopleListBean = peopleList.get(position);
            // Three equal columns share the screen width less 80dp, and the photo is 20dp taller
            // than it is wide. For example, with a 1080 px screen, if dip2px(80) gives 240 and
            // dip2px(20) gives 60, then width = (1080 - 240) / 3 = 280 and height = 340.
            int width = (mScreenWidth - UiUtils.dip2px(80)) / 3;
            int height = width + UiUtils.dip2px(20);
            // These new params hold only the size and replace the params the item layout gave the
            // photo.
            holder.ivPhoto.setLayoutParams(new ConstraintLayout.LayoutParams(width, height));
            // Keeps the name as wide as the photo so it lines up under it.
            holder.tvName.setWidth(width);
            holder.tvName.setText(peopleListBean.getName());
            Glide.with(mContext).asBitmap()
                    .load(peopleListBean.getphotoUrl()).into(holder.ivPhoto);
        } else if ("queryElectionResult".equals(mAction)) {
            // Uses the same sizing as the branch above; only the bean type and the image getter
            // differ.
            QueryElectionResultBean.DataBean.ApplyPeopleListBean applyPeopleListBean = applyPeopleList.get(position);
            int width = (mScreenWidth - UiUtils.dip2px(80)) / 3;
            int height = width + UiUtils.dip2px(20);
            holder.ivPhoto.setLayoutParams(new ConstraintLayout.LayoutParams(width, height));
            holder.tvName.setWidth(width);
            holder.tvName.setText(applyPeopleListBean.getName());
            Glide.with(mContext).asBitmap()
                    .load(applyPeopleListBean.geticon()).into(holder.ivPhoto);
        }
    }

    @Override
    public int getItemCount() {
        // Must match the branches in onBindViewHolder so that every counted position has a list
        // item to bind.
        if ("queryApplyPeopleResult".equals(mAction)) {
            return peopleList.size();
        } else if ("queryElectionResult".equals(mAction)) {
            return applyPeopleList.size();
        }
        // For an unknown action the grid is empty, so onBindViewHolder never runs.
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        TextView tvName;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

}
