/*
 * Hosts a SelectorDialog inside the dialog-fragment machinery. The list settings are kept in
 * fields and passed to a new SelectorDialog each time the fragment creates its dialog. The
 * inherited window settings are still applied in onStart.
 */
package cn.galdetix.adialog.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import cn.galdetix.adialog.dialog.SelectorDialog;

import java.util.List;

/**
 * 以 SelectorDialog 为内容的 BaseDialogFragment；先设置列表相关参数，再链式设置外观（高度等）。
 */
public class SelectorDialogFragment extends BaseDialogFragment {
    private String title;
    @LayoutRes
    private int itemLayoutId;
    private List data;
    private SelectorDialog.OnItemConvertListener itemConvertListener;
    private SelectorDialog.OnItemClickListener itemClickListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // layoutId stays 0, so the base onCreateView adds no view. The SelectorDialog keeps the
        // content it builds in its own onCreate.
        return new SelectorDialog(getActivity(), title, itemLayoutId, data, itemConvertListener, itemClickListener);
    }

    /**
     * These setters return this subclass, but the inherited ones return the base type, so list
     * settings must come first in a chain.
     */
    public SelectorDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public SelectorDialogFragment setItemLayoutId(@LayoutRes int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
        return this;
    }

    public SelectorDialogFragment setData(List data) {
        this.data = data;
        return this;
    }

    public SelectorDialogFragment setOnItemConvertListener(SelectorDialog.OnItemConvertListener listener) {
        this.itemConvertListener = listener;
        return this;
    }

    public SelectorDialogFragment setOnItemClickListener(SelectorDialog.OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }
}
