/*
 * Publishes the application object as a static Context once onCreate runs; it is null before that.
 */
package cn.galdetix.abase;

import android.app.Application;
import android.content.Context;

/**
 * 基础Application，持有全局Context。
 */
public class BaseApp extends Application {
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }
}
