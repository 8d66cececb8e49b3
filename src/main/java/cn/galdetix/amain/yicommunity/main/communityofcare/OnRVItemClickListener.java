/*
 * Callback for taps and long presses on a list row, reported with the row's adapter position.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare;

import android.view.View;

/**
 * Describe: 关爱配置列表Adapter的点击监听器
 */
public interface OnRVItemClickListener {
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
}
