/*
 * A serializable record of one picture whose identity is its path, compared without regard to
 * case, together with addTime.
 */
package cn.galdetix.amain.yicommunity.main.publish.view;

import java.io.Serializable;

public class ImageBean implements Serializable {
    public String path;              //路径
    public String name;              //名字
    public long addTime;             //创建时间
    public long size;                //图片大小
    public int width;                //宽度
    public int height;               //高度
    public String mimeType;          //图片类型

    @Override
    public boolean equals(Object o) {
        // Any argument that is not an ImageBean makes the cast throw; the exception is caught and
        // printed, and the result falls back to reference identity.
        try {
            ImageBean other = (ImageBean) o;
            return this.path.equalsIgnoreCase(other.path) && this.addTime == other.addTime;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        int h = 0;
        if (path != null) {
            for (int i = 0; i < path.length(); i++) {
                // Passing each char through upper case and then lower case mirrors
                // equalsIgnoreCase, so paths equal by that rule hash alike; path "A" with addTime
                // 0 gives h = 97, then 31 * 97 = 3007.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(path.charAt(i)));
            }
        }
        return 31 * h + (int) (addTime ^ (addTime >>> 32));
    }
}
