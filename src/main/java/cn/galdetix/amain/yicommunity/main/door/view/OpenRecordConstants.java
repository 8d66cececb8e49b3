/*
 * Maps numeric door-opening method codes from two device families to Chinese display labels for
 * open-door records. Each family keeps its codes as int constants in a nested class,
 * HikOpenDoorWay or QstOpenDoorWay. Each family also has a static lookup method that switches on
 * those constants and returns the matching label. The two code ranges are separate: Hik codes run
 * from 10101 to 10125 and Qst codes from 0x01 to 0x19, so a caller must pick the lookup that
 * matches the device that produced the code. A code that a lookup does not list yields 其他, and no
 * state is shared, so the methods can be called in any order.
 */
package cn.galdetix.amain.yicommunity.main.door.view;

public class OpenRecordConstants {

    /**
     * Holds the Hik open-method codes, numbered 10101 through 10125 with no gaps. They are
     * compile-time int constants, which is what lets getHikOpenDoorWay use them directly as case
     * labels. Giving a new constant a value already used would make that switch fail to compile
     * once the constant is added as a case.
     */
    public class HikOpenDoorWay {
        /**
         * 刷卡
         */
        public static final int HIK_UNLOCK_WAY_CARD = 10101;
        /**
         * 刷卡加密码
         */
        public static final int HIK_UNLOCK_WAY_CANDP = 10102;
        /**
         * 刷卡加指纹
         */
        public static final int HIK_UNLOCK_WAY_CANDF = 10103;
        /**
         * 指纹
         */
        public static final int HIK_UNLOCK_WAY_FINGER = 10104;
        /**
         * 刷卡加指纹加密码
         */
        public static final int HIK_UNLOCK_WAY_CANDFANDP = 10105;
        /**
         * 指纹加密码
         */
        public static final int HIK_UNLOCK_WAY_FIANDP = 10106;
        /**
         * 人脸加指纹
         */
        public static final int HIK_UNLOCK_WAY_FANDF = 10107;
        /**
         * 人脸加密码
         */
        public static final int HIK_UNLOCK_WAY_FAANDP = 10108;
        /**
         * 人脸加刷卡
         */
        public static final int HIK_UNLOCK_WAY_FANDC = 10109;
        /**
         * 人脸加密码加指纹
         */
        public static final int HIK_UNLOCK_WAY_FANDPANDF = 10110;
        /**
         * 人脸加刷卡加指纹
         */
        public static final int HIK_UNLOCK_WAY_FANDCANDF = 10111;
        /**
         * 工号加指纹
         */
        public static final int HIK_UNLOCK_WAY_NANDFI = 10112;
        /**
         * 工号加指纹加密码
         */
        public static final int HIK_UNLOCK_WAY_NANDFANDP = 10113;
        /**
         * 人脸
         */
        public static final int HIK_UNLOCK_WAY_FACE = 10114;
        /**
         * 工号加人脸
         */
        public static final int HIK_UNLOCK_WAY_NANDFA = 10115;
        /**
         * 户主开锁
         */
        public static final int HIK_UNLOCK_WAY_HOLDER = 10116;
        /**
         * 工号加密码
         */
        public static final int HIK_UNLOCK_WAY_NANDP = 10117;
        /**
         * 人证
         */
        public static final int HIK_UNLOCK_WAY_CREDENTIALS = 10118;
        /**
         * 蓝牙
         */
        public static final int HIK_UNLOCK_WAY_BLUETOOTH = 10119;
        /**
         * 密码
         */
        public static final int HIK_UNLOCK_WAY_PASSWORD = 10120;
        /**
         * 组合认证
         */
        public static final int HIK_UNLOCK_WAY_COMBO = 10121;
        /**
         * 二维码
         */
        public static final int HIK_UNLOCK_WAY_QRCODE = 10122;
        /**
         * 户主开锁2
         */
        public static final int HIK_UNLOCK_WAY_HOLDER2 = 10123;
        /**
         * 中心平台
         */
        public static final int HIK_UNLOCK_WAY_CENTER = 10124;
        /**
         * 动态密码
         */
        public static final int HIK_UNLOCK_WAY_DYPASSWAOR = 10125;

    }

