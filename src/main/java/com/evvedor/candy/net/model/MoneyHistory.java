/*
 * Getter-only money entry. amount is text as received; type and pay_status are ints, so any value
 * other than 1 simply means not income or not done.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

/**
 * An entry of the money history (MONEY_LIST). type 1 is income; pay_status 1 is done.
 */
public class MoneyHistory implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String date;
    private int type;
    private int pay_status;
    private String amount;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public int getPay_status() {
        return pay_status;
    }

    public String getAmount() {
        return amount;
    }
}
