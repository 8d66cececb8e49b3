package cn.galdetix.amain.yicommunity;

import cn.galdetix.abase.BaseApp;

public class App extends BaseApp {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
