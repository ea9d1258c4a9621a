/*
 * Adapts a list of MusicItem songs with section header rows. For each song it compares the media
 * controller's current media id with the song's source to pick a playback state code, then has
 * MusicItemViewHolder build the row. It also keeps the ProgressButton of the playing row:
 * setProgress moves that button and stores the value, and setPlayingButton applies the stored
 * value at once to a newly registered button.
 */
package com.evvedor.candy.ui.adapter;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.MusicItem;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.ui.widget.ProgressButton;

public class MusicAdapter extends com.github.anzewei.alphabet.a_2<MusicItem> {

    ProgressButton playingButton;

    private float progress;

    BaseActivity activity;

    public MusicAdapter(BaseActivity activity) {
        this.activity = activity;
        this.a(true);
    }

    @Override
    protected View a(int position, View view, ViewGroup parent) {
        View result = view;
        if (result == null) {
            result = View.inflate(activity, R.layout.header_adapter_stick_list,null);
        }

        TextView textView = (TextView) result;
        textView.setText(a()[getSectionForPosition(position)]);
        return result;
    }

    public void setProgress(float progress) {
        if (playingButton != null) {
            playingButton.setProgress(progress);
        }

        // Stored even with no playing button, so a row bound later as playing starts at the
        // current progress.
        this.progress = progress;
    }

    void setPlayingButton(ProgressButton progressButton) {
        playingButton = progressButton;

        setProgress(progress);
    }

    @Override
    protected View a(MusicItem item, View view, ViewGroup parent) {
        MediaControllerCompat mediaController = activity.getSupportMediaController();
        // playState holds a PlaybackStateCompat code. Other tracks get STATE_STOPPED, and the
        // current track gets STATE_NONE for a null or error state, STATE_PLAYING when playing and
        // STATE_PAUSED otherwise.
        int playState = PlaybackStateCompat.STATE_STOPPED;

        // Without a controller or metadata, every row keeps STATE_STOPPED.
        if (mediaController != null && mediaController.getMetadata() != null) {
            String mediaId = mediaController.getMetadata().getDescription().getMediaId();
            if (mediaId != null && mediaId.equals(item.getSource())) {
                PlaybackStateCompat state = mediaController.getPlaybackState();
                if (state == null || state.getState() == PlaybackStateCompat.STATE_ERROR) {
                    playState = PlaybackStateCompat.STATE_NONE;
                }else if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                    playState = PlaybackStateCompat.STATE_PLAYING;
                }else {
                    playState = PlaybackStateCompat.STATE_PAUSED;
                }
            }
        }

        return MusicItemViewHolder.getMusicView(this,view,parent,item,playState);
    }
}
