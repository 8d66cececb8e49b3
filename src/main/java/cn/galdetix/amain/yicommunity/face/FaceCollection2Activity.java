package cn.galdetix.amain.yicommunity.face;

import android.os.Bundle;

import cn.galdetix.abase.mvp.view.base.BaseActivity;
import cn.galdetix.amain.R;

/**
 * Hosts FaceCollectionFragment, which sets this activity's result (RESULT_OK and "message") after
 * an upload.
 */
public class FaceCollection2Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_main_activity, FaceCollectionFragment.newInstance());
        }
    }
}
