/*
 * Owns the drop-down panel: a vertical LinearLayout holding a FrameLayout with one child per menu,
 * plus an inflated confirm row. getDropViewParent builds the panel and must run before
 * setDropMenus, which fills that FrameLayout. showDrop then hides every menu view but the chosen
 * one and toggles the panel, and closeMenu hides it. Confirm collects each menu's selected keys in
 * menu order for the OnConfirmClickListener, while tab-text updates pass from the menus to the
 * OnSetTabTextListener.
 */
package cn.galdetix.dropdownmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.galdetix.dropdownmenu.menu.IMenu;
import cn.galdetix.dropdownmenu.utils.DeviceUtils;

import com.galdetix.dropdownmenu.R;

import java.util.ArrayList;
import java.util.List;

public class MenuDelegate {
    private LinearLayout dropViewParent;
    private List<IMenu> dropMenus;
    private FrameLayout dropViews;
    /**
     * Fraction of screen height the panel takes; DropDownMenu may override it from attributes
     * before getDropViewParent reads it.
     */
    private float menuHeightPercent = 0.6f;
    private OnConfirmClickListener onConfirmClickListener;

    public void setDropMenus(Context context, List<IMenu> dropMenus) {
        // Only the reference is kept, and the list's order defines menu indexes everywhere here.
        this.dropMenus = dropMenus;
        addDropViews(context);
    }

    @SuppressLint("ResourceAsColor")
    public View getDropViewParent(Context context) {
        // Builds a new panel on each call and replaces the stored fields, so showDrop and
        // closeMenu act on the latest one.
        dropViewParent = new LinearLayout(context);
        // Panel height is screen height times the percent, cut to int: 1920 px at 0.6 gives 1152.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (DeviceUtils.getScreenSize(context).y * menuHeightPercent));
        dropViewParent.setLayoutParams(layoutParams);
        dropViewParent.setOrientation(LinearLayout.VERTICAL);
        dropViewParent.setVisibility(View.GONE);

        dropViews = new FrameLayout(context);
        // The menu area takes the panel height minus 51 times (density + 0.5), leaving the rest of
        // the vertical layout for the confirm row. At density 3, 51 * 3.5 = 178.5 truncates to
        // 178, so 1152 - 178 = 974 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (DeviceUtils.getScreenSize(context).y * menuHeightPercent) - (int) (51 * (context.getResources().getDisplayMetrics().density + 0.5f)));
        dropViews.setLayoutParams(params);

        dropViewParent.addView(dropViews, 0);


        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        final View btnLay = mLayoutInflater.inflate(R.layout.btn_confirm_layout, null);
        // An empty listener still makes the row clickable, so taps on it are consumed here instead
        // of falling through to the mask behind, which would close the menu.
        btnLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        Button btn = (Button) btnLay.findViewById(R.id.btn_confirm);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm does nothing. Each menu contributes one list, so
                // resultLL.get(i) holds the keys of menu i.
                if (onConfirmClickListener != null) {
                    List<List<String>> resultLL = new ArrayList<>();
                    for (IMenu menu : dropMenus) {
                        resultLL.add(menu.getSelectedKeys());
                    }
                    onConfirmClickListener.onConfirmClick(resultLL);
                }
            }
        });
        dropViewParent.addView(btnLay, 1);
        return dropViewParent;
    }

    @SuppressLint("ResourceAsColor")
    public void initDropViewParent(Context context) {
    }

    public float getMenuHeightPercent() {
        return menuHeightPercent;
    }

    public void setMenuHeightPercent(float menuHeightPercent) {
        this.menuHeightPercent = menuHeightPercent;
    }

    public void addDropViews(Context context) {
        // Adds exactly one child per menu so child order matches menu order, and a menu without a
        // view gets a hidden placeholder. It needs dropViews from getDropViewParent, and calling
        // it again appends another set.
        for (IMenu dropMenu : dropMenus) {
            View dropView = dropMenu.getView();
            if (dropView == null) {
                View view = new View(context);
                view.setVisibility(View.GONE);
                dropViews.addView(view);
            } else {
                dropViews.addView(dropView);
            }
        }
    }

    public void closeMenu() {
        // The mask and tab state are handled by DropDownMenu.closeMenu, which calls this.
        dropViewParent.setVisibility(View.GONE);
        dropViewParent.setAnimation(AnimationUtils.loadAnimation(dropViewParent.getContext(), R.anim.dd_menu_out));
    }

    public boolean showDrop(int position) {
        // isShow is reassigned for each menu whose view is null: false if that menu is the
        // requested one, true otherwise, so the last such menu decides. With menus [A without a
        // view, B with one], position 0 gives false and the panel stays hidden; position 1 gives
        // true.
        boolean isShow = true;

        for (int i = 0; i < dropMenus.size(); i++) {
            View view = dropMenus.get(i).getView();
            if (view == null) {
                if (i != position) {
                    isShow = true;
                } else {
                    isShow = false;
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }

        // position must index dropMenus; onRefres is called on the chosen menu even when it has no
        // view.
        if (dropMenus.get(position).getView() != null) {
            dropMenus.get(position).getView().setVisibility(View.VISIBLE);
        }
        dropMenus.get(position).onRefres();
        dropViewParent.setVisibility(isShow ? View.VISIBLE : View.GONE);


        return isShow;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public void setOnSetTabTextListener(OnSetTabTextListener onSetTabTextListener) {
        // Every menu gets the same listener, so DropDownMenu relabels whichever tab is open.
        for (int i = 0; i < dropMenus.size(); i++) {
            dropMenus.get(i).setOnSetTabTextListener(onSetTabTextListener);
        }
    }

    public interface OnSetTabTextListener {
        void onSetTabText(int count, String text);
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(List<List<String>> resultLL);
    }
}
