/*
 * Hosts the message center. It sets the activity_main layout and loads MessageTypeListFragment as
 * the root fragment into fl_main_activity.
 */
package cn.galdetix.amain.yicommunity.main.message;

import android.os.Bundle;

import cn.galdetix.abase.mvp.view.base.BaseActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.message.view.MessageTypeListFragment;

/**
 * 消息中心的宿主：根页面是 MessageTypeListFragment（它的返回关闭本页并打开 MainActivity），
 * 各消息列表和它们打开的委托房源、家政订单详情都在本页的栈里。
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // stack, and loading the root again would add a second root.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_main_activity, MessageTypeListFragment.newInstance());
        }
    }
}
