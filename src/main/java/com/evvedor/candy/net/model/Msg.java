/*
 * Holds one message with an id, title, text, type, agree value and apply time; getTime formats
 * that time as a date.
 */
package com.evvedor.candy.net.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Msg {

    private int agree ;

    private long apply_time ;

    private String message ;

    private String msg_id ;

    private String title ;

    private int type ;

    public int getAgree() {
        return agree;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getTime() { // just date
        // apply_time is taken as seconds and multiplied by 1000 as a long. The date uses the
        // device's default time zone, so 86400 gives 1970-01-02 in UTC but 1970-01-01 in UTC-5.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(apply_time * 1000));
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setAgree(int agree) {
        this.agree = agree;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
