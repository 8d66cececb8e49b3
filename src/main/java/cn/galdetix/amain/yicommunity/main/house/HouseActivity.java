/*
 * Hosts one of two fragments in fl_house_activity, chosen by the int extra "from_to". 0, which is
 * also the value when the extra is missing, loads MemberPermissionFragment with fid, title and
 * address. 1 loads AddHouseFragment with the address only.
 */
package cn.galdetix.amain.yicommunity.main.house;

import android.os.Bundle;

import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp.view.base.BaseActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.house.view.AddHouseFragment;
import cn.galdetix.amain.yicommunity.main.house.view.MemberPermissionFragment;

/**
 * Tag：指定家人权限/编辑家人权限
 */
public class HouseActivity extends BaseActivity {
    private static final String TAG = HouseActivity.class.getSimpleName();
    private int intFromTo;
    private String fid;
    private String title;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house);
        // The extras must be read before the switch below, which depends on intFromTo.
        initData();// 在setContentView()之后执行
        // On recreation the fragment manager restores the fragment already shown, so a second root
        // fragment is not added.
        if (savedInstanceState == null) {
            switch (intFromTo) {
                case 0:
                    loadRootFragment(R.id.fl_house_activity, MemberPermissionFragment.newInstance(fid, title, address));
                    ALog.e("Constants.HOUSE_RIGHTS::0");
                    break;
                case 1:
                    loadRootFragment(R.id.fl_house_activity, AddHouseFragment.newInstance(address));
                    ALog.e("Constants.ADD_HOUSE::1");
                    break;
                // Any other from_to value leaves the container empty.
                default:
                    break;
            }
        }
    }

    private void initData() {
        // A missing extra gives 0, so the member-permission screen is the default.
        intFromTo = getIntent().getIntExtra("from_to", 0);
        fid = getIntent().getStringExtra("fid");
        title = getIntent().getStringExtra("title");
        address = getIntent().getStringExtra("address");
        ALog.e(intFromTo);
        ALog.e(fid);
    }
}
