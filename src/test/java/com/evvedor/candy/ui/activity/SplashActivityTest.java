/*
 * Exercises SplashActivity with the guide already marked as shown. A newer version published on
 * the test server brings up a dialog whose positive button queues the APK download; the splash
 * still goes on to MainActivity, and the completion broadcast starts the package installer. Other
 * tests tap the splash ad into WebViewActivity, check that a stored token alone logs chat back in
 * without long main-looper passes, and check that a refused chat login plus a denied storage
 * permission still lead into MainActivity. startSplash sets up the flag and permission before the
 * activity is built.
 */
package com.evvedor.candy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.util.WebViewActivity;
import com.evvedor.candy.util.UserPrefs;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.time.Duration;

/** Job S2: the splash's update dialog, its ad and the stored login it carries into the main screen. */
public class SplashActivityTest extends AppTest {

    /**
     * Setting the guide flag keeps the splash off the guide screen, and setup takes the activity
     * through create, start and resume before it is returned.
     */
    private static SplashActivity startSplash(boolean grantStorage) {
        UserPrefs.getInstance().setGuideShown(true);
        if (grantStorage) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void updateIsDownloadedAndInstalledOnCompletion() throws Exception {
        // Version 99 makes the splash see a newer release; the finally block publishes version 1
        // again so that later tests on the shared server see no update.
        server.publishVersion(99, "9.9", "修复问题");
        try {
            SplashActivity splash = startSplash(true);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The message is the version name, a blank line, a heading line and then the release
            // notes, joined with newlines.
            assertEquals("发现新版本9.9\n\n更新内容\n修复问题",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            // Idling the main looper runs the work the tap posted, which is what enqueues the
            // download request.
            shadowOf(Looper.getMainLooper()).idle();

            Application app = RuntimeEnvironment.getApplication();
            DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            ShadowDownloadManager downloads = shadowOf(manager);
            // Exactly one request is expected; a repeated enqueue would make this two.
            assertEquals(1, downloads.getRequestCount());
            Cursor queued = manager.query(new DownloadManager.Query());
            assertTrue(queued.moveToFirst());
            // The id read from the cursor is used both to fetch the request and as the extra of
            // the completion broadcast, so both refer to the same download.
            long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
            DownloadManager.Request request = downloads.getRequest(id);
            assertEquals(server.baseUrl() + "/res/candy.apk",
                    shadowOf(request).getUri().toString());
            // A one-element array lets the lambda hand the started intent out, since a lambda can
            // only capture effectively final locals.
            Intent[] main = new Intent[1];
            waitFor(() -> (main[0] = nextStarted(splash)) != null);
            assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());

            // The download manager finishes: the file is there and the receiver starts the installer.
            File apk = new File(shadowOf(request).getDestination().getPath());
            // The shadow download manager writes no file, so the test creates the destination
            // itself; createNewFile returns false when the file is left from an earlier run, which
            // the isFile check accepts.
            apk.getParentFile().mkdirs();
            assertTrue(apk.createNewFile() || apk.isFile());
            // The status is set to successful before the broadcast is sent, so any query made
            // while the broadcast is handled already sees a finished download.
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installer intent must carry the file URI of that same APK with the
            // package-archive MIME type.
            assertEquals(Uri.fromFile(apk), install.getData());
        } finally {
            server.publishVersion(1, "1.0", "");
        }
    }

    @Test
    public void tappingTheAdOpensItsWebPage() {
        SplashActivity splash = startSplash(false);
        // The main looper's clock is advanced two seconds so that delayed work can run before the
        // ad is expected to be clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> splash.findViewById(R.id.home_ad).hasOnClickListeners());
        tap(splash.findViewById(R.id.home_ad));
        Intent web = nextStarted(splash);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only the path suffix is checked, because the host part is the test server's base URL.
        assertTrue(web.getStringExtra("url").endsWith("/web/splash"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedLoginIsCarriedIntoTheMainScreen() {
        signIn();
        // A new process: the token is stored, the chat session is gone.
        EMClient.getInstance().logout(false, null);
        // Clearing the stored user info leaves only the token, so the mobile number checked at the
        // end proves the profile was loaded again during the splash.
        UserPrefs.setUserInfo(RuntimeEnvironment.getApplication(), null);
        // the chat login and the splash's five-second wait run off the main thread: no pass of it blocks
        long[] longest = {System.nanoTime()};
        SplashActivity splash = startSplash(true);
        longest[0] = System.nanoTime() - longest[0];
        Intent[] main = new Intent[1];
        waitFor(() -> {
            long start = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idle();
            longest[0] = Math.max(longest[0], System.nanoTime() - start);
            return (main[0] = nextStarted(splash)) != null;
        });
        // The limit is 3.5 seconds in nanoseconds, which any pass that sat through the five-second
        // wait would exceed; the failure message shows milliseconds.
        assertTrue(longest[0] / 1000000 + " ms", longest[0] < 3500000000L);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        assertEquals(PHONE, UserPrefs.getUserInfo(splash).getMobile());
    }

    @Test
    public void refusedChatLoginLogsOutAndDeniedStorageStillEnters() {
        signIn();
        EMClient.getInstance().logout(false, null);
        // The tests log in to chat with the user id as the password, so a changed id makes the
        // chat login be refused.
        ChatHelper.getInstance().setCurrentUserId("changed");
        SplashActivity splash = startSplash(false);
        // The permission result is delivered by hand as a denial, and the splash must still carry
        // on into the main screen.
        splash.onRequestPermissionsResult(99, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // the chat login answers on its own thread; the splash closes once it has gone on
        waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // The refused login leaves the chat helper logged out, yet the next screen is still
        // MainActivity.
        assertFalse(ChatHelper.getInstance().isLoggedIn());
    }
}
