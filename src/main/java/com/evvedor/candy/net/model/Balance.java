/*
 * Stores two whole-number amounts and two description strings; the two amount getters scale the
 * stored value down.
 */
package com.evvedor.candy.net.model;

public class Balance {

    private int balance ;

    private String balance_des ;

    private String fund_des ;

    private int prepayments ;

    public int getBalance() {
        // Integer division truncates toward zero: a stored 1999 reads as 19 and -150 as -1, while
        // the setter stores its argument unscaled.
        return balance / 100;
    }

    public String getBalance_des() {
        return balance_des;
    }

    public String getFund_des() {
        return fund_des;
    }

    public int getPrepayments() {
        return prepayments / 100;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setBalance_des(String balance_des) {
        this.balance_des = balance_des;
    }

    public void setFund_des(String fund_des) {
        this.fund_des = fund_des;
    }

}
