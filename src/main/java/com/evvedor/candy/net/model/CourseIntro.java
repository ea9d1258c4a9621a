/*
 * Holds a course's introduction: text fields, a numeric star rating, an array of CourseIntroGoal
 * goals and an array of CoursePic pictures. The accessors store and return values unchanged,
 * including the arrays themselves. It implements Serializable, and so does CoursePic, so the pics
 * array can be serialized along with it.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

public class CourseIntro implements Serializable {

    private String adapter_age ;
    private String book_num ;
    private String comment ;
    /**
     * Kept as a String, so counting or comparing needs parsing first.
     */
    private String course_count;
    private String description;
    private CourseIntroGoal[] goal;
    private String image_url;
    private String name ;
    private  String notice ;
    /**
     * The array itself is stored and returned, so a caller editing its elements changes this
     * object's contents; it is null until set.
     */
    private CoursePic[] pics ;
    private String stage_desc ;
    /**
     * A double, so fractional ratings such as 4.5 are kept; it is 0.0 until set.
     */
    private double star;

    private String web_url ;

    public String getAdapter_age() {
        return adapter_age;
    }

    public String getBook_num() {
        return book_num;
    }

    public String getComment() {
        return comment;
    }

    public String getCourse_count() {
        return course_count;
    }

    public String getDescription() {
        return description;
    }

    public CourseIntroGoal[] getGoal() {
        return goal;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getName() {
        return name;
    }

    public String getNotice() {
        return notice;
    }

    public CoursePic[] getPics() {
        return pics;
    }

    public String getStage_desc() {
        return stage_desc;
    }

    public double getStar() {
        return star;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setAdapter_age(String adapter_age) {
        this.adapter_age = adapter_age;
    }

    public void setBook_num(String book_num) {
        this.book_num = book_num;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGoal(CourseIntroGoal[] goal) {
        this.goal = goal;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setPics(CoursePic[] pics) {
        this.pics = pics;
    }

    public void setStage_desc(String stage_desc) {
        this.stage_desc = stage_desc;
    }

    public void setStar(double star) {
        this.star = star;
    }
}
