/*
 * Groups four text fields with an array of Score entries as a plain data holder; unlike most of
 * the sibling models, it does not implement Serializable.
 */
package com.evvedor.candy.net.model;

public class BabyComment {

    private String capacity;

    private String composite;

    private String growing;

    private String mood;

    private Score[] score ;

    public String getCapacity() {
        return capacity;
    }

    public String getComposite() {
        return composite;
    }

    public String getGrowing() {
        return growing;
    }

    public String getMood() {
        return mood;
    }

    /**
     * Returns the stored array itself, so a caller's changes to its elements show up here as well.
     */
    public Score[] getScore() {
        return score;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setComposite(String composite) {
        this.composite = composite;
    }

    public void setGrowing(String growing) {
        this.growing = growing;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public void setScore(Score[] score) {
        this.score = score;
    }
}
