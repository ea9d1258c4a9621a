/*
 * Holds one date of a schedule as a long date_time and an int has_course flag; only has_course has
 * a setter, so date_time keeps whatever value the object was given when built.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

/**
 * 排期时间
 */
public class ScheduleTime implements Serializable {

  private static final long serialVersionUID = -4677536842596876760L;

  private int has_course;
  private long date_time;

  public long getDate_time() {
    return date_time;
  }

  public int getHas_course() {
    return has_course;
  }

  public void setHas_course(int has_course) {
    this.has_course = has_course;
  }
}
