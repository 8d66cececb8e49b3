/*
 * Hosts the parking pages, choosing the first one from the int extra "from_to". The value 1 opens
 * the parking picker in query mode and 2 opens it in card mode. Any other value, including a
 * missing extra, opens the car card list.
 */
package cn.galdetix.amain.yicommunity.main.parking;

import android.os.Bundle;

import cn.galdetix.abase.mvp.view.base.BaseActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.parking.view.CarCardFragment;
import cn.galdetix.amain.yicommunity.main.picker.view.ParkPickerFragment;

/**
 * 智慧停车，由管家页按 from_to 打开：0 我的车卡，1 车位查询，2 办理车卡。
 */
public class ParkingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment stack is restored by itself, so loading the root again
        // would stack a second copy on top.
        if (savedInstanceState == null) {
            switch (getIntent().getIntExtra("from_to", 0)) {
                case 1://车位查询
                    loadRootFragment(R.id.fl_main_activity, ParkPickerFragment.newInstance("query"));
                    break;
                case 2://办理车卡
                    loadRootFragment(R.id.fl_main_activity, ParkPickerFragment.newInstance("card"));
                    break;
                // Besides 0, any unrecognized value also lands here.
                default://我的车卡
                    loadRootFragment(R.id.fl_main_activity, CarCardFragment.newInstance());
                    break;
            }
        }
    }
}
