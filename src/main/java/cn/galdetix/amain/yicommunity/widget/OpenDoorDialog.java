/*
 * A dialog with one icon and one text line that switch between three door states. Callers show it,
 * call setOpenDoor while the door request runs, then call setSuccess or setError with the result.
 * Only setSuccess does more: it asks AdManager to show the door advertisement on the dialog's
 * context.
 */
package cn.galdetix.amain.yicommunity.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.advertisement.AdManager;

/**
 * Shows a door opening: setOpenDoor for the opening state, then setSuccess (with the door ad) or
 * setError.
 */
public class OpenDoorDialog extends Dialog {
    private final ImageView ivState;
    private final TextView tvState;

    public OpenDoorDialog(Context context) {
        super(context);
        // The views are looked up only after setContentView, because findViewById returns null
        // before a layout is set.
        setContentView(R.layout.dialog_open_door);
        ivState = findViewById(R.id.iv_state_open_door_dialog);
        tvState = findViewById(R.id.tv_state_open_door_dialog);
    }

    public void setOpenDoor() {
        ivState.setImageResource(R.drawable.ic_door_opening);
        tvState.setText(R.string.door_opening);
    }

    public void setSuccess() {
        ivState.setImageResource(R.drawable.ic_door_open_success);
        tvState.setText(R.string.door_open_success);
        AdManager.showAd(getContext(), AdManager.TYPE_AD_DOOR);
    }

    public void setError() {
        ivState.setImageResource(R.drawable.ic_door_open_error);
        tvState.setText(R.string.door_open_error);
    }
}
