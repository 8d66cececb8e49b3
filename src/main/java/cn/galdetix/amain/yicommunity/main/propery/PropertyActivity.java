/*
 * Hosts one property-service list screen, chosen by the integer "from_to" intent extra. initData
 * reads that value, then onCreate switches on it. It loads ComplainListFragment (for repairs or
 * complaints), ArticlesReleaseListFragment, CommunityOfCareListFragment or
 * QuestionnaireListFragment into fl_main_activity. Any other value shows a snackbar and loads
 * nothing.
 */
package cn.galdetix.amain.yicommunity.main.propery;

import android.os.Bundle;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp.view.base.BaseActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.communityofcare.view.CommunityOfCareListFragment;
import cn.galdetix.amain.yicommunity.main.communityofcare.view.QuestionnaireListFragment;
import cn.galdetix.amain.yicommunity.main.propery.view.ArticlesReleaseListFragment;
import cn.galdetix.amain.yicommunity.main.propery.view.ComplainListFragment;

public class PropertyActivity extends BaseActivity {
    private static final String TAG = PropertyActivity.class.getSimpleName();
    /**
     * Package-private and read only by onCreate; it stays 0 until initData sets it.
     */
    int intFromTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before the switch, otherwise intFromTo would still be 0 and the repair list
        // would always open.
        initData();
        // After a restore the system brings back the existing fragments, so the root fragment is
        // loaded only when there is no saved state.
        if (savedInstanceState == null) {
            switch (intFromTo) {
                case 0: //跳转到我的报修
                    loadRootFragment(R.id.fl_main_activity, ComplainListFragment.newInstance("repairApply"));
                    break;
                case 2://跳转到我的投诉
                    loadRootFragment(R.id.fl_main_activity, ComplainListFragment.newInstance("tousu"));
                    break;
                case 3:
                    loadRootFragment(R.id.fl_main_activity, ArticlesReleaseListFragment.newInstance());
                    break;
                case 4://社区关怀
                    loadRootFragment(R.id.fl_main_activity, CommunityOfCareListFragment.newInstance());
                    break;
                case 5://问卷调查
                    loadRootFragment(R.id.fl_main_activity, QuestionnaireListFragment.newInstance());
                    break;
                // Value 1 and any value outside 0 and 2–5 end here, leaving the container empty
                // apart from the notice.
                default:
                    DialogHelper.successSnackbar(getWindow().getDecorView(), "功能暂未开通！");
                    break;
            }
        }
    }

    private void initData() {
        // A missing extra defaults to 0, which opens the repair list.
        intFromTo = getIntent().getIntExtra("from_to", 0);
        ALog.e(intFromTo);
    }
}
