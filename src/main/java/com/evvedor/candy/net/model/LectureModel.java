/*
 * Holds one lecture's details: a title and description, a guest's name, description and URL, the
 * image, voice and web URLs, an id, a long date and an int duration. It is Serializable with a
 * fixed serialVersionUID, and values pass through the accessors unchanged.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

public class LectureModel implements Serializable {
    private static final long serialVersionUID = 5400142548059745636L;
    /**
     * Held as a long and returned by its getter with no unit conversion; it is 0 until the field
     * is assigned.
     */
    private long date ;

    private String desc ;

    private int duration ;

    private String guest_desc ;

    private String guest_name ;

    private String guest_url ;

    private String image_url ;

    private String lecture_id ;

    private String title ;

    private String voice_url ;

    private String web_url ;

    public long getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    public int getDuration() {
        return duration;
    }

    public String getGuest_desc() {
        return guest_desc;
    }

    public String getGuest_name() {
        return guest_name;
    }

    public String getGuest_url() {
        return guest_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLecture_id() {
        return lecture_id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * voice_url and web_url are separate fields, and neither getter falls back to the other when
     * its field is null.
     */
    public String getVoice_url() {
        return voice_url;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setLecture_id(String lecture_id) {
        this.lecture_id = lecture_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
