/*
 * Getter-only price option; price is kept as text exactly as received, so any arithmetic on it
 * needs parsing first.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

/**
 * A price option of a course (COURSE_PRICE); num is the count of icons shown.
 */
public class CoursePrice implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String price;
    private int num;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }
}
