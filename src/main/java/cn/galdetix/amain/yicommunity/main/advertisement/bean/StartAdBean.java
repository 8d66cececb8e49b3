package cn.galdetix.amain.yicommunity.main.advertisement.bean;

import java.util.List;

/**
 * An ad config file (start, home or door ads): the ads in play order and the minutes to wait
 * between two plays (0: no wait).
 */
public class StartAdBean {
    private int minutes;
    private List<AdBean> adList;

    public int getMinutes() {
        return minutes;
    }

    public List<AdBean> getAdList() {
        return adList;
    }
}
