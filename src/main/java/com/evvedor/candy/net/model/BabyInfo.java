/*
 * Child record whose id, image url and able flag have only getters, while name, birthday, age and
 * sex can be changed in place.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

/**
 * A child of the user (BABY_LIST, BABY_ADD, BABY_UPDATE, CLUSTER_CHILD). birthday is "yyyy-MM-dd"; sex 1 is a boy; able 0 means the child can not be chosen.
 */
public class BabyInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String child_id;
    private String name;
    private String birthday;
    private String age;
    private String image_url;
    private int sex;
    /**
     * An int left unset stays 0, which reads as not choosable.
     */
    private int able;

    public String getChild_id() {
        return child_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAge() {
        return age;
    }

    /**
     * age is a separate field: setBirthday does not recompute it, so both must be set together to
     * stay consistent.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAble() {
        return able;
    }
}
