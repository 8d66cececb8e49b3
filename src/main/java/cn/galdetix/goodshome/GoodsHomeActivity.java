/*
 * Hosts the shop's fragment stack, with the home page as its root.
 */
package cn.galdetix.goodshome;

import android.os.Bundle;

import cn.galdetix.abase.mvp.view.base.BaseActivity;
import cn.galdetix.amain.R;
import cn.galdetix.goodshome.view.HomeFragment;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 商城的入口（路由 "/goodshome/main"）：根页面是商城首页，商城的其他页面都在本页的栈里。
 * 首页宫格的商城入口带 "bundle"（shopType、shopName），其他入口不带。
 */
@Route(path = "/goodshome/main")
public class GoodsHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // stack, and loading again would add a second root. A missing extra arrives as null, which
        // HomeFragment accepts.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_main_activity, HomeFragment.newInstance(getIntent().getBundleExtra("bundle")));
        }
    }
}
