/*
 * Builds a vertical widget of three stacked children: a tab bar from TabDelegate, a one-dp
 * underline, and a FrameLayout that layers the caller's content, a click-to-close mask and
 * MenuDelegate's drop panel. Tab taps arrive through onTabClick, which keeps the open tab in
 * TabDelegate's click index, where -1 means nothing is open, and asks MenuDelegate to show the
 * matching panel. setContentView must run before setDropDownMenu, because the inner FrameLayout
 * that setDropMenus fills is only created when setContentView calls getDropViewParent. Menus
 * report selection counts back, and the open tab's text is rewritten from them.
 */
package cn.galdetix.dropdownmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.galdetix.dropdownmenu.bean.MenuBean;
import cn.galdetix.dropdownmenu.menu.IMenu;
import cn.galdetix.dropdownmenu.tab.ITabView;
import cn.galdetix.dropdownmenu.tab.TabClickListener;
import cn.galdetix.dropdownmenu.utils.DeviceUtils;

import com.galdetix.dropdownmenu.R;

import java.util.List;

public class DropDownMenu extends LinearLayout implements TabClickListener {

    private TabDelegate mTabDelegate;
    private MenuDelegate mMenuDelegate;
    private FrameLayout containerView;
    private View maskView;
    /**
     * Default mask color; init replaces it from the ddmaskColor attribute before setContentView
     * paints the mask with it.
     */
    private int maskColor = 0x88888888;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mTabDelegate = new TabDelegate();
        mMenuDelegate = new MenuDelegate();

        setOrientation(VERTICAL);
        int menuBackgroundColor = Color.WHITE;
        int underlineColor = 0x0FFFFFFF;

        // Each attribute falls back to the default passed in when the layout does not set it; the
        // divider color and height percent defaults come from the delegates themselves.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        underlineColor = a.getColor(R.styleable.DropDownMenu_ddunderlineColor, underlineColor);
        int dividerColor = a.getColor(R.styleable.DropDownMenu_dddividerColor, mTabDelegate.getDividerColor());

        menuBackgroundColor = a.getColor(R.styleable.DropDownMenu_ddmenuBackgroundColor, menuBackgroundColor);
        maskColor = a.getColor(R.styleable.DropDownMenu_ddmaskColor, maskColor);
        // Stored on MenuDelegate now because getDropViewParent reads it later to size the panel.
        float menuHeightPercent = a.getFloat(R.styleable.DropDownMenu_ddmenuMenuHeightPercent, mMenuDelegate.getMenuHeightPercent());
        mMenuDelegate.setMenuHeightPercent(menuHeightPercent);
        // recycle follows the last read; the TypedArray is not used after this.
        a.recycle();

