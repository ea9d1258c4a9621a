/*
 * The bind, the session proxies and the WAV reader all work for bindService, which must run before
 * screens are built. attach must follow once a screen's media browser has connected. bindService
 * keeps the command proxy and a fresh controller list in static fields; attach adds each screen's
 * controller to that list and points it at the proxy. Everything the session reports is posted to
 * the main looper, so tests see it only after run or settle advance the clock.
 */
package com.evvedor.candy.ui.activity.course;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.ISession;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.evvedor.candy.R;
import com.evvedor.candy.ui.MsService;
import com.evvedor.candy.ui.activity.MainActivity;
import com.evvedor.candy.ui.fragment.RecordListFragment;
import com.evvedor.candy.ui.fragment.ScheduleTabFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's side of the course screens (not a test). Media: the media browser's bind reaches a
 * real MsService; the media session system service, which Robolectric lacks, is played between the
 * service's session and the screens' controllers; the host's MediaPlayer learns each data source's
 * duration by reading the WAV the app hands it through the cache proxy (a source served wrongly
 * does not play). Also opens the records page of the lesson tab.
 */
final class MediaSupport {

    private MediaSupport() {
    }

    /** The framework controllers the screens made (of the last bound service). */
    private static List<MediaController> controllers;

    static MsService bindService() {
        List<MediaController> joined = new ArrayList<>();
        // A new list each bind, so controllers joined under an earlier service no longer receive
        // this one's events.
        controllers = joined;
        ShadowMediaPlayer.setMediaInfoProvider(MediaSupport::readWav);
        // create() makes the service build its media session, which is read back from it below.
        MsService service = Robolectric.buildService(MsService.class).create().get();
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), MsService.class);
        Intent intent = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(name);
        // Any bind to the browser service intent naming MsService now gets this service's binder.
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindServiceForIntent(intent, name, service.onBind(intent));
        // The host has no media session system service: play its part between the session and
        // the screens' controllers (commands to the session's callback; metadata, states and
        // events back to the controllers, on the main thread).
        MediaSession session = (MediaSession) ((MediaSessionCompat) field(service, "session")).getMediaSession();
        // The session keeps its callback inside a holder object; reading that holder's own field
        // reaches the callback the commands are delivered to.
        MediaSession.Callback callback = (MediaSession.Callback) field(field(session, "mCallback"), "mCallback");
        Handler main = new Handler(Looper.getMainLooper());
        // Replaces the session's binder with a proxy: each report the session makes is fanned out
        // to every joined controller.
        setField(session, "mBinder", proxy(ISession.class, (m, a) -> {
            for (MediaController c : joined) {
                ShadowMediaController shadow = shadowOf(c);
                switch (m) {
                    case "setMetadata":
                        // The metadata is stored on the shadow as well as sent to the callbacks,
                        // so a later getMetadata returns it too.
                        main.post(() -> { shadow.setMetadata((MediaMetadata) a[0]); shadow.executeOnMetadataChanged((MediaMetadata) a[0]); });
                        break;
                    case "setPlaybackState":
                        main.post(() -> shadow.executeOnPlaybackStateChanged((PlaybackState) a[0]));
                        break;
                    case "sendEvent":
                        main.post(() -> { for (MediaController.Callback cb : shadow.getCallbacks()) cb.onSessionEvent((String) a[0], (Bundle) a[1]); });
                        break;
                }
            }
        }));
        ISessionController commands = proxy(ISessionController.class, (m, a) -> {
            switch (m) {
                // The proxy maps controller calls by method name; for the calls that carry a media
                // id or a position, that value is read from the second argument onward.
                case "play": callback.onPlay(); break;
                case "playFromMediaId": callback.onPlayFromMediaId((String) a[1], (Bundle) a[2]); break;
                case "pause": callback.onPause(); break;
                case "stop": callback.onStop(); break;
                case "seekTo": callback.onSeekTo((Long) a[1]); break;
            }
        });
        // Kept for attach, which hands it to each screen's controller as its session binder.
        sessionCommands = commands;
        return service;
    }

    private static ISessionController sessionCommands;

    /** Joins the screen's controller (once its media browser connected) to the service's session. */
    static void attach(com.evvedor.candy.ui.activity.util.BaseActivity screen) {
        // Throws if the screen's media browser has not connected yet, because the support
        // controller is still null.
        MediaController controller = (MediaController) screen.getSupportMediaController().getMediaController();
        setField(controller, "mSessionBinder", sessionCommands);
        // Joining the list is what makes this controller receive the session's metadata, states
        // and events.
        controllers.add(controller);
    }

    private interface Call {
        void run(String method, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Call call) {
        // Object methods are answered locally: equals by identity, hashCode as 0, and toString as
        // the interface name. Every other call goes to the handler and returns a default: false, 0
        // or 0L for those return types, and null otherwise.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : type.getName();
            }
            call.run(m.getName(), a);
            Class<?> r = m.getReturnType();
            return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
        });
    }

    private static Object field(Object target, String name) {
        try {
            // Looks only at fields declared on the object's own class, not its superclasses; a
            // missing name fails the test with an AssertionError.
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setField(Object target, String name, Object value) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the records page (second page of the lesson tab) and waits for its rows. */
    static ListView openRecords(MainActivity main) {
        main.selectTab(1);
        ScheduleTabFragment tab = null;
        // Of the fragments main holds, the last ScheduleTabFragment found is the one used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScheduleTabFragment) tab = (ScheduleTabFragment) f;
        }
        ((ViewPager) tab.getView().findViewById(R.id.pager)).setCurrentItem(1);
        run(100);
        ListView list = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof RecordListFragment) list = f.getView().findViewById(R.id.list_view);
        }
        ListView records = list;
        // Polls until at least two records are listed. Each round idles the main looper and then
        // sleeps 20 ms so the network answer can be posted, and the wait gives up after 15
        // seconds.
        for (long end = System.currentTimeMillis() + 15000; records.getAdapter().getCount() < 2; ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no records");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        run(100);
        return records;
    }

    /** Lets the host's clock run, so prepared players play and views get laid out. */
    static void run(long millis) {
        // Moves the main looper's clock ahead by millis and runs every task that falls due,
        // including the posted session reports.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static ShadowMediaPlayer.MediaInfo readWav(DataSource source) {
        // The data source's URL is read from its private field and fetched in full.
        String url = (String) field(source, "dataSource");
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            ByteBuffer wav = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
            if (wav.getInt(0) != 0x46464952) { // "RIFF"
                throw new AssertionError("not a WAV: " + url);
            }
            // Duration in milliseconds is the data length after the 44-byte header divided by the
            // byte rate stored at offset 28. For example, a 88244-byte file with a byte rate of
            // 88200 gives 88200 × 1000 / 88200 = 1000 ms.
            int millis = (int) ((wav.capacity() - 44) * 1000L / wav.getInt(28));
            // The second value is the preparation delay, 0 here, so the player is prepared as soon
            // as the looper runs.
            return new ShadowMediaPlayer.MediaInfo(millis, 0);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
