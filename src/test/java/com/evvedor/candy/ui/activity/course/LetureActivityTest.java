/*
 * Checks the lecture list of the services tab playing its voices through MsService. openAndPlay
 * binds the service, opens the list and attaches the controller. It then starts the first lecture
 * and accepts the mobile-data question. The tests go on to seek, duck on another app's short
 * sound, play to the end and give up audio focus, and pause and resume in place. One test drags
 * the list while a voice plays and checks that reused rows follow their own lecture.
 */
package com.evvedor.candy.ui.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;

import android.support.v7.app.AlertDialog;

/** Job C3: the lectures of the services tab, played through MsService. */
public class LetureActivityTest extends AppTest {

    /**
     * Returns the resource id the row's play button drawable was created from, for comparison with
     * R.drawable ids.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.play)).getDrawable()).getCreatedFromResId();
    }

    private static int state(LetureActivity screen) {
        PlaybackStateCompat state = screen.getSupportMediaController().getPlaybackState();
        // Gives -1 while the controller has no state yet; no PlaybackStateCompat state is -1, so
        // the waits stay false until the first state arrives.
        return state == null ? -1 : state.getState();
    }

    /** From the services tab: the lecture list, and the first lecture played after the mobile data question. */
    private static LetureActivity openAndPlay() {
        // Bound before the main screen is built, so the lecture screen's media browser reaches the
        // prepared service.
        MediaSupport.bindService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(2);
        // Lets the services tab be laid out before its lecture button is looked up.
        settle(300);
        tap(main.findViewById(R.id.btn_lecture));
        Intent intent = nextStarted(main);
        assertEquals(LetureActivity.class.getName(), intent.getComponent().getClassName());

        LetureActivity screen = Robolectric.buildActivity(LetureActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lecture_list);
        // The rows come from the network and the controller from the browser connection; both are
        // needed before attach.
        waitFor(() -> list.getAdapter().getCount() > 0 && screen.getSupportMediaController() != null);
        MediaSupport.attach(screen);
        MediaSupport.run(100);
        View row = list.getChildAt(0);
        assertTrue(AppTest.texts(row).contains("如何培养孩子的音乐兴趣"));

        // on mobile data the first play asks first
        tap(row.findViewById(R.id.play));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the question starts the first lecture; the wait ends when the service reports
        // PLAYING.
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> state(screen) == PlaybackStateCompat.STATE_PLAYING);
        return screen;
    }

    @Test
    public void lectureListPlaysAVoiceToTheEnd() {
        LetureActivity screen = openAndPlay();
        ListView list = screen.findViewById(R.id.lecture_list);
        MediaSupport.run(100);
        View row = list.getChildAt(0);
        SeekBar bar = row.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar's max follows the voice's duration, which readWav took from the WAV header, so
        // zero would mean the length never reached the row.
        assertTrue(bar.getMax() > 0);
        assertEquals(R.drawable.ic_lecture_pause, icon(row));

        // the user drags the bar to the middle: the service plays on from there
        int middle = bar.getMax() / 2;
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, middle, true);
        waitFor(() -> screen.getSupportMediaController().getPlaybackState().getPosition() >= middle);

        // another app's short sound asks it to duck: it plays on, quieter
        ShadowAudioManager audio = shadowOf((AudioManager) screen.getSystemService(Context.AUDIO_SERVICE));
        // The listener from the latest focus request is the one that came with this play, so it
        // receives the focus change.
        AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);

        // Runs the clock past the whole voice plus 1.5 seconds of slack, so it ends even though it
        // was seeked and then ducked.
        MediaSupport.run(bar.getMax() + 1500);
        waitFor(() -> state(screen) == PlaybackStateCompat.STATE_STOPPED);
        MediaSupport.run(100);
        assertEquals(R.drawable.ic_lecture_play, icon(list.getChildAt(0)));
        // the ended voice gives up its focus, so no later focus change reaches its released player
        assertSame(focus, audio.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void secondTapPausesInPlaceAndThirdResumesThere() {
        LetureActivity screen = openAndPlay();
        ListView list = screen.findViewById(R.id.lecture_list);
        // Plays 300 ms first, so the paused position can be checked to be at least 300 and not
        // back at the start.
        MediaSupport.run(300);
        tap(list.getChildAt(0).findViewById(R.id.play));
        waitFor(() -> state(screen) == PlaybackStateCompat.STATE_PAUSED);
        long paused = screen.getSupportMediaController().getPlaybackState().getPosition();
        assertTrue(paused >= 300);
        MediaSupport.run(100);
        assertEquals(R.drawable.ic_lecture_play, icon(list.getChildAt(0)));

        tap(list.getChildAt(0).findViewById(R.id.play));
        waitFor(() -> state(screen) == PlaybackStateCompat.STATE_PLAYING);
        // The resumed position must not fall behind where the pause stopped.
        assertTrue(screen.getSupportMediaController().getPlaybackState().getPosition() >= paused);
    }


    /**
     * While the first lecture plays, the user drags the list up to its last lectures: the row that
     * the playing row's view is reused for shows no elapsed time of it, and the detail button of
     * the lecture without a voice opens that lecture's page.
     */
    @Test
    public void rowsScrolledIntoViewFollowTheirOwnLecture() {
        LetureActivity screen = openAndPlay();
        ListView list = screen.findViewById(R.id.lecture_list);
        MediaSupport.run(300);
        View window = screen.getWindow().getDecorView();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // Touches 20 px in from the list's left edge and 20 px above its bottom, in window
        // coordinates.
        float x = at[0] + 20, y = at[1] + list.getHeight() - 20;
        // Drags at most five times, stopping as soon as the fourth lecture, position 3, is on
        // screen.
        for (int drag = 0; drag < 5 && list.getLastVisiblePosition() < 3; drag++) {
            long t = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                // Moves up 20 px every 50 ms, 200 px in all.
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
            }
            // Repeats the last point half a second later before lifting, so the drag ends at rest
            // rather than as a fling.
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - 200, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 200, 0));
        }
        // Leaves time for the playing voice's progress updates to reach the rows now on screen.
        settle(1500);
        // This row is for another lecture, so it must show no elapsed time even if its view once
        // showed the playing lecture.
        assertEquals("", ((TextView) rowOf(list, "睡前故事怎么讲").findViewById(R.id.current_time)).getText().toString());

        tap(rowOf(list, "入园前的准备").findViewById(R.id.detail));
        Intent page = nextStarted(screen);
        // The detail button starts a page whose url extra ends with that lecture's web path.
        assertTrue(page != null && page.getStringExtra("url").endsWith("/web/lecture/3"));
    }
}
