/*
 * Builds `AlertDialog` prompts and gates features on login and community selection. `checkLogin`
 * and `checkLoginAndCommunity` return true once they have opened `LoginActivity` or shown the
 * community prompt, which tells the caller to stop. `getInstance` creates one shared instance on
 * its first call; the constructor is public, so other instances can still be made.
 * `showDialogForRemind` keeps its listener in a field that is read only on click, so on a shared
 * instance a later call replaces the listener that an earlier, still-open dialog would fire.
 */
package cn.galdetix.amain.yicommunity.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.LoginActivity;
import cn.galdetix.amain.yicommunity.main.picker.PickerActivity;

public class NormalDialog {
    /**
     * Set by `showDialogForRemind` and read when its positive button is clicked.
     */
    private OnPositiveBtnClickListener onPositiveBtnClickListener;
    private OnNegativeBtnClickListener onNegativeBtnClickListener;
    /**
     * Created on the first `getInstance` call and reused after that.
     */
    private static NormalDialog normalDialog;

    public NormalDialog() {
    }

    public static NormalDialog getInstance() {
        if (normalDialog == null) {
            normalDialog = new NormalDialog();
        }
        return normalDialog;
    }

    /**
     * 跳转到PickerActivity的提示
     */
    public void showDialog2PickerActivity(final Context context) {
        // Cancel only dismisses the dialog; confirm opens `PickerActivity` with the given context.
        new AlertDialog.Builder(context)
                .setTitle("提醒")
                .setMessage("还没有选择小区，请选择小区！")
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        context.startActivity(new Intent(context, PickerActivity.class));
                    }
                })
                .show();
    }

    /**
     * 返回确认对话框
     */
    public void showDialogForRemind(Context context, OnPositiveBtnClickListener onPositiveBtnClickListener) {
        // Stored on the instance, not captured by the button, so the most recent call's listener
        // is the one that runs.
        this.onPositiveBtnClickListener = onPositiveBtnClickListener;
        // Only a positive button is set, so the user can leave without exiting only by cancelling
        // the dialog (for example, with back).
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("如果退出，当前填写信息将会丢失，是否退出？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the field at click time rather than the method parameter.
                        NormalDialog.this.onPositiveBtnClickListener.onPositiveBtnClick();
                    }
                })
                .show();
    }

    /**
     * 自定义弹窗
     *
     * @param context
     * @param title
     * @param message
     */
    public void showCustomDialog(Context context, String title, String message, final OnBtnClickListener listener) {
        // Both buttons forward the dialog and the button id to the listener. With a null listener,
        // either button just dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onNegativeClick(dialog, which);
                        }
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onPositiveClick(dialog, which);
                        }
                    }
                })
                .show();
    }

    /**
     * Returns true after launching `LoginActivity` when no user is logged in, meaning the caller
     * should abort its action; returns false when already logged in.
     */
    public boolean checkLogin(Context context) {
        if (!UserHelper.isLogined()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return true;
        }
        return false;
    }

    /**
     * 检查登录和小区选择
     *
     * @return 如果弹出对话框返回true，如果显示登录界面返回true，反之false。
     */
    public boolean checkLoginAndCommunity(final Context context) {
        // Login is checked first; the community check runs only for a logged-in user. A logged-in
        // user with no community gets the picker prompt.
        if (!UserHelper.isLogined()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return true;
        } else if (!UserHelper.hasCommunity()) {
            showCustomDialog(context, "提醒", "还没有选择小区，请选择小区！", new OnBtnClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, int which) {
                    context.startActivity(new Intent(context, PickerActivity.class));
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, int which) {

                }
            });
            // Returns as soon as the prompt is shown, without waiting for the user's answer.
            return true;
        }
        return false;
    }

    /**
     * Callback pair used by `showCustomDialog`, one method for each button.
     */
    public interface OnBtnClickListener {
        void onPositiveClick(DialogInterface dialog, int which);

        void onNegativeClick(DialogInterface dialog, int which);
    }

    public interface OnPositiveBtnClickListener {
        void onPositiveBtnClick();
    }

    public interface OnNegativeBtnClickListener {
        void onNegativeBtnClick();
    }
}
