/*
 * Constants for the call and access features: local error messages and codes, server URL
 * templates, cloud endpoint paths, Bluetooth door-open result codes, call commands and states,
 * login key names, password levels and message type codes. It holds values only, with no logic.
 */
package com.hikvision.zhyjsdk;

public final class ZHYJConstants {


    /**
     * Messages and codes pair by name, not by position: JSON_ERROR is listed first here but has
     * code 4, and codes 5 to 7 have no message.
     */
    public static interface LocalErrorMessage {
        String JSON_ERROR = "JSON解析失败";
        String SERVER_CONNECT_ERROR = "服务器连接失败";
        String USERNAME_NULL = "用户名为空";
        String PASSWORD_NULL = "密码为空";
        String INTERNET_CONNECT_ERROR = "网络连接失败";
        String LOGIN_ERROR = "登录失败";
    }

    public static interface LocalErrorCode {
        int SERVER_CONNECT_ERROR = 0;
        int USERNAME_NULL = 1;
        int PASSWORD_NULL = 2;
        int INTERNET_CONNECT_ERROR = 3;
        int JSON_ERROR = 4;
        int STOP_VOICE_TALK_ERROR = 5;
        int STOP_VOICE_TALK_ERROR_FOR_DEVICE_HANGUP_FIRST = 6;
        int CODE_NULL_ERROR = 7;
    }


    public static final class URL {
        private static final String https = "https://";
        private static final String common_msp_path = https + "%s:%s/msp/mobile/";

        public static final String LOGIN_ADDRESS = common_msp_path + "loginForC";

        public static final String getVisitorList = common_msp_path + "getVisitorList";
        public static final String cancelVisitorAppointment = common_msp_path + "cancelVisitorAppoint";

        public static final String CardNumber = common_msp_path + "getPersonCardList";
        public static final String visitorAppointment = common_msp_path + "visitorAppoint";
        public static final String getOutdoorSN = common_msp_path + "getOutdoorByUnitCode";
        public static final String addSNTo8710 = common_msp_path + "addOutdoor";
        public static final String delSNOn8710 = common_msp_path + "delOutdoor";
        public static final String getHistoryVisitor = common_msp_path + "getHistoryVisitor";
        public static final String getIdentityList = common_msp_path + "getIdentityList";
        public static final String sendDeviceToken = common_msp_path + "sendDeviceToken";
    }

    public static interface IBuildingTransparentURL {
        /**
         * Every endpoint here except EZ_API_path and its derived paths is built on this fixed
         * base.
         */
        String base_url = "https://api2.hik-cloud.com/";
        String getDefenceConfig = base_url + "api/v1/community/visualintercom/actions/defence/config/get";
        String setDefenceConfig = base_url + "api/v1/community/visualintercom/actions/defence/config";
        String formatStorage = base_url + "api/v1/community/visualintercom/actions/storage/format";
        String getStorageStatus = base_url + "api/v1/community/visualintercom/actions/storage/status";
        String getAudioConfig = base_url + "api/v1/community/visualintercom/actions/audio/config/get";
        String setAudioConfig = base_url + "api/v1/community/visualintercom/actions/audio/config";
        String appLogin = base_url + "api/v1/community/visualintercom/actions/info/login";
        String get_Authorization_path = base_url + "oauth/token";
        /**
         * Ends with "/", so names such as "list" are appended directly.
         */
        String EZ_path = base_url + "api/v1/community/visualintercom/actions/";
        /**
         * Holds a %s for the host and no port; the sub-account paths below keep that placeholder
         * and need String.format first.
         */
        String EZ_API_path = "https://%s/api2/lapp/ram/";
        String EZ_APPKEY_path = base_url + "v1/ezviz/account/info";

        String getOutdoorDeviceList = EZ_path + "list";
        String getUnLock = EZ_path + "remoteControl";

