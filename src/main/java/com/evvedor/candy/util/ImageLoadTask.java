/*
 * Background task that turns an image URL into a small PNG file in the activity's external cache.
 * It loads the URL through Glide as an 80×80 bitmap and falls back to the launcher icon if that
 * fails. It then writes the bitmap with ShareHelper.saveBitmap, and the resulting File goes to the
 * subclass's onPostExecute.
 */
package com.evvedor.candy.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.evvedor.candy.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

class ImageLoadTask extends AsyncTask {
    final ShareHelper owner;

    ImageLoadTask(ShareHelper owner) {
        this.owner = owner;
    }

    protected File loadImageToFile(String... url) {
        Bitmap bitmap = null;
        String imageUrl = url[0];

        // The name is the current time in milliseconds, and the file is only created by saveBitmap
        // below; if no bitmap loads, this unwritten File is still returned.
        File fileTemp = new File(owner.getActivity().getExternalCacheDir(), String.valueOf(System.currentTimeMillis()));
        try {
            // get() blocks until Glide finishes, which is why this runs from doInBackground; a
            // failure is only printed and leaves bitmap null.
            bitmap = Glide.with(owner.getActivity())
                    .load(imageUrl)
                    .asBitmap().into(80, 80)

                    .get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // fall back to the bundled image when the remote one could not be loaded
        if (bitmap == null || bitmap.isRecycled()) {
            if (isCancelled()) {
                return null;
            }
            try {
                bitmap = Glide.with(owner.getActivity())
                        .load(R.drawable.ic_launcher)
                        .asBitmap().into(80, 80)
                        .get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            try {
                owner.saveBitmap(bitmap, fileTemp);

            } catch (IOException e) {
                // A failed write returns null rather than a partly written file.
                fileTemp = null;
                e.printStackTrace();
            }
        }
        return fileTemp;
    }

    @Override
    protected Object doInBackground(Object[] urls) {
        return loadImageToFile((String[]) urls);
    }

}
