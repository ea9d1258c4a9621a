/*
 * Holds the details of one schedule entry as a plain serializable bean: course, cluster, teacher,
 * timing, fee and counts, each stored in its own field and read or written through a getter and
 * setter of the same name. Every field is a String, int or double, so the whole object can go
 * through Java serialization as it stands. One getter is derived rather than stored: getTeacher
 * turns the numeric level into a display label. Fields not yet set read as null for strings and 0
 * for numbers.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

/**
 * 排期详情
 */
public class ScheduleDetail implements Serializable {

  /**
   * Fixed so that instances serialized earlier still deserialize after the class is rebuilt, as
   * long as the field layout stays compatible.
   */
  private static final long serialVersionUID = 433927732011493138L;

  private String adapter_age;
  private int course_count;
  /**
   * Only getTeacher reads this value, which it turns into a label; it is left at 0 until setLevel
   * is called.
   */
  private int level;
  private String address;
  private String cluster_id;
  private String cluster_name;
  private String date;
  private String time;
  private String per_fee;
  private int schedule_count;
  private int has_baby;
  private String course_name;
  private String schedule_id;
  private String course_id;
  private int schedule_type;
  private String start_date;
  private String left_time;
  private int status;
  private int book_num;
  private int begins;
  private String teacher_name;
  private String teacher_id;
  private int monitor;

  private String comment;
  private String description;

  private String stage_desc;

  /**
   * Stored as a double, unlike the other numeric fields, so a rating can carry fractions such as
   * 4.5.
   */
  private double star;

  public String getAdapter_age() {
    return adapter_age;
  }

  public String getAddress() {
    return address;
  }

  public int getBegins() {
    return begins;
  }

  public int getBook_num() {
    return book_num;
  }

  public String getCluster_id() {
    return cluster_id;
  }

  public String getCluster_name() {
    return cluster_name;
  }

  public String getComment() {
    return comment;
  }

  public int getCourse_count() {
    return course_count;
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

  public String getDescription() {
    return description;
  }

  public int getHas_baby() {
    return has_baby;
  }

  public String getLeft_time() {
    return left_time;
  }

  public int getLevel() {
    return level;
  }

  public int getMonitor() {
    return monitor;
  }

  public String getPer_fee() {
    return per_fee;
  }

  public int getSchedule_count() {
    return schedule_count;
  }

  public String getSchedule_id() {
    return schedule_id;
  }

  public int getSchedule_type() {
    return schedule_type;
  }

  public String getStage_desc() {
    return stage_desc;
  }

  public double getStar() {
    return star;
  }

  public String getStart_date() {
    return start_date;
  }

  public int getStatus() {
    return status;
  }

  /**
   * Derives a display label from level instead of returning a stored field, so it does not follow
   * teacher_name; Teacher.getLevelDesc maps level the same way and returns the same text.
   */
  public String getTeacher() {
    String teacher = "";
    // Levels 1, 2 and 3 each get their own label; for example level 2 returns "资深教师" and level 3
    // returns "专家教师".
    switch (level) {
      case 1:
        teacher = "高级老师";
        break;
      case 2:
        teacher = "资深教师";
        break;
      case 3:
        teacher = "专家教师";
        break;
      // Level 0, which is the value before setLevel is called, and any other value such as 5 or -1
      // get the same label as level 1, so the result is never empty.
      default:
        teacher = "高级老师";
        break;
    }
    return teacher;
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

  public void setAdapter_age(String adapter_age) {
    this.adapter_age = adapter_age;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setBegins(int begins) {
    this.begins = begins;
  }

  public void setBook_num(int book_num) {
    this.book_num = book_num;
  }

  public void setCluster_id(String cluster_id) {
    this.cluster_id = cluster_id;
  }

  public void setCluster_name(String cluster_name) {
    this.cluster_name = cluster_name;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public void setCourse_count(int course_count) {
    this.course_count = course_count;
  }

  public void setCourse_id(String course_id) {
    this.course_id = course_id;
  }

  public void setCourse_name(String course_name) {
    this.course_name = course_name;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setHas_baby(int has_baby) {
    this.has_baby = has_baby;
  }

  public void setLeft_time(String left_time) {
    this.left_time = left_time;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setMonitor(int monitor) {
    this.monitor = monitor;
  }

  public void setPer_fee(String per_fee) {
    this.per_fee = per_fee;
  }

  public void setSchedule_count(int schedule_count) {
    this.schedule_count = schedule_count;
  }

  public void setSchedule_type(int schedule_type) {
    this.schedule_type = schedule_type;
  }

  public void setStage_desc(String stage_desc) {
    this.stage_desc = stage_desc;
  }

  public void setStar(double star) {
    this.star = star;
  }

  public void setStart_date(String start_date) {
    this.start_date = start_date;
  }

  public void setStatus(int status) {
    this.status = status;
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
