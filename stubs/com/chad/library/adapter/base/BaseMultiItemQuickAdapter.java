/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library, JitPack only, not served):
 * each item's getItemType() picks the row layout registered with addItemType.
 */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int itemType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    int layoutOf(int viewType) {
        int layout = layouts.get(viewType, 0);
        // An unregistered type throws IllegalStateException here; the library fails later,
        // inflating a layout id that is not found.
        if (layout == 0) {
            throw new IllegalStateException("no layout added for item type " + viewType);
        }
        return layout;
    }
}
