/*
 * Checks the course report reached from the records page. Tapping a record row opens the report,
 * which shows the teacher's written comment and the scores. Its voice comment is played through
 * MsService, and the row icon follows the playback state: pause while playing, play again once the
 * voice ends. A record whose lesson has no report shows a notice instead, and the screen closes on
 * OK. Both tests bind the service first, so the screen's media browser reaches it.
 */
package com.evvedor.candy.ui.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v7.app.AlertDialog;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.RecordModel;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job C2: a record's course report, with the teacher's voice comment played through MsService. */
public class ActivityBabyCommentActivityTest extends AppTest {


    /**
     * Returns the resource id the row's play_eq drawable was created from, so the icon can be
     * compared with R.drawable ids.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.play_eq)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void reportShowsScoresAndPlaysTheVoiceComment() {
        // Must run before any screen is built, so that the screen's media browser bind is answered
        // by the prepared service.
        MediaSupport.bindService();
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView records = MediaSupport.openRecords(main);
        // the first lesson's row, with the teacher's report and voice comment
        tap(rowOf(records, "小糖今天表现很棒，节奏感很强。"));
        Intent intent = nextStarted(main);
        assertEquals(ActivityBabyCommentActivity.class.getName(), intent.getComponent().getClassName());

        ActivityBabyCommentActivity screen = Robolectric.buildActivity(ActivityBabyCommentActivity.class, intent).setup().get();
        ViewGroup music = screen.findViewById(R.id.music_list);
        // The music rows come from the network and the media controller from the browser
        // connection, and these arrive separately; attach below needs the controller.
        waitFor(() -> music.getChildCount() > 0 && screen.getSupportMediaController() != null);
        // Only after attach do the row's play commands reach the service's session and its states
        // come back to this screen.
        MediaSupport.attach(screen);
        // Advances the main looper so the loaded report is laid out before its texts are read.
        MediaSupport.run(100);
        assertEquals("小糖今天表现很棒，节奏感很强。", ((TextView) screen.findViewById(R.id.composite_comment)).getText().toString());
        assertTrue(texts(screen.findViewById(R.id.score_list)).contains("节奏感"));

        tap(rowOf(music, "陈老师的语音点评"));
        waitFor(() -> screen.getSupportMediaController().getPlaybackState() != null
                && screen.getSupportMediaController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        MediaSupport.run(100);
        assertEquals(R.drawable.ic_pause_black_24dp, icon(rowOf(music, "陈老师的语音点评")));

        // the voice plays to its end and the row offers play again
        MediaSupport.run(3000);
        waitFor(() -> screen.getSupportMediaController().getPlaybackState().getState() == PlaybackStateCompat.STATE_STOPPED);
        MediaSupport.run(100);
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(rowOf(music, "陈老师的语音点评")));
    }

    @Test
    public void lessonWithoutReportSaysSoAndCloses() {
        MediaSupport.bindService();
        signIn();
        // A record built by hand rather than taken from the records list; the server has no report
        // for it, which is what brings up the notice.
        RecordModel record = new RecordModel();
        record.setCourse_id("60102");
        record.setChild_id("202");
        record.setDate("1463452200");
        record.setTime("10:00");
        record.setTeacher_name("陈老师");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityBabyCommentActivity.class)
                .putExtra("RECORD", record);
        ActivityBabyCommentActivity screen = Robolectric.buildActivity(ActivityBabyCommentActivity.class, intent).setup().get();
        // The notice is shown only after the report request comes back, so the test waits for a
        // showing AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("老师还未点评"));
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        settle(100);
        assertTrue(screen.isFinishing());
    }
}
