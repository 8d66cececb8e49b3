/*
 * A Dialog pinned to the bottom of the window that hosts an AddressPerfectSelector's view at full
 * width and a fixed height. Its constructors only build the selector and size the window. The
 * provider and the listener are passed straight to the selector. Provinces are requested only
 * through show(true).
 */
package cn.galdetix.selector.address;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.galdetix.selector.DevUtils;
import cn.galdetix.selector.R;

public class AddressPerfectSelectorDialog extends Dialog {

    private AddressPerfectSelector selector;

    public AddressPerfectSelectorDialog(Context context) {
        super(context, R.style.bottom_dialog);
        init(context);
    }

    public AddressPerfectSelectorDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public AddressPerfectSelectorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        selector = new AddressPerfectSelector(context);
        setContentView(selector.getView());
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is the value DevUtils.dp2px returns for 400, whatever the screen size.
        params.height = DevUtils.dp2px(context, 400);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    public void setAddressProvider(AddressProvider addressProvider) {
        selector.setAddressProvider(addressProvider);
    }

    public void setOnAddressSelectedListener(OnAddressPerfectSelectedListener listener) {
        selector.setOnAddressPerfectSelectedListener(listener);
    }

    public static AddressPerfectSelectorDialog show(Context context) {
        return show(context, null);
    }

    /**
     * Shows the dialog without requesting provinces, so the list stays empty until a provider is
     * set and data is loaded.
     */
    public static AddressPerfectSelectorDialog show(Context context, OnAddressPerfectSelectedListener listener) {
        AddressPerfectSelectorDialog dialog = new AddressPerfectSelectorDialog(context, R.style.bottom_dialog);
        dialog.selector.setOnAddressPerfectSelectedListener(listener);
        dialog.show();

        return dialog;
    }

    /**
     * When isRetrieve is true, the address provider must already be set, because retrieve() calls
     * it right after the dialog appears.
     */
    public void show(boolean isRetrieve) {
        super.show();
        if (isRetrieve) selector.retrieve();
    }
}
