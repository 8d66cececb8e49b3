/*
 * Event object carrying one reason text, stored exactly as given.
 */
package cn.galdetix.acommon.event;

/**
 * 需要相机权限时发出；tips 为申请权限时显示的原因。
 */
public class CameraPmsEvent {
    public String tips;

    public CameraPmsEvent(String tips) {
        this.tips = tips;
    }
}
