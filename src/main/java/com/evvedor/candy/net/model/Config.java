package com.evvedor.candy.net.model;

import java.io.Serializable;

/**
 * Carries three configuration strings, call, fund_desc and time, with plain accessors; it is
 * Serializable with a fixed serialVersionUID, so stored or passed copies stay readable across
 * compatible changes.
 */
public class Config implements Serializable {
    private static final long serialVersionUID = -9101085459063432816L;

    private String call ;

    private String  fund_desc ;

    private String time ;

    public String getCall() {
        return call;
    }

    public String getFund_desc() {
        return fund_desc;
    }

    public String getTime() {
        return time;
    }

    public void setCall(String call) {
        this.call = call;
    }

    public void setFund_desc(String fund_desc) {
        this.fund_desc = fund_desc;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
