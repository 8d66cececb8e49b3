/*
 * Swaps a content view for a StateLayout that also holds inflated empty and error layouts, then
 * lets callers flip which one is visible. Builder collects the content view, layout ids, empty
 * text and click listeners. build() detaches the content from its parent, wraps it, and puts the
 * wrapper back at the same child index with the content's former layout params. The manager only
 * forwards the show calls to that layout.
 */
package cn.galdetix.statemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表/页面状态切换：内容、空数据、加载失败。
 * build() 把内容 View 在其父布局中的位置换成一个 StateLayout（沿用原布局参数），
 * 内容、空视图、错误视图都放在里面，showContent/showEmpty/showError 只显示其中一个。
 */
public class StateManager {
    private final StateLayout stateLayout;

    private StateManager(StateLayout stateLayout) {
        this.stateLayout = stateLayout;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public void showContent() {
        stateLayout.showContent();
    }

    public void showEmpty() {
        stateLayout.showEmpty();
    }

    public void showError() {
        stateLayout.showError();
    }

    public StateLayout getStateLayout() {
        return stateLayout;
    }

    public static class Builder {
        private final Context context;
        private View content;
        /**
         * A value of 0 means no such view: inflate returns null and StateLayout skips it.
         * showEmpty then hides the content and shows nothing.
         */
        private int emptyLayoutId;
        private int errorLayoutId;
        private String emptyText;
        private View.OnClickListener emptyOnClickListener;
        private View.OnClickListener errorOnClickListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(View content) {
            this.content = content;
            return this;
        }

        public Builder setEmptyView(int layoutId) {
            this.emptyLayoutId = layoutId;
            return this;
        }

        public Builder setErrorView(int layoutId) {
            this.errorLayoutId = layoutId;
            return this;
        }

        public Builder setEmptyText(String emptyText) {
            this.emptyText = emptyText;
            return this;
        }

        public Builder setEmptyOnClickListener(View.OnClickListener listener) {
            this.emptyOnClickListener = listener;
            return this;
        }

        public Builder setErrorOnClickListener(View.OnClickListener listener) {
            this.errorOnClickListener = listener;
            return this;
        }

        public StateManager build() {
            // setContent must be called first, because content is dereferenced here.
            ViewGroup parent = (ViewGroup) content.getParent();
            // The index and params are read before removeView so the wrapper takes the content's
            // exact slot. A content view with no parent is only wrapped, and the caller must add
            // getStateLayout() itself.
            int index = parent == null ? -1 : parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            if (parent != null) {
                parent.removeView(content);
            }
            View emptyView = inflate(emptyLayoutId, emptyOnClickListener);
            View errorView = inflate(errorLayoutId, errorOnClickListener);
            // The content is added to the StateLayout only after it has left its old parent,
            // because a view can have just one parent.
            StateLayout stateLayout = new StateLayout(context, content, emptyView, errorView);
            // Set after construction because the text goes into the first TextView found inside
            // the inflated empty view.
            if (emptyText != null) {
                stateLayout.setEmptyText(emptyText);
            }
            if (parent != null) {
                parent.addView(stateLayout, index, params);
            }
            return new StateManager(stateLayout);
        }

        private View inflate(int layoutId, View.OnClickListener listener) {
            if (layoutId == 0) {
                return null;
            }
            // Inflated without a root, so the layout's own root params are dropped and StateLayout
            // gives it MATCH_PARENT instead.
            View view = LayoutInflater.from(context).inflate(layoutId, null, false);
            if (listener != null) {
                view.setOnClickListener(listener);
            }
            return view;
        }
    }
}
