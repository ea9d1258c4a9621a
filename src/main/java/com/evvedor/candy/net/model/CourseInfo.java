/*
 * Holds the detail of one course session: place, course and teacher ids, date and time, fees,
 * rating, monitor and a level. Every field except level is read back exactly as set, and
 * getLevelBg turns level into a drawable resource id from the generated R class. It is
 * Serializable, which lets ClassInfo carry an instance inside its own serialized form. No
 * serialVersionUID is declared, so the JVM computes one from the class shape; changing the fields
 * changes that id, and older serialized copies then fail to load.
 */
package com.evvedor.candy.net.model;

import com.evvedor.candy.R;

import java.io.Serializable;

public class CourseInfo implements Serializable {

    private String address ;

    private String building ;

    private String cluster_id ;

    /**
     * Kept as text, unlike the int course_count in ClassInfo.
     */
    private String course_count ;

    /**
     * An int here, while ClassInfo and CourseBase hold course_id as a String, so moving an id
     * between them needs conversion.
     */
    private int course_id ;

    private String course_name ;

    private String date ;

    private String desc ;

    private String image_url ;

    /**
     * Read by getLevelBg. It is 0 until set, and the badge lookup treats 0 like level 1.
     */
    private int level ;

    private String member ;

    private String mobile ;

    private int monitor ;

    private String name ;

    private String per_fee ;

    private String star_rate ;

    private String teacher_id ;

    private String time ;

    private String total_fee ;

    public String getAddress() {
        return address;
    }

    public String getBuilding() {
        return building;
    }

    public String getCluster_id() {
        return cluster_id;
    }

    public String getCourse_count() {
        return course_count;
    }

    public int getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Reads the image_url field; this accessor pair is named getImage and setImage rather than
     * after the field.
     */
    public String getImage() {
        return image_url;
    }

    public int getLevel() {
        return level;
    }

    // drawable resource id for the level badge
    public int getLevelBg() {
        // Starts at the level 1 badge so that any level other than 2 or 3 keeps it.
        int id = R.drawable.level_1;
        // Example: level 3 picks level_3, while 0, 1, 4 or a negative value skips both cases and
        // returns level_1.
        switch (level) {
            case 2:
                id = R.drawable.level_2;
                break;
            case 3:
                id = R.drawable.level_3;
                break;
        }
        return id;
    }

    public String getLevelDesc() {
        return "";
    }

    public String getMember() {
        return member;
    }

    public String getMobile() {
        return mobile;
    }

    public int getMonitor() {
        return monitor;
    }

    public String getName() {
        return name;
    }

    public String getPer_fee() {
        return per_fee;
    }

    public String getStar_rate() {
        return star_rate;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public String getTime() {
        return time;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setCluster_id(String cluster_id) {
        this.cluster_id = cluster_id;
    }

    public void setCourse_count(String course_count) {
        this.course_count = course_count;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImage(String image_url) {
        this.image_url = image_url;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMonitor(int monitor) {
        this.monitor = monitor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPer_fee(String per_fee) {
        this.per_fee = per_fee;
    }

    public void setStar_rate(String star_rate) {
        this.star_rate = star_rate;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }
}
