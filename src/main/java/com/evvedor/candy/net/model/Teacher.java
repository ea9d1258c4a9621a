/*
 * Holds a teacher profile: identity, images, education text, skills, contact data, a rating and an
 * array of CourseBase entries. Besides plain accessors it derives two display values from the
 * numeric level, a drawable resource id from the app's R class and a text label. Because of that R
 * reference this model depends on the Android resources of this app. Count and rating are kept as
 * strings here, not as numbers.
 */
package com.evvedor.candy.net.model;

import com.evvedor.candy.R;

/**
 * 巧点详情 - 老师 Model
 */
public class Teacher {

  private String course_count;
  private String image_url;
  private String image_wall;
  /**
   * Has a getter but no setter, so it holds only what the object was built with; the getter
   * returns the array itself.
   */
  private CourseBase[] course_lists;
  private String name;
  private int level;
  private String teacher_id;

  /**
   * 教育背景
   */
  private String edu_bg;
  /**
   * 教育经历
   */
  private String edu_exp;

  private String[] good_at;
  private String langue;
  private String profession;
  private String mobile;
  private String education;
  private String star_rate;

  public String getCourse_count() {
    return course_count;
  }

  public CourseBase[] getCourse_lists() {
    return course_lists;
  }

  public String getEdu_bg() {
    return edu_bg;
  }

  public String getEdu_exp() {
    return edu_exp;
  }

  public String getEducation() {
    return education;
  }

  public String[] getGood_at() {
    return good_at;
  }

  public String getImage_url() {
    return image_url;
  }

  public String getImage_wall() {
    return image_wall;
  }

  public String getLangue() {
    return langue;
  }

  public int getLevel() {
    return level;
  }

  /**
   * Starts from the master background and overrides it only for levels 2 and 3; level 1, the unset
   * value 0 and any other level such as 7 all return level_teacher_master_bg.
   */
  public int getLevelBg() {
    int levelBg = R.drawable.level_teacher_master_bg;
    switch (level) {
      case 2:
        levelBg = R.drawable.level_teacher_senior_bg;
        break;
      case 3:
        levelBg = R.drawable.level_teacher_expert_bg;
        break;
    }
    return levelBg;
  }

  /**
   * Maps level to a label the same way as ScheduleDetail.getTeacher; the initial value covers
   * level 0 and any level above 3, so level 4 also gets "高级老师".
   */
  public String getLevelDesc() {
    String levelDesc = "高级老师";
    switch (level) {
      case 1:
        levelDesc = "高级老师";
        break;
      case 2:
        levelDesc = "资深教师";
        break;
      case 3:
        levelDesc = "专家教师";
        break;
    }
    return levelDesc;
  }

  public String getMobile() {
    return mobile;
  }

  public String getName() {
    return name;
  }

  public String getProfession() {
    return profession;
  }

  public String getStar_rate() {
    return star_rate;
  }

  public String getTeacher_id() {
    return teacher_id;
  }

  public void setCourse_count(String course_count) {
    this.course_count = course_count;
  }

  public void setEdu_bg(String edu_bg) {
    this.edu_bg = edu_bg;
  }

  public void setEdu_exp(String edu_exp) {
    this.edu_exp = edu_exp;
  }

  public void setGood_at(String[] good_at) {
    this.good_at = good_at;
  }

  public void setImage_url(String image_url) {
    this.image_url = image_url;
  }

  public void setImage_wall(String image_wall) {
    this.image_wall = image_wall;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setStar_rate(String star_rate) {
    this.star_rate = star_rate;
  }

  public void setTeacher_id(String teacher_id) {
    this.teacher_id = teacher_id;
  }
}
