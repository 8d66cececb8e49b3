package cn.galdetix.abase.common;

/**
 * 旧接口的返回体 {other:{code,message}, data}。状态用 getOther().getCode()/getMessage() 读取；
 * data 由子类按自己的类型声明。
 */
public class BaseBean extends BaseDataBean {
}
