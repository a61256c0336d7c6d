/*
 * Serializable grouping of gain entries under one month string. Each GainListBean carries an id,
 * content text, money amount and creation time, all stored as strings and reached through getters
 * and setters.
 */
package com.obrenia.sanliuser.bean;

import java.io.Serializable;
import java.util.List;

public class GainBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String month;
    private List<GainListBean> gainList;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public List<GainListBean> getGainList() {
        return gainList;
    }

    public void setGainList(List<GainListBean> gainList) {
        this.gainList = gainList;
    }

    /**
     * As a non-static inner class, each entry keeps a hidden reference to its enclosing GainBean.
     * Serializing an entry therefore also writes that enclosing GainBean.
     */
    public class GainListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String gainId;
        private String gainContent;
        /**
         * Money is kept as text, so callers must parse it before doing any arithmetic.
         */
        private String gainMoney;
        private String gainCreateTime;

        public String getGainId() {
            return gainId;
        }

        public void setGainId(String gainId) {
            this.gainId = gainId;
        }

        public String getGainContent() {
            return gainContent;
        }

        public void setGainContent(String gainContent) {
            this.gainContent = gainContent;
        }

        public String getGainMoney() {
            return gainMoney;
        }

        public void setGainMoney(String gainMoney) {
            this.gainMoney = gainMoney;
        }

        public String getGainCreateTime() {
            return gainCreateTime;
        }

        public void setGainCreateTime(String gainCreateTime) {
            this.gainCreateTime = gainCreateTime;
        }
    }
}
