package cn.galdetix.amain.yicommunity.main.home.bean;

/**
 * An entry of the home page's property services grid.
 */
public class PropertyServiceBean {
    public int icon;
    public String title;
    public int type;

    public PropertyServiceBean(int icon, String title, int type) {
        this.icon = icon;
        this.title = title;
        this.type = type;
    }
}
