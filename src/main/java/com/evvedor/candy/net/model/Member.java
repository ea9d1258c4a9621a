/*
 * Holds one member: ids, name, age, sex, mobile, community, image, a leave value and a pinyin
 * string. It is Serializable, which MemberInfo inherits. The accessors pass values through
 * unchanged, though two of the pairs are named differently from their fields.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

public class Member implements Serializable {

    private String age;

    private String child_id;

    private String community;

    private String image_url;

    /**
     * An int with no range check; it is 0 until set.
     */
    private int leave;

    private String mobile;

    private String name;

    private String pinyin ;

    private int sex;

    /**
     * A String here, while Comment keeps user_id as an int.
     */
    private String user_id;

    public String getAge() {
        return age;
    }

    public String getChild_id() {
        return child_id;
    }

    public String getCommunity() {
        return community;
    }

    /**
     * Reads image_url and is paired with setImage.
     */
    public String getImage() {
        return image_url;
    }

    public int getLeave() {
        return leave;
    }

    /**
     * Returns the whole pinyin field, which is set through setPinyin; getLetter does not shorten
     * it to one letter.
     */
    public String getLetter() {
        return pinyin;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public void setImage(String image_url) {
        this.image_url = image_url;
    }

    public void setLeave(int leave) {
        this.leave = leave;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
