/*
 * Dialog that shows a title above a vertical RecyclerView whose rows are inflated from a layout
 * the caller supplies. Binding and clicks go to the two callbacks. Each callback gets a
 * cached-view holder for the row, the row position and this dialog, so it can reach the shared
 * list through getData. The content is built in onCreate, so the list exists only once the dialog
 * is first shown.
 */
package cn.galdetix.adialog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.galdetix.adialog.R;
import cn.galdetix.adialog.dialogfragment.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选列表对话框：标题加列表，每行用调用方的布局，由 OnItemConvertListener 绑定。
 * 回调里的 dialog 参数就是本对话框，可强转为 SelectorDialog 取 getData()。
 */
public class SelectorDialog extends Dialog {
    private final String title;
    @LayoutRes
    private final int itemLayoutId;
    /**
     * Never null after construction: a null argument becomes an empty list, so getItemCount
     * returns 0. The caller's list is kept by reference.
     */
    private final List data;
    private final OnItemConvertListener convertListener;
    private final OnItemClickListener clickListener;

    public interface OnItemConvertListener {
        void convert(ViewHolder holder, int position, Dialog dialog);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ViewHolder holder, int position, Dialog dialog);
    }

    public SelectorDialog(Context context, String title, @LayoutRes int itemLayoutId, List data,
                          OnItemConvertListener convertListener, OnItemClickListener clickListener) {
        super(context);
        this.title = title;
        this.itemLayoutId = itemLayoutId;
        this.data = data == null ? new ArrayList() : data;
        this.convertListener = convertListener;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as window features require.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adialog_selector);
        ((TextView) findViewById(R.id.adialog_selector_title)).setText(title);
        RecyclerView list = findViewById(R.id.adialog_selector_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new ItemAdapter());
    }

    public List getData() {
        return data;
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
        /**
         * Pairs the RecyclerView holder with a ViewHolder, so each row keeps its own cached view
         * lookups across rebinds.
         */
        class Holder extends RecyclerView.ViewHolder {
            final ViewHolder viewHolder;

            Holder(View itemView) {
                super(itemView);
                viewHolder = new ViewHolder(itemView);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false));
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, not at bind time, so it matches the row's
                // current place. NO_POSITION, for example during a pending removal, skips the
                // callback.
                int position = holder.getAdapterPosition();
                if (clickListener != null && position != RecyclerView.NO_POSITION) {
                    clickListener.onItemClick(v, holder.viewHolder, position, SelectorDialog.this);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Without a convert callback, rows stay exactly as inflated.
            if (convertListener != null) {
                convertListener.convert(holder.viewHolder, position, SelectorDialog.this);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
