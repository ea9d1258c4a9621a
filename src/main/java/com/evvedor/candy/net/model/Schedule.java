/*
 * Getter-only schedule record with its member array; every field comes from deserialization, and
 * member stays null when absent.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

/**
 * A schedule of a class (GET_CURSOR, COURSE_BOOK, SCHEDULE_LISTS). date is epoch seconds as text; sale 1 shows the sale icon; status 1 is full, 2 is grouping.
 */
public class Schedule implements Serializable {
    private static final long serialVersionUID = 1L;
    private String schedule_id;
    private String name;
    private String course_name;
    private String image_url;
    /**
     * Epoch seconds as text: parse it, then multiply by 1000 for the milliseconds Java date APIs
     * expect, e.g. "60" gives 60000.
     */
    private String date;
    private String time;
    private int sale;
    /**
     * Any status other than 1 or 2 is neither full nor grouping.
     */
    private int status;
    private Member[] member;

    public String getSchedule_id() {
        return schedule_id;
    }

    public String getName() {
        return name;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public int getSale() {
        return sale;
    }

    public int getStatus() {
        return status;
    }

    public Member[] getMember() {
        return member;
    }
}
