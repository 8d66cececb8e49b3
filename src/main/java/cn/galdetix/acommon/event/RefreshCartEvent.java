package cn.galdetix.acommon.event;

/**
 * 购物车有变化（加入了商品），显示购物车的地方应重新加载。
 */
public class RefreshCartEvent {
}
