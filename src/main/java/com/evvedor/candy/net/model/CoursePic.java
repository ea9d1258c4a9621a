/*
 * Holds a thumbnail string and a large image string, and can be passed through a Parcel by writing
 * and reading them in a fixed field order.
 */
package com.evvedor.candy.net.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Implements Parcelable for intents, and Serializable so that a CourseIntro holding it serializes.
 */
public class CoursePic implements Parcelable, Serializable {
    String thumb_img;
    String big_img;

    public String getBig_img() {
        return big_img;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel: big_img first, then
        // thumb_img. Reversing one side swaps the two values on the receiving end.
        dest.writeString(this.big_img);
        dest.writeString(this.thumb_img);
    }

    public static final Parcelable.Creator<CoursePic> CREATOR = new Parcelable.Creator<CoursePic>() {
        public CoursePic createFromParcel(Parcel in) {
            CoursePic pic = new CoursePic();
            // The fields are package-private, so the creator sets them directly without going
            // through the setters.
            pic.big_img = in.readString();
            pic.thumb_img = in.readString();
            return pic;
        }

        public CoursePic[] newArray(int size) {
            return new CoursePic[size];
        }
    };
}
