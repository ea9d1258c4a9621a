package com.evvedor.candy.net.model;

import java.io.Serializable;

/**
 * Holds a coupon's id, title and an int sale value; the accessors pass values through unchanged,
 * and the fixed serialVersionUID keeps serialized copies compatible.
 */
public class Coupon implements Serializable {
    private static final long serialVersionUID = -7940418887741464242L;
    private String id ;

    /**
     * No range check is applied; the value is 0 until set.
     */
    private int sale ;

    private String title ;

    public String getId() {
        return id;
    }

    public int getSale() {
        return sale;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
