/*
 * Passes the item layout id, and optionally a starting list, straight to BaseQuickAdapter without
 * adding any state, so item binding and all data handling stay in the library and in subclasses.
 */
package cn.galdetix.abase.mvp.view.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 列表适配器基类（BRVAH BaseQuickAdapter），子类只实现 convert()。
 * dropdownmenu 的列表适配器也继承这个类。
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public BaseRecyclerViewAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseRecyclerViewAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
