package cn.galdetix.amain.yicommunity.main.door.hikcall;

import android.annotation.SuppressLint;

import com.hikvision.zhyjsdk.ZHYJCallback;

/**
 * Reports the result of answering a call as a toast shown through the owning HikCallActivity.
 */
class AnswerCallback implements ZHYJCallback.Answer {
    final HikCallActivity activity;

    AnswerCallback(HikCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String results) {
        activity.showToast("接听成功");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onFailure(int errorCode) {
        activity.showToast("接听失败" + errorCode);
    }
}
