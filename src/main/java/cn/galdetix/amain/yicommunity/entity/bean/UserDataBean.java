package cn.galdetix.amain.yicommunity.entity.bean;

import cn.galdetix.abase.common.BaseBean;

/**
 * 修改头像后的用户资料（旧接口格式 {other:{code,message}, data}）。
 */
public class UserDataBean extends BaseBean {
}
