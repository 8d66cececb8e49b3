/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library, JitPack only, not served):
 * a RecyclerView adapter over a list that binds rows through convert(helper, item). Rows, in
 * order: one header row (all added header views), the data rows, and a load-more footer while
 * load-more is on and there is data. With no data and an empty view set, the empty view is the
 * only row. Binding the footer asks the RequestLoadMoreListener for the next page.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /**
     * Only this type animates in this stub, and any other value passed to openLoadAnimation shows
     * nothing; the library also offers alpha, scale, slide-in-bottom and slide-in-right
     * animations.
     */
    public static final int SLIDEIN_LEFT = 1;

    // below 0, where no row type of the app lies, and apart from RecyclerView.INVALID_TYPE (-1)
    private static final int HEADER_ROW = -10, FOOTER_ROW = -11, EMPTY_ROW = -12;

    private static final int LOAD_DEFAULT = 1, LOAD_LOADING = 2, LOAD_FAIL = 3, LOAD_END = 4;

    protected Context mContext;
    protected List<T> mData;
    private final int layoutResId;

    private LinearLayout mHeaderLayout;
    private FrameLayout mEmptyLayout;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable;
    private int mLoadMoreStatus = LOAD_DEFAULT;

    private int mAnimationType;
    private boolean mFirstOnly = true;
    private int mLastAnimatedPosition = -1;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemChildLongClickListener mOnItemChildLongClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        this.layoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    /* ---------------------------------- data ---------------------------------- */

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Replaces the data and re-opens load-more. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mLoadMoreEnable = true;
            mLoadMoreStatus = LOAD_DEFAULT;
        }
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(T data) {
        addData(mData.size(), data);
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        notifyInserted(position, 1);
    }

    public void addData(Collection<? extends T> newData) {
        int position = mData.size();
        mData.addAll(newData);
        notifyInserted(position, newData.size());
    }

    public void remove(int position) {
        mData.remove(position);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position + getHeaderLayoutCount());
            notifyItemRangeChanged(position + getHeaderLayoutCount(), mData.size() - position);
        }
    }

    private void notifyInserted(int position, int count) {
        if (mData.size() == count) {
            notifyDataSetChanged(); // the empty view or a missing footer row changes too
        } else {
            notifyItemRangeInserted(position + getHeaderLayoutCount(), count);
        }
    }

    /* ------------------------------ header, empty ------------------------------ */

    public void addHeaderView(View header) {
        // Header views can only be added here; the library also offers footer views, header
        // removal and a setting that shows headers together with the empty view.
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    /** Shown as the only row while there is no data. */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (emptyView.getLayoutParams() == null) {
            emptyView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    private boolean isEmptyShown() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    /* -------------------------------- load more -------------------------------- */

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        // The recyclerView argument is ignored here; the library keeps it as the list the adapter
        // is attached to.
        mRequestLoadMoreListener = listener;
        mLoadMoreEnable = true;
        mLoadMoreStatus = LOAD_DEFAULT;
    }

    public void setEnableLoadMore(boolean enable) {
        int old = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        if (old != getLoadMoreViewCount()) {
            mLoadMoreStatus = LOAD_DEFAULT;
            notifyDataSetChanged();
        }
    }

    /** The page loaded; the footer asks again when it is bound next. */
    public void loadMoreComplete() {
        setLoadMoreStatus(LOAD_DEFAULT);
    }

    /** No more pages: the footer says so and asks no more. */
    public void loadMoreEnd() {
        // Only this no-argument form exists here; the library also takes a flag that hides the
        // footer instead of showing the end text.
        setLoadMoreStatus(LOAD_END);
    }

    /** The page failed: a tap on the footer asks again. */
    public void loadMoreFail() {
        setLoadMoreStatus(LOAD_FAIL);
    }

    /** Turns load-more off now, and on again once the rows have been laid out if they fill the list. */
    public void disableLoadMoreIfNotFullPage(RecyclerView recyclerView) {
        setEnableLoadMore(false);
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.post(() -> {
            if (manager.findFirstCompletelyVisibleItemPosition() != 0
                    || manager.findLastCompletelyVisibleItemPosition() + 1 != getItemCount()) {
                setEnableLoadMore(true);
            }
        });
    }

    private int getLoadMoreViewCount() {
        return mRequestLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty() ? 1 : 0;
    }

    private void setLoadMoreStatus(int status) {
        mLoadMoreStatus = status;
        if (getLoadMoreViewCount() > 0) {
            notifyItemChanged(getHeaderLayoutCount() + mData.size());
        }
    }

    private void bindLoadMore(K holder) {
        TextView footer = (TextView) holder.itemView;
        if (mLoadMoreStatus == LOAD_DEFAULT) {
            mLoadMoreStatus = LOAD_LOADING;
            RequestLoadMoreListener listener = mRequestLoadMoreListener;
            footer.post(listener::onLoadMoreRequested);
        }
        footer.setText(mLoadMoreStatus == LOAD_FAIL ? "加载失败，请点我重试"
                : mLoadMoreStatus == LOAD_END ? "没有更多数据了" : "正在加载...");
        footer.setOnClickListener(mLoadMoreStatus != LOAD_FAIL ? null : v -> loadMoreComplete());
    }

    /* --------------------------------- animation -------------------------------- */

    public void openLoadAnimation(int animationType) {
        mAnimationType = animationType;
    }

    public void isFirstOnly(boolean firstOnly) {
        mFirstOnly = firstOnly;
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (mAnimationType == SLIDEIN_LEFT && !isSpecial(holder.getItemViewType())
                && (!mFirstOnly || position > mLastAnimatedPosition)) {
            View view = holder.itemView;
            view.setTranslationX(-view.getRootView().getWidth());
            view.animate().translationX(0).setDuration(300).start();
            mLastAnimatedPosition = position;
        }
    }

    /* --------------------------------- listeners -------------------------------- */

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        mOnItemChildLongClickListener = listener;
    }

    public OnItemChildLongClickListener getOnItemChildLongClickListener() {
        return mOnItemChildLongClickListener;
    }

    /* ---------------------------- RecyclerView.Adapter --------------------------- */

    @Override
    public int getItemCount() {
        if (isEmptyShown()) {
            return 1;
        }
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyShown()) {
            return EMPTY_ROW;
        }
        int index = position - getHeaderLayoutCount();
        if (index < 0) {
            return HEADER_ROW;
        }
        return index < mData.size() ? itemType(index) : FOOTER_ROW;
    }

    /** The view type of the data item at {@code position}. */
    int itemType(int position) {
        return 0;
    }

    /** The row layout of a data item's view type. */
    int layoutOf(int viewType) {
        return layoutResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        K holder;
        switch (viewType) {
            case HEADER_ROW:
                holder = holder(detached(mHeaderLayout));
                break;
            case EMPTY_ROW:
                holder = holder(detached(mEmptyLayout));
                break;
            case FOOTER_ROW:
                // The footer here is a plain text view with fixed texts; the library builds it
                // from a replaceable load-more view with a progress bar, set through
                // setLoadMoreView, which this stub lacks.
                TextView footer = new TextView(mContext);
                footer.setGravity(Gravity.CENTER);
                int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
                footer.setPadding(padding, padding, padding, padding);
                footer.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = holder(footer);
                break;
            default:
                holder = holder(LayoutInflater.from(parent.getContext()).inflate(layoutOf(viewType), parent, false));
        }
        holder.adapter = this;
        return holder;
    }

    /** Makes the holder class named by the subclass's type argument K, or a BaseViewHolder. */
    @SuppressWarnings("unchecked")
    private K holder(View view) {
        Class<?> holderClass = BaseViewHolder.class;
        search:
        for (Class<?> c = getClass(); c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) argument)) {
                        holderClass = (Class<?>) argument;
                        break search;
                    }
                }
            }
        }
        try {
            // Only a constructor taking just a View is looked up, so a non-static inner holder
            // class fails here. The library also builds those, passing the enclosing adapter, and
            // falls back to a plain BaseViewHolder instead of throwing.
            Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (K) constructor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + holderClass.getName(), e);
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == FOOTER_ROW) {
            bindLoadMore(holder);
        } else if (!isSpecial(viewType)) {
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    if (mOnItemClickListener != null && holder.dataPosition() >= 0) {
                        mOnItemClickListener.onItemClick(this, v, holder.dataPosition());
                    }
                });
            }
            if (mOnItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(v -> mOnItemLongClickListener != null
                        && holder.dataPosition() >= 0
                        && mOnItemLongClickListener.onItemLongClick(this, v, holder.dataPosition()));
            }
            convert(holder, mData.get(position - getHeaderLayoutCount()));
        }
    }

    /** Header, empty and footer rows span the whole width of a grid. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isSpecial(getItemViewType(position)) ? grid.getSpanCount() : old.getSpanSize(position);
                }
            });
        }
    }

    private static boolean isSpecial(int viewType) {
        return viewType == HEADER_ROW || viewType == EMPTY_ROW || viewType == FOOTER_ROW;
    }

    private static View detached(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /* ---------------------------------- listeners --------------------------------- */

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
