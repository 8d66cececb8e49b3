/*
 * Builds a view with up to three independent single-choice lists of ItemModel and reports what the
 * user picked in each. Each list has its own OneListAdapter, which keeps the list reference and
 * the tapped position (-1 until a tap). setOneList loads all three at once; a null list hides its
 * column and is not required at confirm time. Confirm checks the columns in order one, two, three.
 * It either reports the three picks and requests dismissal, or it shakes the first column that
 * still lacks a pick. Cancel only requests dismissal.
 */
package cn.galdetix.selector.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galdetix.selector.ItemModel;
import cn.galdetix.selector.R;
import cn.galdetix.selector.SelectorToastUtils;

import java.util.List;

/**
 * 适用于一级、二级、三级列表选择
 *
 */

public class OneListSelector {
    /**
     * Used to inflate the layout, load the shake animation and show toasts, and by the adapters to
     * resolve row colours.
     */
    private final Context mContext;
    private View view;
    private TextView tv_cancel;
    private TextView tv_comfirm;

    private ListView lv_one_listView;
    private ListView lv_two_listView;
    private ListView lv_three_listView;
    private OneListAdapter oneListAdapter;
    private OneListAdapter twoListAdapter;
    private OneListAdapter threeListAdapter;

    /**
     * Wrappers of the second and third lists. setOneList hides these wrappers, but it hides the
     * first ListView itself.
     */
    private LinearLayout ll_two_listview;
    private LinearLayout ll_three_listview;
    /**
     * Both listeners are optional, and every use checks them for null.
     */
    private OnResultListener resultListener;
    private OnDismissListener dismissListener;

