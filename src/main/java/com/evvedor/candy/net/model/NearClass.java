/*
 * Adds course, teacher, distance and member status fields to the ones inherited from Cluster.
 * Unlike ClassInfo, it does not declare Serializable itself.
 */
package com.evvedor.candy.net.model;

import com.evvedor.candy.net.model.base.Cluster;

public class NearClass extends Cluster {

    private int course_count ;

    private String course_id ;

    private String course_name ;

    /**
     * Held as text, so sorting by distance needs parsing; compared as strings, "10" sorts before
     * "9".
     */
    private String distance ;

    /**
     * An int with no range check; it is 0 until set.
     */
    private int member_status ;

    private String teacher_id ;

    public int getCourse_count() {
        return course_count;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getDistance() {
        return distance;
    }

    public int getMember_status() {
        return member_status;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setCourse_count(int course_count) {
        this.course_count = course_count;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setMember_status(int member_status) {
        this.member_status = member_status;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }
}
