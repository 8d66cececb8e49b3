/*
 * Device info whose os and type are copied from ContantMqtt when an instance is created; the
 * setters can replace them per instance.
 */
package cn.galdetix.mqtt.vensi.mainBean.attributes;

import cn.galdetix.mqtt.vensi.ContantMqtt;

/**
 * 设备信息：品牌型号与客户端类型。
 */
public class Info {
    private String os = ContantMqtt.infos_os;
    private String type = ContantMqtt.infos_type;

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
