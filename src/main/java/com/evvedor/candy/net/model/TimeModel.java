/*
 * Describes one selectable time slot: the time text plus three int flags, enable, hot and sale.
 * Only enable and time have setters, so hot and sale keep whatever value the object was built
 * with.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

/**
 * 巧点详情 课程 - 可选时间 Model
 */
public class TimeModel implements Serializable {

  private static final long serialVersionUID = 7870459721529797333L;

  private int enable;
  private int hot;
  private int sale;
  private String time;

  public int getEnable() {
    return enable;
  }

  public int getHot() {
    return hot;
  }

  public int getSale() {
    return sale;
  }

  public String getTime() {
    return time;
  }

  public void setEnable(int enable) {
    this.enable = enable;
  }

  public void setTime(String time) {
    this.time = time;
  }
}
