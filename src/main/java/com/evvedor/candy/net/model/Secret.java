/*
 * Holds two int settings, near and search, with plain getters and setters; unlike its neighbouring
 * models it does not implement Serializable.
 */
package com.evvedor.candy.net.model;

/**
 * 保密 设置 Model
 */
public class Secret {

  private int near;
  private int search;

  public int getNear() {
    return near;
  }

  public int getSearch() {
    return search;
  }

  public void setNear(int near) {
    this.near = near;
  }

  public void setSearch(int search) {
    this.search = search;
  }
}
