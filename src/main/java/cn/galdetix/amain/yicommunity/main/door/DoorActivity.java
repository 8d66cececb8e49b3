/*
 * Shows one of five door-related screens in the main container, choosing it from the "from_to"
 * string extra of the starting intent. onCreate sets the layout, calls initData to read the extra
 * into intFromTo, then switches on that value to load the matching fragment as the root.
 */
package cn.galdetix.amain.yicommunity.main.door;

import android.content.Intent;
import android.os.Bundle;

import cn.galdetix.abase.mvp.view.base.BaseActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.door.view.AppointOpenDoorFragment;
import cn.galdetix.amain.yicommunity.main.door.view.FaceCollectionRecordFragment;
import cn.galdetix.amain.yicommunity.main.door.view.OpenDoorRecordFragment;
import cn.galdetix.amain.yicommunity.main.door.view.PasswordOpenDoorFragment;
import cn.galdetix.amain.yicommunity.main.door.view.QuickOpenDoorFragment;

public class DoorActivity extends BaseActivity {
    private static final String TAG = DoorActivity.class.getSimpleName();

    /**
     * Holds the raw "from_to" extra that initData sets. Only the values "0" to "4" select a
     * screen.
     */
    String intFromTo;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before the switch below, which reads intFromTo.
        initData();

        // A fragment is loaded only on first creation. When the activity is recreated with saved
        // state, this branch is skipped.
        if(savedInstanceState == null){
            // For example, an extra of "2" loads the password screen and "4" loads the
            // face-collection records. A value outside "0" to "4" matches no case, so the
            // container gets no fragment.
            switch (intFromTo){
                case "0":
                    loadRootFragment(R.id.fl_main_activity, QuickOpenDoorFragment.newInstance());
                    break;
                case "1":
                    loadRootFragment(R.id.fl_main_activity, AppointOpenDoorFragment.newInstance());
                    break;
                case "2":
                    loadRootFragment(R.id.fl_main_activity, PasswordOpenDoorFragment.newInstance());
                    break;
                case "3":
                    loadRootFragment(R.id.fl_main_activity, OpenDoorRecordFragment.newInstance());
                    break;
                case "4":
                    loadRootFragment(R.id.fl_main_activity, FaceCollectionRecordFragment.newInstance());
                    break;
            }
        }
    }

    private void initData() {
        Intent intent = getIntent();
        intFromTo=intent.getStringExtra("from_to");
    }
}
