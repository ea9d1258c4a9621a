/*
 * Holds one record of a course session: course, teacher and child ids, names, date, time, image, a
 * comment with its status, and a level. Text fields pass through the accessors unchanged, and
 * level is exposed only as a badge drawable id through getLevelBg. It is Serializable with no
 * declared serialVersionUID.
 */
package com.evvedor.candy.net.model;

import com.evvedor.candy.R;

import java.io.Serializable;

public class RecordModel implements Serializable {

    private String child_id ;

    private String comment ;

    /**
     * An int with no range check, kept separate from the comment text; it is 0 until set.
     */
    private int comment_status ;

    /**
     * A String here, unlike the int course_id in CourseInfo.
     */
    private String course_id ;

    private String course_name ;

    private String date ;

    private String desc ;

    private String image_url ;

    /**
     * No getter returns the raw number. It is 0 until assigned, which getLevelBg maps to the level
     * 1 badge.
     */
    private int level ;

    private String teacher_id ;

    private String teacher_name ;

    private String time ;

    public String getChild_id() {
        return child_id;
    }

    public String getComment() {
        return comment;
    }

    public int getComment_status() {
        return comment_status;
    }

    public String getCourse_id() {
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

    public String getImage_url() {
        return image_url;
    }

    // drawable resource id for the level badge
    public int getLevelBg() {
        // Level 1 is the default, so levels outside 2 and 3, such as 0 or 5, keep it.
        int id = R.drawable.level_1;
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

    public String getTeacher_id() {
        return teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getTime() {
        return time;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setComment_status(int comment_status) {
        this.comment_status = comment_status;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
