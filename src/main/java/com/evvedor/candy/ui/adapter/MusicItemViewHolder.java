package com.evvedor.candy.ui.adapter;

import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.MusicItem;
import com.evvedor.candy.ui.widget.ProgressButton;

/**
 * <p/>
 * View holder for a song row in the music list.
 */
public class MusicItemViewHolder {

    ProgressButton progressButton;
    TextView titleText;
    TextView genreText;
    TextView durationText;

    /**
     * Creates a playlist item corresponding to a song. If convertView is non-null,
     * this method attempts to reuse it.
     * @param convertView The view to be reused, if possible.
     * @param parent The parent of the new view.
     * @param item The song to represent.
     * @return The newly-created or reused view.
     */
    static View getMusicView(MusicAdapter musicAdapter,View convertView,
                                            ViewGroup parent, MusicItem item,
                                            int playState) {

        // The holder is stored as the view tag, so any convertView passed in must have been
        // created by this method.
        View v = convertView;
        MusicItemViewHolder holder;

        if (v == null) {
            v = LayoutInflater.from(musicAdapter.activity).inflate(
                    R.layout.adapter_music, parent, false);
            holder = new MusicItemViewHolder();
            holder.progressButton = (ProgressButton) v.findViewById(R.id.play_eq);
            holder.titleText = (TextView) v.findViewById(R.id.title);
            holder.genreText = (TextView) v.findViewById(R.id.sub_title);
            holder.durationText = (TextView) v.findViewById(R.id.time);
            v.setTag(holder);
        } else {
            holder = (MusicItemViewHolder) v.getTag();
        }

        holder.titleText.setText(item.getTitle());
        holder.genreText.setText(item.getGenre());
        // The duration is shown with an apostrophe suffix, so 3 becomes 3'.
        holder.durationText.setText(item.getDuration()+"'");

        // Only STATE_PLAYING shows the pause icon and registers this button to receive progress.
        // Every other state shows play and resets progress to 0, so a recycled row does not keep
        // another track's progress, and unregisters the button if it was the playing one.
        switch (playState) {
            case PlaybackStateCompat.STATE_PLAYING:
                musicAdapter.setPlayingButton(holder.progressButton);
                holder.progressButton.setImageResource(R.drawable.ic_pause_black_24dp);
                holder.progressButton.setVisibility(View.VISIBLE);
                break;
            default:
                if (musicAdapter.playingButton == holder.progressButton) {
                    musicAdapter.playingButton = null;
                }
                holder.progressButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                holder.progressButton.setProgress(0.0F);
        }
        return v;
    }

    /**
     * Changes only the icon, and leaves progress as it is. The view's tag must be a
     * MusicItemViewHolder.
     */
    public static void applyPlayState(View view,int playState) {

        MusicItemViewHolder holder = (MusicItemViewHolder) view.getTag();

        switch (playState) {
            case PlaybackStateCompat.STATE_PLAYING:
                holder.progressButton.setImageResource(R.drawable.ic_pause_black_24dp);
                holder.progressButton.setVisibility(View.VISIBLE);
                break;
            default:
                holder.progressButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        }
    }
}
