/*
 * Holds a recharge option: a description, an int price and an int prezzie value, each returned
 * exactly as stored. Unlike in Balance, no scaling by 100 is applied.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

public class RechargePrice implements Serializable {

    private static final long serialVersionUID = 1440659912917471189L;

    private String desc ;

    private int prezzie ;

    private int price ;

    public String getDesc() {
        return desc;
    }

    public int getPrezzie() {
        return prezzie;
    }

    public int getPrice() {
        return price;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPrezzie(int prezzie) {
        this.prezzie = prezzie;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
