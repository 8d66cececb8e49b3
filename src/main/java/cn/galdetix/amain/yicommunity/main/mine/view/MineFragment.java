/*
 * Drives the "Mine" tab. It shows the current user in the header and opens the account pages only
 * when checkLogin returns false. showUser reads the login state from UserHelper and runs each time
 * the tab becomes visible, when profile data changes, and after logout. The EventBus registration
 * is made when the view is created and removed in onDestroyView. A change of member number forces
 * a logout through the same path as the logout button.
 */
package cn.galdetix.amain.yicommunity.main.mine.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.common.UserBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.event.EventAccountChangeSuccess;
import cn.galdetix.abase.event.EventLogout;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.dialog.NormalDialog;
import cn.galdetix.amain.yicommunity.event.EventData;
import cn.galdetix.amain.yicommunity.login.LoginActivity;
import cn.galdetix.amain.yicommunity.main.message.MessageActivity;
import cn.galdetix.mqtt.EventMqttLogout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页的“我的”标签：当前用户（头像、昵称、账号），消息中心、更换手机号、会员号、修改密码和退出登录。
 * 未登录时头部是登录入口，各入口先去登录。
 */
public class MineFragment extends BaseFragment {
    /**
     * The view fields are filled in onCreateView and reused by showUser on every refresh.
     */
    private ImageView ivAvatar;
    private TextView tvNickname;
    private TextView tvAccount;
    private View tvLogout;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ((TextView) view.findViewById(R.id.toolbar_title)).setText("我的");
        ivAvatar = view.findViewById(R.id.iv_avatar);
        tvNickname = view.findViewById(R.id.tv_nickname);
        tvAccount = view.findViewById(R.id.tv_account);
        tvLogout = view.findViewById(R.id.tv_logout);
        // The header only calls checkLogin and ignores its result, so tapping it while logged in
        // opens nothing.
        view.findViewById(R.id.ll_user).setOnClickListener(v -> NormalDialog.getInstance().checkLogin(_mActivity));
        view.findViewById(R.id.tv_message_center).setOnClickListener(v -> {
            // The message center opens only when checkLogin returns false, the same rule that open
            // applies to the other entries.
            if (!NormalDialog.getInstance().checkLogin(_mActivity)) {
                startActivity(new Intent(_mActivity, MessageActivity.class));
            }
        });
        view.findViewById(R.id.tv_phone_change).setOnClickListener(v -> open(UserDataChangeFragment.newInstance(UserDataChangeFragment.PHONE_CHANGE)));
        view.findViewById(R.id.tv_account_change).setOnClickListener(v -> open(UserDataChangeFragment.newInstance(UserDataChangeFragment.ACCOUNT_CHANGE)));
        view.findViewById(R.id.tv_password_change).setOnClickListener(v -> open(PasswordChangeFragment.newInstance()));
        tvLogout.setOnClickListener(v -> new AlertDialog.Builder(_mActivity)
                .setTitle("温馨提示")
                .setMessage("确定退出登录？")
                .setPositiveButton("确定", (dialog, which) -> logout())
                .setNegativeButton("取消", null)
                .show());
        // Registering here pairs with the unregister in onDestroyView, so a view recreated from
        // the back stack registers again.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * The cast requires the host activity to be a SupportActivity, since that is what pushes the
     * page onto the fragment stack.
     */
    private void open(SupportFragment page) {
        if (!NormalDialog.getInstance().checkLogin(_mActivity)) {
            ((SupportActivity) _mActivity).start(page);
        }
    }

    /**
     * 按当前登录状态显示头部：昵称（没有时用账号）、账号、头像；未登录时显示登录入口。
     */
    private void showUser() {
        UserBean.DataBean.MemberInfoBean userInfo = UserHelper.getUserInfo();
        boolean logined = UserHelper.isLogined();
        String nickname = userInfo == null ? null : userInfo.getNickName();
        // A logged-in user with an empty nickname sees the account in both the name line and the
        // account line.
        tvNickname.setText(!logined ? "登录 / 注册" : TextUtils.isEmpty(nickname) ? UserHelper.account : nickname);
        tvAccount.setText(!logined ? "登录后查看消息、修改资料" : "账号：" + UserHelper.account);
        tvLogout.setVisibility(logined ? View.VISIBLE : View.GONE);
        // When logged out, or when there is no user info, the load model is null. Because the
        // placeholder and the error drawable are the same icon, the default avatar shows either
        // way.
        Glide.with(this)
                .load(logined && userInfo != null ? userInfo.getAvatar() : null)
                .apply(new RequestOptions().placeholder(R.drawable.ic_zhanghu_90px).error(R.drawable.ic_zhanghu_90px))
                .into(ivAvatar);
    }

    /**
     * 退出登录：清除用户，通知各处（MQTT 随之断开），打开登录页。
     */
    private void logout() {
        // The user is cleared first, so the showUser call at the end sees a logged-out state and
        // switches the header back to the login entry.
        UserHelper.clear();
        EventBus.getDefault().post(new EventLogout());
        EventBus.getDefault().post(new EventMqttLogout());
        // The login page opens on top, while this fragment stays behind it showing the logged-out
        // header.
        startActivity(new Intent(_mActivity, LoginActivity.class));
        showUser();
    }

    @Override
    public void onSupportVisible() {
        // Refreshing on every return to the tab picks up login or profile changes made on other
        // pages.
        super.onSupportVisible();
        showUser();
    }

    //手机号等资料改了
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(EventData event) {
        showUser();
    }

    //会员号改了，要重新登录
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChangeEvent(EventAccountChangeSuccess event) {
        // Changing the member number ends the session the same way as the logout button, including
        // both events and the login page.
        logout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops events from reaching a fragment that no longer has views for
        // showUser to update.
        EventBus.getDefault().unregister(this);
    }
}