        String callOperation = EZ_path + "sendVideoIntercomCallSignal";
        String getCallInfo = EZ_path + "dialing/get";
        String getCallStatus = EZ_path + "getVideoIntercomCallStatus";


        /**
         * 设置子账号
         **/
        String addSubAccountPermission = EZ_API_path + "statement/add";

        String removeSubAccountPermission = EZ_API_path + "statement/delete";

        String createSubAccount = EZ_API_path + "account/create";

        String getEZSubAccountToken = EZ_API_path + "token/get";

        String getSubAccountInfo = EZ_API_path + "account/get";

    }

    /**
     * Codes run from 1 to 5 and then jump to 98 and 99, so range checks across them do not hold.
     */
    public interface BleResult {
        /**
         * 手机未授权
         */
        int BleNoPermission = 1;
        /**
         * 卡未开通
         */
        int BleOpenDoorCardNOOverdue = 2;
        /**
         * 开门成功
         */
        int BleOpenDoorSuccess = 3;
        /**
         * 取不到有效数据
         */
        int BleOpenDoorDataError = 4;
        /**
         * 楼栋设备没有返回
         */
        int BleDeviceNoDataBack = 5;
        /**
         * 从手机端的返回
         */
        int BlePhoneNoDataBack = 98;
        /**
         * 开门失败
         */
        int BleOpenDoorFail = 99;
    }


    /**
     * Unlock values are strings, not numbers, and are compared by exact value.
     */
    public static final String REMOTE_UNLOCK_MONITOR = "1";
    public static final String REMOTE_UNLOCK_COMMUNICATE = "open";

    /**
     * Call command words are case-sensitive, e.g. "hangUp" differs from "hangup".
     */
    public static final String CALL_REFUSE = "reject";
    public static final String CALL_ANSWER = "answer";
    public static final String CALL_OVER = "hangUp";


    /**
     * State values must match exactly, including the capital C in "onCall".
     */
    public interface CallStatus {
        String RING = "ring";
        String IDLE = "idle";
        String ONCALL = "onCall";
    }


    /**
     * Package-private, so only this package can reach these key names; the nested Params interface
     * is implicitly public and static but still only reachable through Login.
     */
    interface Login {
        String STATUS = "Status";
        String DESCRIPTION = "Description";
        String PARAMS = "Params";

        public interface Params {
            String USER_ID = "userId";//用户ID
            String PERSONNAME = "personName";//人员姓名
            String ROOM_ADDR = "roomAdress";//房间地址
            String PERSON_PHOTO = "photo";//人员图片
            String USER_AUTHORITY = "userAuthority";//用户权限
            String PHONE = "phone";//电话号码
            String SESSION_ID = "sessionID";//SessionId
            String RESULT = "result";//返回结果
            String NAME = "name";

            String EZACCESSTOKEN = "accessToken";//萤石的Token
            String EZVIZTOKEN = "ezvizToken";//萤石Token
            String APPKEY = "appKey";
            String CAPTCHAKEY = "captchaKey";
            String CAPTCHA = "captcha";

            String VERSIONCONTROL = "version";
            String VERSIONCONTROL_SUBSYSTEMCODE = "subSystemCode";


        }
    }

    /**
     * Levels rise from -1 to 2, so comparisons such as level >= MID rank strength.
     */
    public interface PswdLevel {
        int DANGEROUS = -1;
        int LOW = 0;
        int MID = 1;
        int HIGH = 2;
    }

    /**
     * Message codes are strings and need equals(), not ==, when compared with incoming values.
     */
    public static final String MESSAGE_CALL_IN = "10062";//对端来电
    public static final String MESSAGE_HANG_UP = "10063";//接听前挂断

    public static final String MESSAGE_AlREADY_ANSWER = "10064";//其他端接听

    /**
     * Short status codes kept apart from the five-digit message codes above.
     */
    public static final String CALL_RING_TIMEOUT = "4";//振铃超时
    public static final String CALL_BUSY = "6";//对端正忙
}
