/*
 * Stand-in for the ABC (Agricultural Bank of China) app's caller SDK, which no registry serves. The
 * bank app is another app: this looks for it on the device (it is absent here, so the callers'
 * own fallbacks run) and, when present, hands it the caller and the order through its launch intent.
 */
package com.example.caller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class BankABCCaller {
    /**
     * The bank app's package.
     */
    private static final String BANK_ABC = "com.android.bankabc";

    /**
     * Whether the bank app is installed.
     */
    public static boolean isBankABCAvaiable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(BANK_ABC, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the bank app for method (e.g. "pay") with the token, telling it which activity of the
     * caller to return to; does nothing when the bank app is absent.
     */
    public static void startBankABC(Activity activity, String callerPackage, String callerActivity, String method, String token) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(BANK_ABC);
        if (intent == null) {
            return;
        }
        intent.putExtra("callbackPackage", callerPackage);
        intent.putExtra("callbackActivity", callerActivity);
        intent.putExtra("method", method);
        intent.putExtra("tokenID", token);
        activity.startActivity(intent);
    }
}
