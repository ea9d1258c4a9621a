/*
 * Track record that also implements b_2; its getLetter is computed from the title through e_2.a on
 * every call, with nothing cached.
 */
package com.evvedor.candy.net.model;

import com.github.anzewei.alphabet.b_2;
import com.github.anzewei.alphabet.e_2;

import java.io.Serializable;

/**
 * A recommended music track (MUSIC). source is the audio url, used as the media id; duration is in seconds.
 */
public class MusicItem implements Serializable, b_2 {
    private static final long serialVersionUID = 1L;
    private String source;
    private String title;
    private String genre;
    /**
     * Whole seconds: a value of 245 is 4 minutes 5 seconds.
     */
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

    /**
     * Sort key of the music list: the title in Latin letters.
     */
    @Override
    public String getLetter() {
        return e_2.a(title);
    }
}
