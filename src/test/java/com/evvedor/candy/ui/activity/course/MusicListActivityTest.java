/*
 * Drives the main screen's records menu through to the music list and checks that tapping a listed
 * piece starts playback through the screen's media controller, and that a second tap on the same
 * row stops it. After each change the row's icon must follow the playback state. The helper rowOf
 * finds a row by its visible text, and icon reads which drawable resource the row's play_eq image
 * came from, so every check reads the row views rather than the adapter.
 */
package com.evvedor.candy.ui.activity.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job C4: the music list of the records menu, played and stopped through MsService. */
public class MusicListActivityTest extends AppTest {

    /**
     * Searches only the laid-out children, so the returned index is a child index among the
     * visible rows; when no row contains the title it fails the test with an AssertionError
     * instead of returning a sentinel.
     */
    private static int rowOf(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) return i;
        }
        throw new AssertionError(title + " not listed");
    }

    /**
     * Reports the resource id the play_eq image's drawable was created from, which lets the test
     * compare icons against R.drawable constants.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.play_eq)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tapPlaysAPieceAndASecondTapStopsIt() {
        MediaSupport.bindService();
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MediaSupport.openRecords(main);
        // The action_chat menu item is what opens the music list here; the intent it starts is
        // then used to build a separate MusicListActivity.
        shadowOf(main).clickMenuItem(R.id.action_chat);
        Intent intent = nextStarted(main);
        assertEquals(MusicListActivity.class.getName(), intent.getComponent().getClassName());

        MusicListActivity screen = Robolectric.buildActivity(MusicListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.music_list);
        // The click needs rows to exist, and the playback checks need the media controller, so the
        // test waits for both before going on.
        waitFor(() -> list.getAdapter().getCount() > 0 && screen.getSupportMediaController() != null);
        MediaSupport.attach(screen);
        MediaSupport.run(100);
        int row = rowOf(list, "两只老虎");
        // The child index is passed as the adapter position too, which matches only while the list
        // sits at its top.
        list.performItemClick(list.getChildAt(row), row, 0);
        waitFor(() -> screen.getSupportMediaController().getPlaybackState() != null
                && screen.getSupportMediaController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        MediaSupport.run(100);
        // The row is looked up again instead of reusing the earlier child, so the check reads
        // whichever view now shows the title.
        assertEquals(R.drawable.ic_pause_black_24dp, icon(list.getChildAt(rowOf(list, "两只老虎"))));

        row = rowOf(list, "两只老虎");
        list.performItemClick(list.getChildAt(row), row, 0);
        // A second tap on the playing row is expected to stop playback, not pause it.
        waitFor(() -> screen.getSupportMediaController().getPlaybackState().getState() == PlaybackStateCompat.STATE_STOPPED);
        MediaSupport.run(100);
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(list.getChildAt(rowOf(list, "两只老虎"))));
    }
}
