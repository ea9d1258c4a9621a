package com.b.a;

import android.content.Context;

import com.b.a.a.a_2;

import java.io.File;

/**
 * Replacement of the video cache library's proxy builder (kept under the name the app uses):
 * cache folder, the most files kept, and the cache-stream hook.
 */
public class h {
    private final Context context;
    private File cacheDirectory;
    /**
     * No limit unless a(int) is called, while the library's builder by default limits the folder
     * to 512 MB by total size.
     */
    private int maxCacheFilesCount = Integer.MAX_VALUE;
    private a_2 streamFactory;

    public h(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.cacheDirectory = new File(context.getCacheDir(), "video-cache");
    }

    /**
     * Keeps at most this many files in the cache folder; the least recently used go first.
     */
    public h a(int count) {
        this.maxCacheFilesCount = count;
        return this;
    }

    /**
     * The folder the fetched files are kept in.
     */
    public h a(File directory) {
        this.cacheDirectory = directory;
        return this;
    }

    /**
     * Wraps the streams that write the cache files (and read them back for the player).
     */
    public h a(a_2 factory) {
        this.streamFactory = factory;
        return this;
    }

    /**
     * Builds the proxy.
     */
    public f a() {
        return new f(cacheDirectory, maxCacheFilesCount, streamFactory);
    }
}
