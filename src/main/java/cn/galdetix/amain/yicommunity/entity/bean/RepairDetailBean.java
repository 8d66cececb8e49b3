package cn.galdetix.amain.yicommunity.entity.bean;

import cn.galdetix.abase.common.BaseBean;

/**
 * 一张报修单的详情（旧接口格式 {other:{code,message}, data}）。
 */
public class RepairDetailBean extends BaseBean {
}
