/*
 * Detects the soft keyboard opening and closing by watching the window's visible height on each
 * global layout pass of a root view, and tells a listener how far a chosen view is hidden.
 * setListener builds an instance, stores the listener and the screen height, and registers the
 * layout watcher. setScrollVisibility or setScrollVisibilityAndEtScroll attach touch listeners to
 * edit fields, so a touch records the active field and its covered view. Touch and layout code
 * share static fields, so across all instances only the last touched field is tracked. destroy
 * unregisters the watcher and clears references.
 */
package cn.galdetix.abase.utils;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

/**
 * Desc ：设置EditText看不见的View
 *
 */
public class SoftKeyBoardUtils {
    /**
     * Kept so that destroy can remove this same listener object.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private View rootView;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    /**
     * Set by a touch on a registered field and cleared by the next keyboard-show pass, so each
     * touch yields at most one keyBoardShow call.
     */
    public static boolean isSetEditText;
    public static EditText etView;
    public static View coveredView;

    /**
     * Screen height in pixels passed to setListener, used as the bottom edge when measuring the
     * space below the covered view.
     */
    public static int heightPixels;
    /**
     * Baseline visible height, where zero means not yet measured; it is static, so any instance's
     * setGlobalLayoutListener resets it for all.
     */
    public static int rootViewVisibleHeight;

    public void setGlobalLayoutListener(final View rootView) {
        this.rootView = rootView;
        // Cleared so that the first layout pass records a fresh baseline.
        rootViewVisibleHeight = 0;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (null == onSoftKeyBoardChangeListener) {
                    return;
                }
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first pass only records the baseline and reports nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                //软键盘高度
                int keyBoardHeight = rootViewVisibleHeight - visibleHeight;
                // A drop of more than 200 px counts as the keyboard appearing; for example, a
                // baseline of 2000 and a visible height of 1200 give 800.
                if (keyBoardHeight > 200) {
                    // If no registered field was touched, the baseline stays unchanged, so a later
                    // shrink is still measured from the full height.
                    if (isSetEditText) {
                        isSetEditText = false;
                        //EditText被键盘挡住的高度
                        if (coveredView != null) {
                            int[] location = new int[2];
                            coveredView.getLocationOnScreen(location);
                            // Space between the covered view's bottom and the screen bottom; with
                            // heightPixels 2000, top 1500 and height 200 it is 300, so a keyboard
                            // of 800 reports a covered height of 500.
                            int bottomHeight = heightPixels - (location[1] + coveredView.getHeight());
                            if (keyBoardHeight > bottomHeight) {
                                int coveredHeight = keyBoardHeight - bottomHeight;
                                if (onSoftKeyBoardChangeListener != null) {
                                    onSoftKeyBoardChangeListener.keyBoardShow(coveredView, coveredHeight);
                                }
                            }
                        }
                        // The shrunken height becomes the new baseline, which the hide branch
                        // compares against.
                        rootViewVisibleHeight = visibleHeight;
                    }
                } else {
                    // Reached when the drop is 200 px or less, including any growth; a rise of
                    // more than 200 px over the baseline counts as the keyboard closing.
                    if (visibleHeight - rootViewVisibleHeight > 200) {
                        if (onSoftKeyBoardChangeListener != null) {
                            onSoftKeyBoardChangeListener.keyBoardHide();
                        }
                        rootViewVisibleHeight = visibleHeight;
                    }
                }
            }
        });
    }


    /**
     * Only setListener calls this, so an instance made directly has no listener and every layout
     * pass returns early.
     */
    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public static SoftKeyBoardUtils setListener(View rootView, int heightPixels, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        SoftKeyBoardUtils softKeyBoardListener = new SoftKeyBoardUtils();
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener);
        softKeyBoardListener.setGlobalLayoutListener(rootView);
        // Stored after registration; the first layout pass only records the baseline, so this
        // value is needed only afterwards.
        SoftKeyBoardUtils.heightPixels = heightPixels;
        return softKeyBoardListener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(View view, int height);

        void keyBoardHide();
    }

    /**
     * 设置编辑框被软键盘遮挡时需处理的View，并允许编辑框内容在ScrollView下垂直滚动
     *
     * @param etView      编辑框
     * @param coveredView 会被软键盘遮挡的View
     * @return SoftKeyBoardUtils类
     */
    public SoftKeyBoardUtils setScrollVisibilityAndEtScroll(EditText etView, View coveredView) {
        // The covered view rides on the field's tag, so the shared touch listener can find it; any
        // tag set elsewhere is overwritten.
        etView.setTag(coveredView);
        etView.setOnTouchListener((v, event) -> {
            SoftKeyBoardUtils.etView = (EditText) v;
            SoftKeyBoardUtils.coveredView = (View) v.getTag();
            isSetEditText = true;
            // When the field's text can scroll vertically, the parent is told not to intercept
            // touches, so dragging scrolls the text rather than an enclosing container; ACTION_UP
            // allows interception again.
            if (ScrollUtils.canVerticalScroll((EditText) v)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            // Returning false lets the field still handle the touch normally.
            return false;
        });
        return this;
    }

    /**
     * 设置编辑框被软键盘遮挡时需处理的View
     *
     * @param etView      编辑框
     * @param coveredView 会被软键盘遮挡的View
     * @return SoftKeyBoardUtils类
     */
    public SoftKeyBoardUtils setScrollVisibility(EditText etView, View coveredView) {
        etView.setTag(coveredView);
        etView.setOnTouchListener((View v, MotionEvent event) -> {
            SoftKeyBoardUtils.etView = (EditText) v;
            SoftKeyBoardUtils.coveredView = (View) v.getTag();
            isSetEditText = true;
            return false;
        });
        return this;
    }

    /**
     * Requires setGlobalLayoutListener to have run first, since rootView is dereferenced; the
     * static heightPixels and isSetEditText are left as they were.
     */
    public void destroy() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        rootView = null;
        etView = null;
        coveredView = null;
        onSoftKeyBoardChangeListener = null;
    }

}
