/*
 * Extends UserInfo with a token string and three int settings, noice, notify and vibrate, each
 * read and written through plain accessors without checks.
 */
package com.evvedor.candy.net.model;

public class LoginModel extends UserInfo {
    private int noice;
    private int notify;
    /**
     * Null until set; the getter returns it as stored.
     */
    private String token;
    private int vibrate;

    public int getNoice() {
        return noice;
    }

    public int getNotify() {
        return notify;
    }

    public String getToken() {
        return token;
    }

    public int getVibrate() {
        return vibrate;
    }

    public void setNoice(int noice) {
        this.noice = noice;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVibrate(int vibrate) {
        this.vibrate = vibrate;
    }
}
