/*
 * Holds wallet log entries as strings: the event, the change in money, the time and the resulting
 * money. This class does no arithmetic or formatting.
 */
package com.gc.model;

import java.util.List;

/**
 * Wallet log records, newest first; money is the balance after each.
 */
public class MyWalletModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String events;
        /**
         * Amounts stay strings, so any sum or comparison must parse them first; nothing here
         * checks that they are numbers.
         */
        private String chgMoney;
        /**
         * The time stays in the string form it arrived in.
         */
        private String ctime;
        private String money;

        public String getEvents() {
            return events;
        }

        public void setEvents(String events) {
            this.events = events;
        }

        public String getChgMoney() {
            return chgMoney;
        }

        public void setChgMoney(String chgMoney) {
            this.chgMoney = chgMoney;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
