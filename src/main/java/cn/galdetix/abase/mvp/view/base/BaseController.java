/*
 * Holds a piece of screen UI: the constructor saves the context, takes the root view from
 * initView, then runs the initData hook.
 */
package cn.galdetix.abase.mvp.view.base;

import android.content.Context;
import android.view.View;

public abstract class BaseController {
    public View mRootView;
    protected Context mContext;

    public BaseController(Context context) {
        this.mContext = context;
        this.mRootView = initView();
        initData();
    }

    protected abstract View initView();

    public void initData() {

    }
}
