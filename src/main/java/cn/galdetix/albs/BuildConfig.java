package cn.galdetix.albs;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.galdetix.albs";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yishequ";
  public static final int VERSION_CODE = 360;
  public static final String VERSION_NAME = "3.6.0";
}
