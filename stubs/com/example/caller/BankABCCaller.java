/*
 * Stand-in for the ABC mobile bank's caller library (com.example.caller, a vendor jar that no
 * registry serves). The bank app is another app: this looks whether it is installed and hands it
 * the order with an intent naming the app to return to. It never pays and never reports paid.
 */
package com.example.caller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class BankABCCaller {
    /** The ABC mobile bank app. */
    public static final String BANK_PACKAGE = "com.android.bankabc";

    /** True when the bank app is installed. */
    public static boolean isBankABCAvaiable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(BANK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the bank app to pay the order; it returns to callerActivity of callerPackage with method
     * when done.
     */
    public static void startBankABC(Activity activity, String callerPackage, String callerActivity, String method, String order) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setPackage(BANK_PACKAGE)
                .putExtra("callerPackage", callerPackage)
                .putExtra("callerActivity", callerActivity)
                .putExtra("method", method)
                .putExtra("order", order);
        activity.startActivity(intent);
    }
}
