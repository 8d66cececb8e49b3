/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library, JitPack only, not served):
 * a ViewHolder with chained setters by view id; addOnClickListener / addOnLongClickListener route
 * the child view's clicks to the adapter's child listeners.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ((ImageView) getView(viewId)).setImageResource(imageResId);
        return this;
    }

    /** visible: VISIBLE, otherwise GONE. */
    public BaseViewHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** visible: VISIBLE, otherwise INVISIBLE. */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * The view is cast straight to Checkable, so a view that is not Checkable throws
     * ClassCastException in this stub; the library's setChecked checks instanceof Checkable first
     * and leaves such a view alone.
     */
    public BaseViewHolder setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    public BaseViewHolder addOnClickListener(int viewId) {
        getView(viewId).setOnClickListener(v -> {
            if (adapter != null && adapter.getOnItemChildClickListener() != null && dataPosition() >= 0) {
                adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, dataPosition());
            }
        });
        return this;
    }

    public BaseViewHolder addOnLongClickListener(int viewId) {
        getView(viewId).setOnLongClickListener(v -> adapter != null
                && adapter.getOnItemChildLongClickListener() != null && dataPosition() >= 0
                && adapter.getOnItemChildLongClickListener().onItemChildLongClick(adapter, v, dataPosition()));
        return this;
    }

    /** Position in the adapter's data (header rows not counted), -1 when unknown. */
    int dataPosition() {
        int position = getLayoutPosition();
        return position < 0 || adapter == null ? -1 : position - adapter.getHeaderLayoutCount();
    }
}
