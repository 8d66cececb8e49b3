/*
 * Describes one selectable day: both grid adapters compare isdate with a zero-padded yyyy-MM-dd
 * key, and the time grid enables only the HH:mm slots listed in istime.
 */
package cn.galdetix.selector.time;

import java.util.List;

public class IsDateTimeBean {


    /**
     * isdate : 2017-08-21
     * istime : ["08:00","08:30","09:00"]
     * isweek : 1,2,3,4,5,6,7
     */

    private String isdate;
    private String isweek;
    private List<String> istime;

    public String getIsdate() {
        return isdate;
    }

    public void setIsdate(String isdate) {
        this.isdate = isdate;
    }

    public List<String> getIstime() {
        return istime;
    }

    public void setIstime(List<String> istime) {
        this.istime = istime;
    }

    public String getIsweek() {
        return isweek;
    }

    public void setIsweek(String isweek) {
        this.isweek = isweek;
    }
}
