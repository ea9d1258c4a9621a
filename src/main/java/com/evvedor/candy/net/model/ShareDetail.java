/*
 * Carries the four strings needed to share an item: a title, a detail text, an image URL and a web
 * URL, all read and written through plain accessors.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

/**
 * 分享详情 Model
 */
public class ShareDetail implements Serializable {

  /**
   * Pins the serialized form so stored or passed instances stay readable after the class is
   * rebuilt.
   */
  private static final long serialVersionUID = -2590216591803443467L;

  private String detail;
  private String image_url;
  private String title;
  private String web_url;

  public String getDetail() {
    return detail;
  }

  public String getImage_url() {
    return image_url;
  }

  public String getTitle() {
    return title;
  }

  public String getWeb_url() {
    return web_url;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  public void setImage_url(String image_url) {
    this.image_url = image_url;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setWeb_url(String web_url) {
    this.web_url = web_url;
  }
}
