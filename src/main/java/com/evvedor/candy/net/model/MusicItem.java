package com.evvedor.candy.net.model;

import java.io.Serializable;

/**
 * A recommended music track (MUSIC). source is the audio url, used as the media id; duration is in seconds.
 */
public class MusicItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String source;
    private String title;
    private String genre;
    private int duration;

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getGenre() {
        return genre;
    }

    public int getDuration() {
        return duration;
    }
}
