/*
 * Holds the summary fields of a course as strings, each with a plain getter and setter. It is
 * Serializable with a fixed serialVersionUID.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

public class CourseBase implements Serializable {

    private static final long serialVersionUID = -5174594678149254677L;
    private String adapter_age ;

    /**
     * Stored as text, so any arithmetic on it needs parsing first.
     */
    private String book_num ;

    /**
     * A String here, whereas CourseInfo stores course_id as an int.
     */
    private String course_id ;

    /**
     * Kept separately from thumb below; each has its own getter and setter, and neither falls back
     * to the other.
     */
    private String image_url ;

    private String name ;

    private String thumb ;

    public String getAdapter_age() {
        return adapter_age;
    }

    public String getBook_num() {
        return book_num;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setAdapter_age(String adapter_age) {
        this.adapter_age = adapter_age;
    }

    public void setBook_num(String book_num) {
        this.book_num = book_num;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
