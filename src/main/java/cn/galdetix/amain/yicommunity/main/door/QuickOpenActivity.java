package cn.galdetix.amain.yicommunity.main.door;

import android.os.Bundle;

import cn.galdetix.abase.mvp.view.base.BaseActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.door.view.QuickOpenFragment;

/**
 * The one-key opening on its own, as a home-screen shortcut starts it: QuickOpenFragment opens a
 * door and finishes this activity.
 */
public class QuickOpenActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_main_activity, QuickOpenFragment.newInstance());
        }
    }
}
