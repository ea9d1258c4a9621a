/*
 * Holds the result of an image upload as three strings: the file, the image id and the image URL,
 * each read and written through plain accessors.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

/**
 * 上传 图片
 */
public class UploadPic implements Serializable {

  private static final long serialVersionUID = -6986525474241923123L;

  private String file;
  private String image_id;
  private String image_url;

  public String getFile() {
    return file;
  }

  public String getImage_id() {
    return image_id;
  }

  public String getImage_url() {
    return image_url;
  }

  public void setFile(String file) {
    this.file = file;
  }

  public void setImage_id(String image_id) {
    this.image_id = image_id;
  }

  public void setImage_url(String image_url) {
    this.image_url = image_url;
  }
}
