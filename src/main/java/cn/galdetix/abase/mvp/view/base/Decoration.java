/*
 * Adds no behaviour of its own: the context and orientation go unchanged to the support library's
 * DividerItemDecoration.
 */
package cn.galdetix.abase.mvp.view.base;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * 列表分割线，orientation 同 LinearLayoutManager（1 = VERTICAL），线条取主题的 listDivider。
 */
public class Decoration extends DividerItemDecoration {

    public Decoration(Context context, int orientation) {
        super(context, orientation);
    }
}
