/*
 * Wraps the dates and time slots offered for booking as a list of IsDateTimeBean, returned through
 * BaseBean's overridden getData.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;
import cn.galdetix.selector.time.IsDateTimeBean;

import java.util.List;

/**
 * Tag：家政预约可选的日期和时间段
 */
public class HouseKeepingConditionBean extends BaseBean {

    private List<IsDateTimeBean> data;

    @Override
    public List<IsDateTimeBean> getData() {
        return data;
    }
}
