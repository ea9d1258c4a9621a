/*
 * Extends Member with two more strings, child_age and course_count, and through Member it is
 * Serializable as well.
 */
package com.evvedor.candy.net.model;

public class MemberInfo extends Member {
    private String child_age ;

    private String course_count ;

    public String getChild_age() {
        return child_age;
    }

    public String getCourse_count() {
        return course_count;
    }

    public void setChild_age(String child_age) {
        this.child_age = child_age;
    }

    public void setCourse_count(String course_count) {
        this.course_count = course_count;
    }
}
