/*
 * Turns SDK messages into abstract callbacks that run on the main thread. handleMessage switches
 * on msg.what and calls one of five methods a subclass must supply. For code 200 it reads the
 * stored appKey and token from SharePrefsUtils, so these must be saved before that message is
 * sent. Play and talk failures pass on the ErrorInfo carried in msg.obj.
 */
package com.hikvision.zhyjsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hikvision.zhyjsdk.utils.SharePrefsUtils;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZConstants.EZRealPlayConstants;

/**
 * 在主线程接收 SDK 的消息：200 为萤石 SDK 初始化完成（appKey 和 token 已保存），其余为播放器的预览、对讲结果。
 */
public abstract class ZHYJHandler extends Handler {

    public ZHYJHandler(Context context) {
        // Binding to the main looper means callbacks run on the UI thread even if the message is
        // sent from another thread.
        super(context.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                onGetAppkeySuccess(SharePrefsUtils.getEZAppKey(), SharePrefsUtils.getEZAccessToken());
                break;
            case EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS:
                onStartPlaySuccess();
                break;
            case EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL:
                // msg.obj is cast without a check: a sender must put an ErrorInfo there, or a
                // ClassCastException is thrown.
                onStartPlayFail((ErrorInfo) msg.obj);
                break;
            case EZRealPlayConstants.MSG_REALPLAY_VOICETALK_SUCCESS:
                onStartTalkSuccess();
                break;
            case EZRealPlayConstants.MSG_REALPLAY_VOICETALK_FAIL:
                onStartTalkFail((ErrorInfo) msg.obj);
                // Any other what value falls through the switch and is ignored.
                break;
        }
    }

    public abstract void onGetAppkeySuccess(String appkey, String accessToken);

    public abstract void onStartPlaySuccess();

    public abstract void onStartPlayFail(ErrorInfo errorInfo);

    public abstract void onStartTalkSuccess();

    public abstract void onStartTalkFail(ErrorInfo errorInfo);
}
