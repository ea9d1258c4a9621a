/*
 * Getter-only name and score pair; the score is text, so numeric use needs parsing.
 */
package com.evvedor.candy.net.model;

import java.io.Serializable;

/**
 * A sub score of a report score (element of Score.sub_score).
 */
public class ScoreSub_score implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String score;

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }
}
