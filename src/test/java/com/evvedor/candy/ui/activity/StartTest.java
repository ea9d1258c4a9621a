/*
 * Starts the program through the launcher intent that the package manager resolves, as a device
 * launcher would. On a first run the splash hands over to UserGuideUI, whose last page stores the
 * guide flag and returns to SplashActivity. On a later run, with the flag set and storage granted,
 * the splash goes into MainActivity with four tabs. That test then draws the main window into a
 * bitmap using native graphics and writes the image and the window's texts under target/start.
 */
package com.evvedor.candy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.support.v4.view.PagerTabHostWidget;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.util.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Jobs S1 to S4, from the launcher as the host starts the program. The last test is also the
 * README's start command: it writes the main screen to target/start/main.png and its texts to
 * target/start/main.txt.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    /**
     * Takes the first activity the package manager resolves for the launcher category in this
     * package and sets it as the explicit component, so Robolectric can build the activity from
     * the intent.
     */
    private static Intent launcher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        return main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    @Test
    public void firstRunShowsTheGuideThenTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        Intent guide = nextStarted(splash);
        assertEquals(UserGuideUI.class.getName(), guide.getComponent().getClassName());

        UserGuideUI ui = Robolectric.buildActivity(UserGuideUI.class, guide).setup().get();
        ViewPager pager = ui.findViewById(R.id.vp_guide);
        // There are three guide pages; index 2 is the last, where the bottom bar becomes visible.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        settle(100);
        assertEquals(View.VISIBLE, ui.findViewById(R.id.bottom_bar).getVisibility());
        // A ViewPager's children are not kept in page order, so every child carrying a click
        // listener is tapped rather than a fixed index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                tap(pager.getChildAt(i));
            }
        }
        assertTrue(UserPrefs.getInstance().isGuideShown());
        assertEquals(SplashActivity.class.getName(), nextStarted(ui).getComponent().getClassName());
    }

    @Test
    public void laterRunPassesTheSplashIntoTheMainScreen() throws Exception {
        UserPrefs.getInstance().setGuideShown(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(splash)) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
        // The pause lets the tab pages load before the tabs are counted and the window is drawn.
        settle(1500);
        PagerTabHostWidget tabs = main.findViewById(R.id.tab_host);
        assertEquals(4, tabs.getTabCount());

        View root = main.getWindow().getDecorView();
        File dir = new File("target/start");
        dir.mkdirs();
        // The decor view must be laid out by now, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "main.png"))) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The texts are written one per line, in the order texts returns them.
        String texts = String.join("\n", texts(root));
        Files.write(new File(dir, "main.txt").toPath(), texts.getBytes(StandardCharsets.UTF_8));
        assertNotNull(texts);
    }
}
