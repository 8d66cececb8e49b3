package cn.galdetix.amain;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.galdetix.amain";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yishequ";
  public static final int VERSION_CODE = 360;
  public static final String VERSION_NAME = "3.6.0";
  public static final String S1_APPID = "YOUR_S1_APP_ID";
  public static final String S1_APPToken = "YOUR_S1_APP_TOKEN";
  public static final String S1_APPVersion = "05.42.00.00";
}
