package cn.galdetix.amain.yicommunity.main.advertisement.bean;

/**
 * One file of an ad, made for a screen of width x height pixels, with its MD5.
 */
public class MediaBean {
    private String name;
    private String md5;
    private int width;
    private int height;

    public String getName() {
        return name;
    }

    public String getMd5() {
        return md5;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
