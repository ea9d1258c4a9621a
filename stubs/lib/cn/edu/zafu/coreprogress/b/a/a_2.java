/*
 * Replacement of the upload progress library "cn.edu.zafu.coreprogress", which no registry serves.
 * b.a.a_2 is the name this app's code gives to its main-thread progress listener: the progress is
 * handed to b(bytesWritten, contentLength, done) on the main thread.
 */
package cn.edu.zafu.coreprogress.b.a;

import android.os.Handler;
import android.os.Looper;

public abstract class a_2 {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Called on the writing thread; posts the progress to the main thread.
     */
    public void onRequestProgress(final long bytesWritten, final long contentLength, final boolean done) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                b(bytesWritten, contentLength, done);
            }
        });
    }

    /**
     * The upload progress, on the main thread.
     */
    public abstract void b(long bytesWritten, long contentLength, boolean done);
}
