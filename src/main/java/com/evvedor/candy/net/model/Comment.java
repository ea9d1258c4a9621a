/*
 * Holds one user comment with the commenter's name, image, sex, id, child age and date; getComment
 * substitutes a fixed rating label when no text was given.
 */
package com.evvedor.candy.net.model;

import android.text.TextUtils;

public class Comment {

    private String child_age;

    private String comment;

    private String date;

    private int evaluation_status;

    private String image_url;

    private String name;

    private int sex;

    private int user_id;

    public String getChild_age() {
        return child_age;
    }

    public String getComment() {
        // TextUtils.isEmpty treats both null and "" as empty, and the evaluation_status switch
        // runs only in that case.
        if (TextUtils.isEmpty(comment))
            switch (evaluation_status) {
                case 1:
                    return "好评 ！";
                case 2:
                    return "中评 ！";
                case 3:
                    return "差评 ！";
            }
        return comment;
    }

    public String getDate() {
        return date;
    }

    public int getEvaluation_status() {
        return evaluation_status;
    }

    public String getImage() {
        return image_url;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setChild_age(String child_age) {
        this.child_age = child_age;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEvaluation_status(int evaluation_status) {
        this.evaluation_status = evaluation_status;
    }

    public void setImage(String image_url) {
        this.image_url = image_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
