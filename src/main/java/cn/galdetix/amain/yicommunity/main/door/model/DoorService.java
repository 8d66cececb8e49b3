/*
 * Declares the door-access endpoint addresses as string constants, plus a Retrofit interface whose
 * two POST calls take the full address at call time through @Url. Most features come as a pair:
 * one path under BASE_USER and one under BASE_USER_OLD. Callers such as the face record screen
 * pick one member of a pair by the door device manufacturer. Results come back as RxJava
 * Observables.
 */
package cn.galdetix.amain.yicommunity.main.door.model;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.door.bean.OneKeyDoorBean;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface DoorService {
    String BASE_USER = "https://door.community.example/hikacs/api/v2";
    /**
     * Every constant named with "Old" is built on this base, so changing Constants.BASE_PROPERTY
     * moves all of those endpoints together.
     */
    String BASE_USER_OLD = Constants.BASE_PROPERTY;
    String requestDoorList = BASE_USER + "/hikdoor/client/device/list";//门禁设备列表
    String requestOldDoorList = BASE_USER_OLD + "/smartdoor/info/cmnt-device-list";//老门禁设备列表

    String requestOpenDoor = BASE_USER + "/hikdoor/client/device/open";//新门禁开门
    String requestOldOpenDoor = BASE_USER_OLD + "/smartdoor/client/opendoor";//老门禁开门

    String requestOpenDoorPassword = BASE_USER + "/hikdoor/client/device/dynamic/code";//新动态密码开门
    String requestOldOpenDoorPassword = BASE_USER_OLD + "/smartdoor/client/temppwd";//老动态密码开门

    String requestSetQuickOpenDoor = BASE_USER + "/hikdoor/client/device/setting/quickopen";//新一键开门设置
    String requestOldSetQuickOpenDoor = BASE_USER_OLD + "/smartdoor/client/one-key-open-door-setting";//老一键开门设置

    String requestOpenDoorRecordList = BASE_USER + "/hikdoor/client/device/record";//新开门记录
    String requestOldOpenDoorRecordList = BASE_USER_OLD + "/smartdoor/info/dooropenlog";//老开门记录

    String requestFeatureRecord = BASE_USER + "/hikdoor/client/face/collect/list";//新人脸采集记录
    String requestOldFeatureRecord = BASE_USER_OLD + "/smartdoor/info/get-feature-list";//老人脸采集记录

    String requestFeatureRecordDelete = BASE_USER + "/hikdoor/client/face/delete";//新人脸采集记录 删除
    String requestOldFeatureRecordDelete = BASE_USER_OLD + "/smartdoor/client/delete-feature-images";//老人脸采集记录 删除

    String requestUploadFeature = BASE_USER + "/hikdoor/client/face/collect/upload";//新采集上传
    String requestOldUploadFeature = BASE_USER_OLD + "/smartdoor/client/upload-feature-images";//老采集上传

    /**
     * Only the old base has a one-key device list or a family phone setting path; neither has a
     * counterpart under BASE_USER.
     */
    String requestOneKeyOpenDoorDeviceList = BASE_USER_OLD + "/smartdoor/info/one-key-open-door-device-list";//老一键开门设备列表

    String requestOldSetFamilyPhone = BASE_USER_OLD + "/smartdoor/client/family-phone-setting";//老亲情号码设置

    /**
     * These two addresses sit outside both bases and are absolute, so they are unaffected by
     * changes to BASE_USER or BASE_USER_OLD.
     */
    String requestAccessTokenBaiduFace = "https://aip.baidubce.com/oauth/2.0/token";//百度 获取accessToken
    String requestFaceDetectBaidu = "https://aip.baidubce.com/rest/2.0/face/v3/detect";//百度 人脸检测

    @POST
    Observable<BaseBean> requestOpenDoor(@Url String url, @Query("token") String token, @Query("dir") String dir);

    /**
     * The response is parsed as OneKeyDoorBean rather than BaseBean; cmnt_c carries the community
     * code as a query parameter.
     */
    @POST
    Observable<OneKeyDoorBean> requestOneKeyOpenDoorDeviceList(@Url String url, @Query("token") String token, @Query("cmnt_c") String cmnt_c);
}