        // Children go in at explicit indexes 0, 1 and 2, so the tab bar stays on top, the
        // underline sits under it and the container comes last.
        View menu = mTabDelegate.initMenu(context, menuBackgroundColor);
        //这里addView，注意顺序。
        addView(menu, 0);
        mTabDelegate.setDividerColor(dividerColor);
        // DropDownMenu registers itself here, so its onTabClick sees taps alongside any listener
        // added later through addTabClickListener.
        mTabDelegate.addTabClickListener(this);
        View underLine = new View(getContext());
        underLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtils.dpTpPx(1, getContext())));
        underLine.setBackgroundColor(underlineColor);
        addView(underLine, 1);

        // Fills the remaining space; setContentView layers views into it by index.
        containerView = new FrameLayout(context);
        containerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(containerView, 2);
    }

    /**
     * 设置ContentView，应在setDropDownMenu之前调用。第0个为contentView，第1个为mask，移除旧的第2个，添加下拉菜单的view
     *
     * @param contentView 自定义的contentView
     */
    public void setContentView(@NonNull View contentView) {
        containerView.addView(contentView, 0);

        maskView = new View(getContext());
        maskView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the mask, anywhere outside the panel, closes the open menu.
                closeMenu();
            }
        });
        containerView.addView(maskView, 1);
        // Hidden until onTabClick opens a panel.
        maskView.setVisibility(GONE);

        if (containerView.getChildAt(2) != null) {
            containerView.removeViewAt(2);
        }
        // Index 2 is the top layer of the FrameLayout, so the panel draws over the mask and
        // content and receives taps first.
        containerView.addView(mMenuDelegate.getDropViewParent(getContext()), 2);
    }

    /**
     * 设置Tab和Menu
     */
    public <T> void setDropDownMenu(final MenuBean menu, MenuDelegate.OnConfirmClickListener listener) {
        // tabTexts, tabClasses and popupMenus are expected to line up by index, since a clicked
        // tab position is used directly as the menu index in showDrop and as the text index below.
        final List<String> tabTexts = menu.getTabTexts();
        List<Class> tabClasses = menu.getTabClasses();
        List<IMenu> popupMenus = menu.getPopupMenus();
        mTabDelegate.setTabData(tabTexts);
        mTabDelegate.setTabClassList(getContext(), tabClasses);
        mMenuDelegate.setDropMenus(getContext(), popupMenus);
        mMenuDelegate.setOnConfirmClickListener(listener);
        // tabTexts is captured so a label is always rebuilt from the tab's original text, not from
        // what is currently shown.
        mMenuDelegate.setOnSetTabTextListener(new MenuDelegate.OnSetTabTextListener() {
            @Override
            public void onSetTabText(int count, String data) {
                // count 0 restores the original text, count 1 shows the single selection's text,
                // and larger counts append the number: for tab text Color with 3 selections the
                // label becomes Color(3). The 0 and larger-count cases are skipped when no tab is
                // open.
                if (count == 0) {
                    if (mTabDelegate.getClickIndex() != -1) {
                        mTabDelegate.setTabText(tabTexts.get(mTabDelegate.getClickIndex()));
                    }
                } else if (count == 1) {
                    mTabDelegate.setTabText(data);
                } else if (mTabDelegate.getClickIndex() != -1) {
                    mTabDelegate.setTabText(tabTexts.get(mTabDelegate.getClickIndex()) + "(" + count + ")");
                }
            }
        });
    }

    public void closeMenu() {
        // Does nothing when no tab is open, so a stray mask tap or a repeated call has no effect.
        if (mTabDelegate.getClickIndex() != -1) {
            mTabDelegate.closeMenu();
            mMenuDelegate.closeMenu();
            maskView.setVisibility(GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));
        }
    }

    public void addTabClickListener(TabClickListener tabClickListener) {
        mTabDelegate.addTabClickListener(tabClickListener);
    }

    public boolean isShowing() {
        // Open state is read solely from the click index.
        return mTabDelegate.getClickIndex() != -1;
    }

    public void openTab(int position) {
        // Goes through the same path as a tap, so opening the tab that is already open closes it;
        // the null view is never read.
        onTabClick(position, null);
    }

    @Override
    public void onTabClick(int position, ITabView view) {
        // Three cases: nothing open, the open tab tapped again, or a different tab while one is
        // open. In the first, the index is stored before showDrop, and the mask is shown only if
        // the panel is shown.
        if (mTabDelegate.getClickIndex() == -1) {
            mTabDelegate.setClickIndex(position);
            boolean showDrop = mMenuDelegate.showDrop(position);
            if (showDrop) {
                maskView.setVisibility(VISIBLE);
                maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in));
            }
        } else if (mTabDelegate.getClickIndex() == position) {
            closeMenu();
        } else {
            // Switching tabs leaves the mask as it is and updates the index only when the new
            // panel is shown; with tab 0 open, a tap on tab 2 whose menu has a view moves the
            // index to 2.
            boolean showDrop = mMenuDelegate.showDrop(position);
            if (showDrop) {
                mTabDelegate.setClickIndex(position);
            }
        }
    }
}
