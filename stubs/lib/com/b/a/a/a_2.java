package com.b.a.a;

import java.io.OutputStream;

/**
 * Replacement of the video cache library's cache-stream hook (kept under the name the app uses).
 * Every byte written to the cache folder goes through the stream this returns. The proxy also
 * passes the cached bytes through it again when it serves them, so a wrapper that is its own
 * inverse (such as the app's byte inversion) gives the player the original bytes back.
 */
public interface a_2 {
    OutputStream a(OutputStream out);
}
