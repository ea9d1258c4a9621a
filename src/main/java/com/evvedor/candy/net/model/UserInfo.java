/*
 * Models the signed-in user's profile and adapts it to EaseUser, so the EaseUI library reads
 * avatar, nickname and username from this class's own fields. fromSharedPreferences and save move
 * the same seven values in and out of SharedPreferences under matching keys; the image URL is
 * stored under "image", not "image_url", in both, and any key change must be made in both methods
 * at once. getProfileText turns the stored profile code into a display word.
 */
package com.evvedor.candy.net.model;

import android.content.SharedPreferences;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * 个人信息 Model
 */
public class UserInfo extends EaseUser {

  private String address;
  private String building;
  private String image_url;
  private String mobile;
  private String name;
  private String profile;
  private String user_id;

  /**
   * Every missing key reads as an empty string except user_id, which reads as "0", so a fresh
   * install yields a user with id "0" and empty fields but no nulls.
   */
  public static UserInfo fromSharedPreferences(SharedPreferences sp) {
    UserInfo userInfo = new UserInfo();
    userInfo.address = sp.getString("address", "");
    userInfo.building = sp.getString("building", "");
    userInfo.image_url = sp.getString("image", "");
    userInfo.mobile = sp.getString("mobile", "");
    userInfo.name = sp.getString("name", "");
    userInfo.profile = sp.getString("profile", "");
    userInfo.user_id = sp.getString("user_id", "0");
    return userInfo;
  }

  public String getAddress() {
    return address;
  }

  @Override
  public String getAvatar() {
    // Lets EaseUI show the avatar from image_url instead of the avatar field kept by EaseUser.
    return getImage_url();
  }

  public String getBuilding() {
    return building;
  }

  public String getImage_url() {
    return image_url;
  }

  public String getMobile() {
    return mobile;
  }

  public String getName() {
    return name;
  }

  @Override
  public String getNick() {
    return getName();
  }

  public String getProfile() {
    return profile;
  }

  public String getProfileText() {
    // A null profile returns "" here, but the "" that fromSharedPreferences loads for a missing
    // key falls to the default branch and returns "其他".
    if (profile == null) return "";
    switch (profile) {
      // Codes "1" and "2" get their own words; any other string, for example "3", returns "其他".
      case "1":
        return "爸爸";
      case "2":
        return "妈妈";
      default:
        return "其他";
    }
  }

  public String getUser_id() {
    return user_id;
  }

  @Override
  public String getUsername() {
    // Makes EaseUI use user_id as the username, so the chat identity is the same value that save
    // stores under "user_id".
    return getUser_id();
  }

  /**
   * commit writes to storage on the calling thread before returning. On Android a null value
   * passed to putString removes the key, so a field that is null here reloads through
   * fromSharedPreferences as "" ("0" for user_id).
   */
  public void save(SharedPreferences.Editor editor) {
    editor.putString("address", address);
    editor.putString("building", building);
    editor.putString("image", image_url);
    editor.putString("mobile", mobile);
    editor.putString("name", name);
    editor.putString("profile", profile);
    editor.putString("user_id", user_id);
    editor.commit();
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setBuilding(String building) {
    this.building = building;
  }

  public void setImage_url(String image_url) {
    this.image_url = image_url;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setProfile(String profile) {
    this.profile = profile;
  }

  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }
}
