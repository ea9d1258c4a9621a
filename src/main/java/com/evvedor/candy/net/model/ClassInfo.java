/*
 * Describes a class on top of the fields inherited from Cluster, adding counts, a course id, a
 * monitor name, a notify value and the current course as a nested CourseInfo. Getters and setters
 * pass values through unchanged.
 */
package com.evvedor.candy.net.model;

import com.evvedor.candy.net.model.base.Cluster;

import java.io.Serializable;

public class ClassInfo extends Cluster implements Serializable {

    private String age_range ;

    /**
     * Kept as an int here, while CourseInfo keeps its own course_count as a String.
     */
    private int course_count ;

    private String course_id ;

    /**
     * CourseInfo is Serializable too, so serializing this object carries the nested course along;
     * it stays null unless assigned.
     */
    private CourseInfo coursing ;

    private int member_count ;

    private String monitor_name ;

    /**
     * A plain int with no range check; it is 0 until set.
     */
    private int notify ;

    private int  schedule_count ;

    public String getAge_range() {
        return age_range;
    }

    public int getCourse_count() {
        return course_count;
    }

    public String getCourse_id() {
        return course_id;
    }

    public CourseInfo getCoursing() {
        return coursing;
    }

    public int getMember_count() {
        return member_count;
    }

    public String getMonitor_name() {
        return monitor_name;
    }

    public int getNotify() {
        return notify;
    }

    public int getSchedule_count() {
        return schedule_count;
    }

    public void setAge_range(String age_range) {
        this.age_range = age_range;
    }

    public void setCourse_count(int course_count) {
        this.course_count = course_count;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public void setMonitor_name(String monitor_name) {
        this.monitor_name = monitor_name;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public void setSchedule_count(int schedule_count) {
        this.schedule_count = schedule_count;
    }
}
