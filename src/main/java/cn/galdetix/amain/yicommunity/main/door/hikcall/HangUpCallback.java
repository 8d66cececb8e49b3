package cn.galdetix.amain.yicommunity.main.door.hikcall;

import android.annotation.SuppressLint;

import com.hikvision.zhyjsdk.ZHYJCallback;

/**
 * Reports the result of hanging up a call as a toast shown through the owning HikCallActivity.
 */
class HangUpCallback implements ZHYJCallback.HangUp {
    final HikCallActivity activity;

    HangUpCallback(HikCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String results) {
        activity.showToast("挂断成功");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onFailure(int errorCode) {
        activity.showToast("挂断失败" + errorCode);
    }
}
