/*
 * Result of a parking payment as public string fields. Being `Serializable` lets it be passed
 * whole, for example in Intent extras.
 */
package cn.galdetix.amain.yicommunity.entity.bean;

import java.io.Serializable;

public class ParkPayResultBean implements Serializable{
    public String order;
    public String park;
    public String plate;
    public String time;
    public String amount;
    //缴费用：支付通道、来源系统、授权码、业务子类，停车场所在小区的目录
    public String payChannel;
    public String fromSys;
    public String authCode;
    public String bizSubType;
    public String communityDir;
}
