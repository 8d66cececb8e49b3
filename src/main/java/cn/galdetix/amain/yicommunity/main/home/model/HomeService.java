/*
 * Endpoint addresses for the home screen, held as interface constants, which makes them implicitly
 * public, static and final. Every path except requestCcbUrl is built by appending a relative path
 * to BASE_USER, so it follows whatever base Constants.BASE_PROPERTY holds.
 */
package cn.galdetix.amain.yicommunity.main.home.model;

import cn.galdetix.amain.yicommunity.common.Constants;

public interface HomeService {
    /**
     * 请求到建行中转地址
     */
    String requestCcbUrl = "https://m.push-relay.example/push/ccb/api/encrypt/encryptURL";

    /**
     * The string is joined once, when the interface is initialised, so a later change to the
     * source value does not reach these constants.
     */
    String BASE_USER = Constants.BASE_PROPERTY;

    /**
     * 获取App首页菜单
     */
    String requestAppindex = BASE_USER + "/api/v4/appindex";
    /**
     * 扫描社区门锁二维码开门
     * 服务地址：/smartdoor/client/app-scan-qrcode-open-door
     */
    String requestScanOpenDoor = BASE_USER + "/smartdoor/client/app-scan-qrcode-open-door";
    /**
     * 获取物业联系电话
     */
    String requestPropertyContact = BASE_USER + "/property/contact-property/to-client/contact-info";
    /**
     * 获取当前用户下的所有楼盘信息
     * 服务地址：/client/info/my-house-list
     */
    String requestMyhouses = BASE_USER + "/client/info/my-house-list";

    /**
     * 获取App缴费（便民）菜单
     */
    String requestConvenienceIndex = BASE_USER + "/api/v2/convenience";
}
