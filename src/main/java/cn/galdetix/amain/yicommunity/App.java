package cn.galdetix.amain.yicommunity;

import cn.galdetix.abase.BaseApp;
import cn.galdetix.abase.common.UserHelper;

public class App extends BaseApp {

    @Override
    public void onCreate() {
        super.onCreate();
        UserHelper.init();
    }
}
