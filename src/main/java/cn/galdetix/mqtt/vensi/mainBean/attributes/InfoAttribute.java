/*
 * Wraps one Info; the no-argument constructor creates one, so getInfos returns null only if null
 * was passed in.
 */
package cn.galdetix.mqtt.vensi.mainBean.attributes;

public class InfoAttribute {

    private Info infos;

    public InfoAttribute() {
        infos = new Info();
    }

    public InfoAttribute(Info infos) {
        this.infos = infos;
    }

    public Info getInfos() {
        return infos;
    }

    public void setInfos(Info infos) {
        this.infos = infos;
    }
}
