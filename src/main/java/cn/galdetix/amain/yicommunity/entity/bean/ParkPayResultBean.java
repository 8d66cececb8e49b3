package cn.galdetix.amain.yicommunity.entity.bean;

import java.io.Serializable;

/**
 * Every field, amount included, is kept as text. Serializable lets the object travel as an Intent
 * extra.
 */
public class ParkPayResultBean implements Serializable{
    public String order;
    public String park;
    public String plate;
    public String time;
    public String amount;
}
