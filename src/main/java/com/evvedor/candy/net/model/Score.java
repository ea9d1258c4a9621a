/*
 * Bundles a named item with an image URL and an array of ScoreSub_score entries as a serializable
 * bean.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

/**
 * 巧点详情 - 课程 Model
 */
public class Score implements Serializable {

  private static final long serialVersionUID = 8836218282322209222L;

  private String image_url;
  private String name;
  private ScoreSub_score[] sub_score;

  public String getImage_url() {
    return image_url;
  }

  public String getName() {
    return name;
  }

  /**
   * Returns the stored array itself, not a copy, so changes made to its elements by a caller show
   * through this object; it is null until setSub_score is called.
   */
  public ScoreSub_score[] getSub_score() {
    return sub_score;
  }

  public void setImage_url(String image_url) {
    this.image_url = image_url;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSub_score(ScoreSub_score[] sub_score) {
    this.sub_score = sub_score;
  }
}
