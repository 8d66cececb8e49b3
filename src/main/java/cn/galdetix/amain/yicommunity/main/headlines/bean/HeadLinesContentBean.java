package cn.galdetix.amain.yicommunity.main.headlines.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

/**
 * Reply of one headline asked for by its fid (code and msg).
 */
public class HeadLinesContentBean extends BaseBean {
}
