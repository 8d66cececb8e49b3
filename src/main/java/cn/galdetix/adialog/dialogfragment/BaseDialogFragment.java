/*
 * Fragment-hosted dialog that is configured through chained setters and shown with one call. The
 * setter fields are only read later. onCreateView inflates the layout and hands it to the convert
 * callback. onStart applies the background, dim, gravity, size and animation to the dialog window.
 * Setters therefore take effect only if they run before those steps. Sizes given in dp are
 * converted to pixels in onStart.
 */
package cn.galdetix.adialog.dialogfragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 通用对话框：给定布局，在 ConvertListener 中绑定内容，链式设置外观后 show(FragmentManager)。
 * 尺寸参数（margin、height）的单位均为 dp。
 */
public class BaseDialogFragment extends DialogFragment {
    @LayoutRes
    private int layoutId;
    private ViewConvertListener convertListener;
    private int margin;
    private int height;
    private float dimAmount = 0.5f;
    private int gravity = Gravity.CENTER;
    @StyleRes
    private int animStyle;

    public interface ViewConvertListener {
        void convertView(ViewHolder holder, BaseDialogFragment dialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, and theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    /**
     * 没有布局（layoutId 为 0）时不创建视图，对话框保留自身的内容（见 SelectorDialogFragment）。
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(layoutId, container, false);
        if (convertListener != null) {
            // A new ViewHolder is made for every created view, so cached lookups never outlive
            // their view.
            convertListener.convertView(new ViewHolder(view), this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist by onStart, which is why the settings are applied here.
        // Without a window nothing is changed.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        params.gravity = gravity;
        // Example: a 1080 px wide screen at density 3 with margin 20 gives 1080 - 2 × 60 = 960 px.
        // A margin of 0 gives the full width.
        params.width = getResources().getDisplayMetrics().widthPixels - 2 * dp(margin);
        // A height of zero or less wraps the content.
        params.height = height > 0 ? dp(height) : WindowManager.LayoutParams.WRAP_CONTENT;
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
        window.setAttributes(params);
    }

    private int dp(int value) {
        // The cast truncates, so for example 0.5 px becomes 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public BaseDialogFragment setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public BaseDialogFragment setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    /**
     * 左右边距：宽度为屏宽减去两侧边距。
     */
    public BaseDialogFragment setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseDialogFragment setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseDialogFragment setDimAmount(@FloatRange(from = 0, to = 1) float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseDialogFragment setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseDialogFragment setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public BaseDialogFragment show(FragmentManager manager) {
        manager.beginTransaction()
                .add(this, String.valueOf(System.currentTimeMillis()))
                .commitAllowingStateLoss();
        return this;
    }
}
