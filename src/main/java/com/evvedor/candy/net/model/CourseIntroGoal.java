package com.evvedor.candy.net.model;

import java.io.Serializable;

/**
 * One goal of a course (element of CourseIntro.goal); no field is read by the app.
 */
public class CourseIntroGoal implements Serializable {
    private static final long serialVersionUID = 1L;
}
