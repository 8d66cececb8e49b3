/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library, JitPack only, not served):
 * an item that names its own view type for BaseMultiItemQuickAdapter.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
