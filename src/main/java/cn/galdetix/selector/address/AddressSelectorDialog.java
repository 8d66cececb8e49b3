/*
 * Hosts an AddressSelector's view in a dialog pinned to the bottom of the screen, full width and
 * 256 dp tall. Every constructor funnels into init with a level value, which is 4 unless the
 * caller passes one, so the selector exists before any listener is set on it. The static show
 * helpers build the dialog with the bottom_dialog style, attach an optional listener to the
 * selector and display the dialog at once.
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
import cn.galdetix.selector.address.provider.AddressProvider;
import cn.galdetix.selector.address.provider.BaseModel;

import java.util.ArrayList;

public class AddressSelectorDialog extends Dialog {
    private AddressSelector selector;
    ArrayList<BaseModel> provinces;
    ArrayList<BaseModel> citys;
    ArrayList<BaseModel> countys;

    AddressProvider.AddressReceiver addressReceiver;

    public AddressSelectorDialog(Context context) {
        super(context, R.style.bottom_dialog);
        init(context, 4);
    }

    public AddressSelectorDialog(int Level_district, Context context) {
        super(context, R.style.bottom_dialog);
        init(context, Level_district);
    }

    public AddressSelectorDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context, 4);
    }

    public AddressSelectorDialog(Context context, int themeResId, int Level_district) {
        super(context, themeResId);
        init(context, Level_district);
    }

    public AddressSelectorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context, 4);
    }

    /**
     * Signals completion to the address receiver, if one is set, by sending it null instead of a
     * list.
     */
    public void finish() {
        if (addressReceiver != null) {
            addressReceiver.send(null);
        }
    }

    /**
     * Builds the selector and installs its view first, then reads the window's layout parameters,
     * changes them and writes them back through setAttributes so the window picks them up.
     */
    private void init(Context context, int LevelDistrict) {
        selector = new AddressSelector(context, LevelDistrict);
        setContentView(selector.getView());
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is given as 256 dp and converted to pixels through DevUtils, while the width
        // spans the whole screen.
        lp.height = DevUtils.dp2px(context, 256);
        mWindow.setAttributes(lp);
        mWindow.setGravity(Gravity.BOTTOM);
    }

    public void setOnAddressSelectedListener(cn.galdetix.selector.address.provider.OnAddressSelectedListener listener) {
        selector.setOnAddressSelectedListener(listener);
    }

    public static AddressSelectorDialog show(Context context) {
        return show(context, (cn.galdetix.selector.address.provider.OnAddressSelectedListener) null);
    }

    /**
     * Uses the theme constructor, so the selector gets level 4; a null listener is passed straight
     * through to the selector.
     */
    public static AddressSelectorDialog show(Context context, cn.galdetix.selector.address.provider.OnAddressSelectedListener listener) {
        AddressSelectorDialog dialog = new AddressSelectorDialog(context, R.style.bottom_dialog);
        dialog.selector.setOnAddressSelectedListener(listener);
        dialog.show();
        return dialog;
    }
}
