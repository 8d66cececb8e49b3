/*
 * Shows a styled AlertDialog with a title, an optional message, an image and exit and OK controls.
 * It works from one lazily created shared instance. showDialog inflates a new view and dialog on
 * each call and keeps it in alertDialog, and dismissDialog closes whichever one is current. The
 * single OnPropertyServiceClickListener set on the instance receives both clicks, and neither
 * click closes the dialog itself, so the listener has to call dismissDialog.
 */
package cn.galdetix.amain.yicommunity.main.communityofcare.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.utils.StringUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.utils.UiUtils;

public class PropertyServiceDialog {

    private static PropertyServiceDialog propertyServiceDialog;

    /**
     * Created on first call and reused afterward, so the listener set by one caller stays in place
     * for later callers until it is replaced.
     */
    public static PropertyServiceDialog getInstance() {
        if (propertyServiceDialog == null) {
            propertyServiceDialog = new PropertyServiceDialog();
        }
        return propertyServiceDialog;
    }

    private AlertDialog alertDialog;

    /**
     * 展示Dialog对话框
     */

    public void showDialog(Context context, String title, String message, int resourceId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.property_service_dialog_layout, null);
        builder.setView(view);
        alertDialog = builder.create();
        // Each show replaces alertDialog with a new dialog; the identity check keeps an older
        // dialog's late dismissal from clearing the reference to a newer one still on screen.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (alertDialog == dialog) {
                    alertDialog = null;
                }
            }
        });

        FrameLayout flyExit = (FrameLayout) view.findViewById(R.id.fly_exit);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
        TextView tvOK = (TextView) view.findViewById(R.id.tv_OK);

        flyExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so a listener set after showDialog
                // still receives the click; with none set, the click does nothing.
                if (onPropertyServiceClickListener != null) {
                    onPropertyServiceClickListener.onExitClick();
                }
            }
        });

        tvTitle.setText(title);
        // With no message, the title takes 16dp of bottom padding in place of the hidden message;
        // otherwise the title padding is zero and the message is shown below it.
        if (StringUtils.isEmpty(message)) {
            tvTitle.setPadding(0, 0, 0, UiUtils.dip2px(16));
            tvMessage.setVisibility(View.GONE);

        } else {
            tvTitle.setPadding(0, 0, 0, 0);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        }

        UiUtils.getDrawalbe(resourceId);
        ivImage.setImageResource(resourceId);

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPropertyServiceClickListener != null) {
                    onPropertyServiceClickListener.onPositiveClick(view);
                }
            }
        });

        alertDialog.setCancelable(true);
        alertDialog.show();

        // Width, height and the transparent background are applied after show(), once the dialog's
        // window is live; getDimension gives pixels as a float, which the int casts truncate.
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        float dimensionW = UiUtils.getResource().getDimension(R.dimen.property_service_dialog_width);
        lp.width = (int) dimensionW;
        lp.height = (int) UiUtils.getResource().getDimension(R.dimen.property_service_dialog_height);
        alertDialog.getWindow().setAttributes(lp);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 对话框消失
     */
    public void dismissDialog() {
        // Does nothing when no dialog is current; once a dialog is dismissed its listener sets
        // alertDialog to null, so a second call also does nothing.
        if (null != alertDialog) {
            alertDialog.dismiss();
        }
    }

    /**
     * 确定按钮
     */

    public void setOnPositiveClickListener(OnPropertyServiceClickListener onClickListener) {
        onPropertyServiceClickListener = onClickListener;
    }

    private OnPropertyServiceClickListener onPropertyServiceClickListener;

    public interface OnPropertyServiceClickListener {
        void onExitClick();

        void onPositiveClick(View v);

    }
}
