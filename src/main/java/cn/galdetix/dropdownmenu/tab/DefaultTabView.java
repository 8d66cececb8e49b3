/*
 * A single-line TextView used as a menu tab that trims long text with an end ellipsis. It shows an
 * arrow icon on its right, and both the icon and the text color switch between the checked and
 * unchecked states. Every constructor runs init after the superclass constructor, so init's
 * styling overrides the same values set from XML attributes.
 */
package cn.galdetix.dropdownmenu.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.dropdownmenu.utils.DeviceUtils;

import com.galdetix.dropdownmenu.R;

/**
 * 默认的TabView实现。
 */
@SuppressLint("AppCompatCustomView")
public class DefaultTabView extends TextView implements ITabView<String> {

    /**
     * Size in sp, applied in init through COMPLEX_UNIT_SP.
     */
    private int menuTextSize = 15;
    private int menuUnselectedIcon;
    private int menuSelectedIcon;
    /**
     * checked replaces this with the selected_color resource before applying it, so this initial
     * value is not what the tab shows.
     */
    private int textSelectedColor = 0xff890c85;
    private int textUnselectedColor = 0xff111111;

    public DefaultTabView(Context context) {
        super(context);
        init();
    }

    public DefaultTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefaultTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DefaultTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        menuUnselectedIcon = R.drawable.drop_down_unselected_icon;
        menuSelectedIcon = R.drawable.drop_down_selected_icon;
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, menuTextSize);
        // Zero width with weight 1 makes tabs in a horizontal LinearLayout share the width
        // equally.
        setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        setTextColor(textUnselectedColor);
        setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(menuUnselectedIcon), null);
        // Padding is 5dp left and right and 12dp top and bottom, converted to pixels for the
        // current display.
        setPadding(DeviceUtils.dpTpPx(5, getContext()), DeviceUtils.dpTpPx(12, getContext()), DeviceUtils.dpTpPx(5, getContext()), DeviceUtils.dpTpPx(12, getContext()));
    }

    @Override
    public void setTabContent(String data) {
        setText(data);
    }

    @Override
    public void setClickListener(View.OnClickListener onClickListener) {
        setOnClickListener(onClickListener);
    }

    @Override
    public void checked() {
        textSelectedColor = getResources().getColor(R.color.selected_color);
        setTextColor(textSelectedColor);
        setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(menuSelectedIcon), null);
    }

    @Override
    public void unChecked() {
        setTextColor(textUnselectedColor);
        // Restores the text color and icon that init set.
        setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(menuUnselectedIcon), null);
    }
}
