package cn.galdetix.abase.common;

/**
 * 业务参数Bean的基类,用于保证泛型,范围限定符的协变。
 */
public interface BaseBusinessParamsBean {

}
