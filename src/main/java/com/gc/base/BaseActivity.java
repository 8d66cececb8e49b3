package com.gc.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base of the smart-home screens: RxLifecycle (bindUntilEvent), a light status bar with dark icons
 * unless a screen sets statusBarDarkFont to false before super.onCreate, the loading view a screen
 * looks up into loading, and the toolbar's back (android:onClick="onClickFinish").
 */
public class BaseActivity extends RxAppCompatActivity {
    protected View loading;
    protected boolean statusBarDarkFont = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(statusBarDarkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void onClickFinish(View view) {
        finish();
    }
}
