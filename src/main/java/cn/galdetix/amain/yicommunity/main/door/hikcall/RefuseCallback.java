package cn.galdetix.amain.yicommunity.main.door.hikcall;

import android.annotation.SuppressLint;

import com.hikvision.zhyjsdk.ZHYJCallback;

/**
 * Reports the result of refusing a call as a toast shown through the owning HikCallActivity.
 */
class RefuseCallback implements ZHYJCallback.Refuse {
    final HikCallActivity activity;

    RefuseCallback(HikCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String results) {
        activity.showToast("拒接成功");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onFailure(int errorCode) {
        activity.showToast("拒接失败" + errorCode);
    }
}
