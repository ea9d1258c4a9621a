/*
 * Getter-only pair of text fields, a goal title and its description, with nothing derived or
 * checked.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

/**
 * One goal of a course (element of CourseIntro.goal): a title and what it means.
 */
public class CourseIntroGoal implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