    /**
     * 获取海康开门方式
     */
    public static String getHikOpenDoorWay(int accessWay) {
        // The local is declared without a value and each branch assigns it once before break. The
        // compiler therefore rejects any new case that forgets to set it, and the method can never
        // return null.
        String unlockway;
        // The switch compares plain int values, so the caller must pass the raw numeric code from
        // the record and not a label or index.
        switch (accessWay) {
            // Example: an accessWay of 10101 matches this case and returns 刷卡, the same text as
            // the constant's doc comment; every case here repeats its constant's doc comment as
            // the label.
            case HikOpenDoorWay.HIK_UNLOCK_WAY_CARD:
                unlockway = "刷卡";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_CANDP:
                unlockway = "刷卡加密码";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_CANDF:
                unlockway = "刷卡加指纹";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_FINGER:
                unlockway = "指纹";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_CANDFANDP:
                unlockway = "刷卡加指纹加密码";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_FIANDP:
                unlockway = "指纹加密码";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_FANDF:
                unlockway = "人脸加指纹";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_FAANDP:
                unlockway = "人脸加密码";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_FANDC:
                unlockway = "人脸加刷卡";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_FANDPANDF:
                unlockway = "人脸加密码加指纹";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_FANDCANDF:
                unlockway = "人脸加刷卡加指纹";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_NANDFI:
                unlockway = "工号加指纹";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_NANDFANDP:
                unlockway = "工号加指纹加密码";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_FACE:
                unlockway = "人脸";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_NANDFA:
                unlockway = "工号加人脸";
                break;
            // HOLDER (10116) and HOLDER2 (10123) are separate codes with separate labels, 户主开锁 and
            // 户主开锁2, so records from either code stay distinguishable.
            case HikOpenDoorWay.HIK_UNLOCK_WAY_HOLDER:
                unlockway = "户主开锁";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_NANDP:
                unlockway = "工号加密码";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_CREDENTIALS:
                unlockway = "人证";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_BLUETOOTH:
                unlockway = "蓝牙";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_PASSWORD:
                unlockway = "密码";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_COMBO:
                unlockway = "组合认证";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_QRCODE:
                unlockway = "二维码";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_HOLDER2:
                unlockway = "户主开锁2";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_CENTER:
                unlockway = "中心平台";
                break;
            case HikOpenDoorWay.HIK_UNLOCK_WAY_DYPASSWAOR:
                unlockway = "动态密码";
                break;
            //未知了
            default:
                // Any value outside 10101 to 10125 lands here and returns 其他 rather than throwing.
                // That includes 0, negatives and a Qst code such as 0x03 passed to the wrong
                // lookup.
                unlockway = "其他";
                break;
        }
        return unlockway;
    }

    /**
     * Holds the Qst open-method codes. They run from 0x01 to 0x16 and then jump to 0x19, so 0x17
     * and 0x18 have no constant and getQstOpenDoorWay reports them as 其他. The broad codes 0x01 to
     * 0x04 sit beside narrower variants with prefixes such as ADAW_CALL_ and ADAW_CARD_, and every
     * one keeps its own label.
     */
    public class QstOpenDoorWay {
        /**
         * 通话
         */
        public static final int ADAW_CALL = 0x01;
        /**
         * 监视
         */
        public static final int ADAW_MONITOR = 0x02;
        /**
         * 刷卡
         */
        public static final int ADAW_CARD = 0x03;
        /**
         * 密码
         */
        public static final int ADAW_PASSWORD = 0x04;
        /**
         * 通知
         */
        public static final int ADAW_NOTIFICATION = 0x05;
        /**
         * 中心机通话
         */
        public static final int ADAW_CALL_CENTER = 0x06;
        /**
         * 室内机通话
         */
        public static final int ADAW_CALL_INDOOR = 0x07;
        /**
         * App通话
         */
        public static final int ADAW_CALL_APPS = 0x08;
        /**
         * 手机通话
         */
        public static final int ADAW_CALL_PHONE = 0x09;
        /**
         * 固定电话通话
         */
        public static final int ADAW_CALL_TELEPHONE = 0x0a;
        /**
         * 网关通话
         */
        public static final int ADAW_CALL_GW = 0x0b;
        /**
         * 中心监视
         */
        public static final int ADAW_MONITOR_CENTER = 0x0c;
        /**
         * 室内机监视
         */
        public static final int ADAW_MONITOR_INDOOR = 0x0d;
        /**
         * ID卡刷卡
         */
        public static final int ADAW_CARD_ICID = 0x0e;
        /**
         * 身份证刷卡
         */
        public static final int ADAW_CARD_IDENTITY = 0x0f;
        /**
         * 居住证刷卡
         */
        public static final int ADAW_CARD_REDIDENCE = 0x10;
        /**
         * 市民卡刷卡
         */
        public static final int ADAW_CARD_CITIZEN = 0x11;
        /**
         * 二维码刷卡
         */
        public static final int ADAW_CARD_QR_CODE = 0x12;
        /**
         * 公共密码
         */
        public static final int ADAW_PASSWORD_PUBLIC = 0x13;
        /**
         * 私有密码
         */
        public static final int ADAW_CARD_PRIVATE = 0x14;
        /**
         * 胁迫密码
         */
        public static final int ADAW_PASSWORD_DURESS = 0x15;
        /**
         * APP钥匙包
         */
        public static final int ADAW_APP_NOTIFIFY = 0x16;
        /**
         * 临时密码
         */
        public static final int ADAW_PASSWORD_TEMP = 0x19;
    }

