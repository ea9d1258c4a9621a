/*
 * Checks what ImageLoader leaves in an ImageView. A circle load shows the avatar placeholder and
 * then fades in a round-cropped picture, while a load with no URL keeps the default placeholder.
 * Each test lays out a 96 by 96 view in an empty Activity, and drawables are identified by the
 * resource they were created from.
 */
package com.evvedor.candy.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** Job X2: ImageLoader on Glide 3, what an image view of a screen shows. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest extends AppTest {

    /**
     * The view sits in a FrameLayout set as the content, so it is attached and has a size the
     * loader can use.
     */
    private static ImageView imageView(Activity screen) {
        ImageView view = new ImageView(screen);
        FrameLayout root = new FrameLayout(screen);
        root.addView(view, new FrameLayout.LayoutParams(96, 96));
        screen.setContentView(root);
        return view;
    }

    @Test
    public void circleImageShowsItsPlaceholderThenTheRoundCroppedPicture() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView avatar = imageView(screen);
        // System.nanoTime makes each URL unique, so no earlier load of the same address can answer
        // from a cache.
        ImageLoader.getInstance().loadCircleImage(server.baseUrl() + "/res/avatar" + System.nanoTime() + ".png", avatar);
        shadowOf(Looper.getMainLooper()).idle(); // Glide starts the request once its lifecycle fragment runs
        // the placeholder shows first: alone, or under the picture when that has already arrived
        Drawable first = avatar.getDrawable() instanceof TransitionDrawable
                ? ((TransitionDrawable) avatar.getDrawable()).getDrawable(0) : avatar.getDrawable();
        assertEquals(R.drawable.default_avatar, shadowOf(first).getCreatedFromResId());

        // the picture fades in over the placeholder
        waitFor(() -> avatar.getDrawable() instanceof TransitionDrawable);
        // Layer 1 of the TransitionDrawable is the picture; layer 0 is the placeholder it fades
        // from.
        Drawable picture = ((TransitionDrawable) avatar.getDrawable()).getDrawable(1);
        Bitmap shown = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // Drawn at 48 by 48: the corner pixel lies outside the circle and must be transparent,
        // while the centre at 24, 24 must be fully opaque.
        picture.setBounds(0, 0, 48, 48);
        picture.draw(new Canvas(shown));
        assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0));
        assertEquals(255, Color.alpha(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
    }

    @Test
    public void missingPictureKeepsThePlaceholder() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView banner = imageView(screen);
        // A null URL: after 300 ms of looper runs, the default image must still be the drawable
        // shown.
        ImageLoader.getInstance().loadPlaceholderImage(null, banner);
        settle(300);
        assertEquals(R.drawable.default_image, shadowOf(banner.getDrawable()).getCreatedFromResId());
    }
}
