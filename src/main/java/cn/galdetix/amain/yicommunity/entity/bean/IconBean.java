package cn.galdetix.amain.yicommunity.entity.bean;

/**
 * A grid entry of the steward page: its icon and title, and what it stands for (a house's fid, a
 * door page's code); cName is a house's community.
 */
public class IconBean {
    public int icon;
    public String title;
    public String fid;
    public String cName;

    public IconBean(int icon, String title, String fid) {
        this.icon = icon;
        this.title = title;
        this.fid = fid;
    }
}