    /**
     * 获取启思开门方式
     */
    public static String getQstOpenDoorWay(int accessWay) {
        // Same pattern as getHikOpenDoorWay: exactly one assignment per branch and a single
        // return, so the result is always a non-null label.
        String unlockway;
        switch (accessWay) {
            // Example: accessWay 1 (0x01) returns 通话 and 14 (0x0e) returns ID卡刷卡; hex literals and
            // decimal inputs compare equally because only the int value matters.
            case QstOpenDoorWay.ADAW_CALL:
                unlockway = "通话";
                break;
            case QstOpenDoorWay.ADAW_MONITOR:
                unlockway = "监视";
                break;
            case QstOpenDoorWay.ADAW_CARD:
                unlockway = "刷卡";
                break;
            case QstOpenDoorWay.ADAW_PASSWORD:
                unlockway = "密码";
                break;
            case QstOpenDoorWay.ADAW_NOTIFICATION:
                unlockway = "通知";
                break;
            case QstOpenDoorWay.ADAW_CALL_CENTER:
                unlockway = "中心机通话";
                break;
            case QstOpenDoorWay.ADAW_CALL_INDOOR:
                unlockway = "室内机通话";
                break;
            case QstOpenDoorWay.ADAW_CALL_APPS:
                unlockway = "App通话";
                break;
            case QstOpenDoorWay.ADAW_CALL_PHONE:
                unlockway = "手机通话";
                break;
            case QstOpenDoorWay.ADAW_CALL_TELEPHONE:
                unlockway = "固定电话通话";
                break;
            case QstOpenDoorWay.ADAW_CALL_GW:
                unlockway = "网关通话";
                break;
            case QstOpenDoorWay.ADAW_MONITOR_CENTER:
                unlockway = "中心监视";
                break;
            case QstOpenDoorWay.ADAW_MONITOR_INDOOR:
                unlockway = "室内机监视";
                break;
            case QstOpenDoorWay.ADAW_CARD_ICID:
                unlockway = "ID卡刷卡";
                break;
            case QstOpenDoorWay.ADAW_CARD_IDENTITY:
                unlockway = "身份证刷卡";
                break;
            case QstOpenDoorWay.ADAW_CARD_REDIDENCE:
                unlockway = "居住证刷卡";
                break;
            case QstOpenDoorWay.ADAW_CARD_CITIZEN:
                unlockway = "市民卡刷卡";
                break;
            case QstOpenDoorWay.ADAW_CARD_QR_CODE:
                unlockway = "二维码刷卡";
                break;
            case QstOpenDoorWay.ADAW_PASSWORD_PUBLIC:
                unlockway = "公共密码";
                break;
            // The label for 0x14 follows the constant's doc comment, 私有密码. Callers only ever see
            // this string, not the constant name.
            case QstOpenDoorWay.ADAW_CARD_PRIVATE:
                unlockway = "私有密码";
                break;
            case QstOpenDoorWay.ADAW_PASSWORD_DURESS:
                unlockway = "胁迫密码";
                break;
            case QstOpenDoorWay.ADAW_APP_NOTIFIFY:
                unlockway = "APP钥匙包";
                break;
            // 0x19 (25) is the only code above 0x16; it returns 临时密码.
            case QstOpenDoorWay.ADAW_PASSWORD_TEMP:
                unlockway = "临时密码";
                break;
            //未知了
            default:
                // Covers the unlisted 0x17 and 0x18, zero, negatives and every Hik code such as
                // 10101, all of which return 其他.
                unlockway = "其他";
                break;
        }
        return unlockway;
    }

}