    /**
     * The views must exist before initListener runs, because it attaches click handlers and
     * adapters to them.
     */
    public OneListSelector(Context context) {
        mContext = context;
        initView();
        initListener();
    }

    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.list_selector, null);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_comfirm = (TextView) view.findViewById(R.id.tv_comfirm);
        lv_one_listView = (ListView) view.findViewById(R.id.lv_one_listview);
        lv_two_listView = (ListView) view.findViewById(R.id.lv_two_listview);
        lv_three_listView = (ListView) view.findViewById(R.id.lv_three_listview);
        ll_two_listview = (LinearLayout) view.findViewById(R.id.ll_two_listview);
        ll_three_listview = (LinearLayout) view.findViewById(R.id.ll_three_listview);
    }

    /**
     * Attaches the button handlers and creates the three adapters. The confirm handler reads the
     * adapters, which exist before any click can arrive because the constructor finishes this
     * method first.
     */
    private void initListener() {
        tv_cancel.setOnClickListener(v -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
        tv_comfirm.setOnClickListener(v -> {
            // Without a result listener, confirm does nothing: no validation and no dismissal.
            if(resultListener == null) {
                return;
            }

            // A pick exists only when the column has a list and a row was tapped; for a null list
            // the result stays null.
            ItemModel oneResule = null;
            if((oneListAdapter.getList() != null) && (oneListAdapter.getIndex() != -1)) {
                oneResule = oneListAdapter.getList().get(oneListAdapter.getIndex());
            }

            ItemModel twoResule = null;
            if((twoListAdapter.getList() != null) && (twoListAdapter.getIndex() != -1)) {
                twoResule = twoListAdapter.getList().get(twoListAdapter.getIndex());
            }

            ItemModel threeResule = null;
            if((threeListAdapter.getList() != null) && (threeListAdapter.getIndex() != -1)) {
                threeResule = threeListAdapter.getList().get(threeListAdapter.getIndex());
            }

            // Columns are validated in order, so with nothing picked anywhere only the first
            // column shakes and a single toast appears. Returning keeps the selector open.
            if((oneResule == null) && (oneListAdapter.getList() != null)) {
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.selector_anima_shake);
                lv_one_listView.startAnimation(anim);
                SelectorToastUtils.showToast(mContext, "请选择");
                return;
            }

            if((twoResule == null) && (twoListAdapter.getList() != null)) {
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.selector_anima_shake);
                lv_two_listView.startAnimation(anim);
                SelectorToastUtils.showToast(mContext, "请选择");
                return;
            }

            if((threeResule == null) && (threeListAdapter.getList() != null)) {
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.selector_anima_shake);
                lv_three_listView.startAnimation(anim);
                SelectorToastUtils.showToast(mContext, "请选择");
                return;
            }

            // Reached only when every non-null list has a pick; a null result stands for a hidden
            // column.
            resultListener.onResult(oneResule, twoResule, threeResule);

            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });

        // Each row tap stores its position in that column's adapter and redraws the column so the
        // new row is highlighted. Taps in one column leave the other columns untouched.
        oneListAdapter = new OneListAdapter();
        lv_one_listView.setAdapter(oneListAdapter);

        lv_one_listView.setOnItemClickListener((parent, view1, position, idpos) -> oneListAdapter.notifyDataSetChanged(position));

        twoListAdapter = new OneListAdapter();
        lv_two_listView.setAdapter(twoListAdapter);

        lv_two_listView.setOnItemClickListener((parent, view1, position, idpos) -> twoListAdapter.notifyDataSetChanged(position));

        threeListAdapter = new OneListAdapter();
        lv_three_listView.setAdapter(threeListAdapter);

        lv_three_listView.setOnItemClickListener((parent, view1, position, idpos) -> threeListAdapter.notifyDataSetChanged(position));
    }

    public View getView() {
        return view;
    }

    /**
     * Replaces all three lists and resets every pick to -1, so a previous selection never carries
     * over to new data. Example: setOneList(a, null, null) hides columns two and three, and
     * confirm then needs only a pick in a.
     */
    public void setOneList(List<ItemModel>  oneList, List<ItemModel> twoList, List<ItemModel> threeList) {
        if(oneList == null) {
            lv_one_listView.setVisibility(View.GONE);
        }

        if(twoList == null) {
            ll_two_listview.setVisibility(View.GONE);
        }

        if(threeList == null) {
            ll_three_listview.setVisibility(View.GONE);
        }

        oneListAdapter.setList(oneList);
        twoListAdapter.setList(twoList);
        threeListAdapter.setList(threeList);
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnResultListener(OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnResultListener {
        void onResult(ItemModel oneItem, ItemModel twoItem, ItemModel threeItem);
    }

    /**
     * Adapter for one column. It stores the caller's list reference and the highlighted position.
     */
    private class OneListAdapter extends BaseAdapter{
        private List<ItemModel> mList;
        /**
         * -1 means no row is picked; the confirm handler tests for exactly this value.
         */
        private int mIndex = -1;

        public OneListAdapter() {
        }

        public void setList(List<ItemModel>  oneList) {
            mList = oneList;
            mIndex = -1;
            notifyDataSetChanged();
        }

        public List<ItemModel> getList() {
            return mList;
        }

        /**
         * Overload of the BaseAdapter method that records the tapped row before triggering a
         * redraw.
         */
        public void notifyDataSetChanged(int index) {
            mIndex = index;
            notifyDataSetChanged();
        }

        public int getIndex() {
            return mIndex;
        }

        @Override
        public int getCount() {
            // Returning 0 for a null list means the ListView asks getItem and getView for no
            // position, so those methods need no null check.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public ItemModel getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mList.size();
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;

            // Rows are recycled. A new row view gets a Holder stored in its tag, and a reused row
            // takes its Holder back from the tag instead of searching the layout again.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
                holder = new Holder();
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            String item = getItem(position).name;
            holder.textView.setText(item);

            // Both branches set a colour because a recycled row may still carry the highlight from
            // its earlier position.
            if(position == mIndex) {
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.selector_base_color));
            } else {
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.selector_base_black));
            }

            return convertView;
        }

        class Holder {
            TextView textView;
        }
    }

}
