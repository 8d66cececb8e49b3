/*
 * Starts the app: after the base setup it loads the stored user state and then initialises ARouter
 * routing.
 */
package cn.galdetix.amain.yicommunity;

import cn.galdetix.abase.BaseApp;
import cn.galdetix.abase.common.UserHelper;

import com.alibaba.android.arouter.launcher.ARouter;

public class App extends BaseApp {

    @Override
    public void onCreate() {
        super.onCreate();
        UserHelper.init();
        ARouter.init(this);
    }
}
