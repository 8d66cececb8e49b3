/*
 * Drives the convenience-services list: each HomeBean's item type picks a layout and holder, and
 * rows of types 4, 5 and 9 each host a nested five-column grid whose adapter is rebuilt on every
 * bind. The fragment owns the data, filling it once with setData and later editing the list
 * returned by getData in place before calling notifyItemChanged. Taps on nested grid items are
 * handled here with toasts, web pages or fragment calls, while the five realty tiles are forwarded
 * through onClick to the registered OnRVItemClickListener. setFragment must be called before any
 * nested grid item is tapped, because those handlers call the fragment.
 */
package cn.galdetix.amain.yicommunity.main.convenience;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.common.wx.WxStart;
import cn.galdetix.amain.yicommunity.dialog.NormalDialog;
import cn.galdetix.amain.yicommunity.main.communityofcare.OnRVItemClickListener;
import cn.galdetix.amain.yicommunity.main.home.bean.HomeBean;
import cn.galdetix.amain.yicommunity.main.home.view.HouseKeepingRVAdapter;
import cn.galdetix.amain.yicommunity.main.home.view.LifeRVAdapter;

import com.ccb.companybank.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class ConvenienceServicesAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context mContext;
    private List<HomeBean> mData;
    /**
     * Overwritten on every bind, so it holds the position of the row bound most recently; onClick
     * reports this value.
     */
    private int mPosition;

    public void setFragment(ConvenienceServicesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Used by the click handlers for context, toasts, web navigation and bank URL requests; it
     * stays null until setFragment is called.
     */
    private ConvenienceServicesFragment fragment;

    public ConvenienceServicesAdapter(Context context) {
        this.mContext = context;
        this.mData = new ArrayList<>();
    }

    /**
     * The view type is the bean's own item type, so the values the fragment's initData sets (4, 5,
     * 6, 8, 9) select the layouts below.
     */
    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // Types 4, 5 and 9 share the housekeeping layout and holder; only their title, nested
        // adapter and click handling differ in onBindViewHolder.
        switch (viewType) {
            case 4:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_fragment_rv_housekeeping, parent, false);
                viewHolder = new HouseKeepingHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_fragment_rv_housekeeping, parent, false);
                viewHolder = new HouseKeepingHolder(view);
                break;
            case 6:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_fragment_rv_realty, parent, false);
                viewHolder = new RealtyHolder(view);
                break;
            // Type 8 is a static footer with nothing to bind.
            case 8:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_no_more, parent, false);
                viewHolder = new NoMoreHolder(view);
                break;
            case 9:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_fragment_rv_housekeeping, parent, false);
                viewHolder = new HouseKeepingHolder(view);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int pos) {
        mPosition = pos;
        final HomeBean item = mData.get(pos);
        // Switches on the same item type that chose the holder in onCreateViewHolder, so each cast
        // below matches the holder created for that type.
        switch (getItemViewType(pos)) {
            case 4:
                HouseKeepingHolder houseKeepingHolder = (HouseKeepingHolder) holder;
                houseKeepingHolder.tvTitle.setText("智慧生活");
                LifeRVAdapter lifeRVAdapter = new LifeRVAdapter(item.getSmartLifes());
                // Five columns, with vertical scrolling turned off so the nested grid lays out at
                // full height and only the outer list scrolls. A new layout manager and adapter
                // are set on every bind, replacing whatever a recycled holder carried.
                houseKeepingHolder.recyclerView.setLayoutManager(new GridLayoutManager(App.mContext, 5, GridLayoutManager.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                // Every smart-life tile, local or from the server, shows the same
                // service-suspended toast.
                houseKeepingHolder.recyclerView.setAdapter(lifeRVAdapter);
                ((LifeRVAdapter) houseKeepingHolder.recyclerView.getAdapter()).setOnItemClickListener((adapter, view, position) ->
                        ToastUtils.showToast(fragment.getContext(), "疫情期间避免交叉感染，该项功能暂停服务。敬请谅解！"));
                break;
            case 5:
                final HouseKeepingHolder houseKeepingHolder5 = (HouseKeepingHolder) holder;
                houseKeepingHolder5.tvTitle.setText("家政服务");
                final HouseKeepingRVAdapter housekeepingAdapter = new HouseKeepingRVAdapter(item.getHousekeepings());
                houseKeepingHolder5.recyclerView.setLayoutManager(new GridLayoutManager(App.mContext, 5, GridLayoutManager.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                houseKeepingHolder5.recyclerView.setAdapter(housekeepingAdapter);
                // Housekeeping taps show the same service-suspended toast.
                housekeepingAdapter.setOnItemClickListener((adapter, view, position) ->
                        ToastUtils.showToast(fragment.getContext(), "疫情期间避免交叉感染，该项功能暂停服务。敬请谅解！"));
                break;
            case 6:
                RealtyHolder realtyHolder = (RealtyHolder) holder;
                // All five realty tiles share this adapter's onClick, which passes the tapped view
                // on to the fragment's listener.
                realtyHolder.ll_home_realty_fresh_house.setOnClickListener(this);
                realtyHolder.ll_home_realty_rent_house.setOnClickListener(this);
                realtyHolder.ll_home_realty_used_house.setOnClickListener(this);
                realtyHolder.ll_home_realty_sale_house.setOnClickListener(this);
                realtyHolder.ll_home_realty_quick_house.setOnClickListener(this);
                break;
            case 9:
                HouseKeepingHolder bankHolder = (HouseKeepingHolder) holder;
                // A null or empty bank menu collapses the row to zero height and hides it; the
                // else branch restores wrap-content height and visibility because a recycled
                // holder may have been collapsed earlier.
                if (item.getBankMenuList() == null || item.getBankMenuList().size() == 0) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    bankHolder.ll_root_layout.setLayoutParams(lp);
                    bankHolder.ll_root_layout.setVisibility(View.GONE);
                } else {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    bankHolder.ll_root_layout.setLayoutParams(lp);
                    bankHolder.ll_root_layout.setVisibility(View.VISIBLE);
                }
                // The adapter is built and attached even when the row is hidden.
                BankRVAdapter bankAdapter = new BankRVAdapter(item.getBankMenuList());
                bankHolder.recyclerView.setLayoutManager(new GridLayoutManager(App.mContext, 5, GridLayoutManager.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                bankHolder.recyclerView.setAdapter(bankAdapter);
                // The title and click handling depend on UserHelper.communitySponsor: values 3 and
                // 2 each get their own title and handler, and any other value keeps the layout's
                // title and sets no item click listener.
                if (UserHelper.communitySponsor == 3) {
                    bankHolder.tvTitle.setText("建行服务");
                    bankAdapter.setOnItemClickListener((adapter, view, position) -> {
                        // Type 100 entries open their redirect URL through the fragment's go2Web
                        // with an empty title.
                        if (item.getBankMenuList().get(position).getType() == 100) {
                            fragment.go2Web("", item.getBankMenuList().get(position).getRedirectUrl());
                        } else {
                            // Other types go ahead only when checkLoginAndCommunity returns false:
                            // MainActivity is started first, then the entry's type is sent as
                            // FUNCODE through requestCcbUrl, whose result is posted later on
                            // EventBus as EventCcbUrl.
                            if (!NormalDialog.getInstance().checkLoginAndCommunity(fragment.getActivity())) {
                                Intent intentCCB = new Intent(fragment.getActivity(), MainActivity.class);
                                fragment.getActivity().startActivity(intentCCB);
                                fragment.requestCcbUrl(item.getBankMenuList().get(position).getType());
                            }
                        }
                    });
                } else if (UserHelper.communitySponsor == 2) {
                    bankHolder.tvTitle.setText("农行服务");
                    bankAdapter.setOnItemClickListener((adapter, view, position) -> {
                        // Type 100 follows the same web rule as above, type 1 starts the WxStart
                        // mini-program flow, and every other type only shows a not-yet-available
                        // toast.
                        if (item.getBankMenuList().get(position).getType() == 100) {
                            fragment.go2Web("", item.getBankMenuList().get(position).getRedirectUrl());
                        } else if (item.getBankMenuList().get(position).getType() == 1) {
                            WxStart.showWxMiniProgramAbcPaythefees(fragment);
                        } else {
                            ToastUtils.showToast(fragment.getContext(), "功能暂未开通！");
                        }
                    });
                }

                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * RecyclerView reload data.
     */
    public void setNewData(List<HomeBean> list) {
        // Clearing and refilling keeps mData the same list object, so a list obtained earlier from
        // getData sees the new contents; notifyDataSetChanged then rebinds every row.
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are ignored.
        if (onRVItemClickListener != null) {
            onRVItemClickListener.onItemClick(v, mPosition);
        }
    }

    private OnRVItemClickListener onRVItemClickListener;

    /**
     * 点击事件交给Fragment去做，这里只负责调用Fragment的onItemClick
     */
    public void setOnRVItemClickListener(OnRVItemClickListener listener) {
        this.onRVItemClickListener = listener;
    }

    /**
     * Returns the live backing list; the fragment edits beans in it directly and then notifies the
     * changed positions itself.
     */
    public List<HomeBean> getData() {
        return mData;
    }

    /**
     * Adopts the given list as the backing list and does not notify, so if rows are already on
     * screen a redraw has to be triggered separately; the fragment calls it before its view is
     * first laid out.
     */
    public void setData(List<HomeBean> data) {
        mData = data;
    }

    class NoMoreHolder extends RecyclerView.ViewHolder {

        public NoMoreHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the grid rows (types 4, 5 and 9): a title, a nested RecyclerView and the root
     * layout, which only the bank row resizes or hides.
     */
    class HouseKeepingHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        RecyclerView recyclerView;
        LinearLayout ll_root_layout;

        public HouseKeepingHolder(View itemView) {
            super(itemView);
            ll_root_layout = itemView.findViewById(R.id.ll_root_layout);
            tvTitle = itemView.findViewById(R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Holds the five realty tiles so onBindViewHolder can attach the shared click listener to
     * each.
     */
    class RealtyHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_home_realty_fresh_house;
        LinearLayout ll_home_realty_rent_house;
        LinearLayout ll_home_realty_used_house;
        LinearLayout ll_home_realty_sale_house;
        LinearLayout ll_home_realty_quick_house;

        public RealtyHolder(View itemView) {
            super(itemView);
            this.ll_home_realty_fresh_house = itemView.findViewById(R.id.ll_home_realty_fresh_house);
            this.ll_home_realty_rent_house = itemView.findViewById(R.id.ll_home_realty_rent_house);
            this.ll_home_realty_used_house = itemView.findViewById(R.id.ll_home_realty_used_house);
            this.ll_home_realty_sale_house = itemView.findViewById(R.id.ll_home_realty_sale_house);
            this.ll_home_realty_quick_house = itemView.findViewById(R.id.ll_home_realty_quick_house);
        }
    }

}
