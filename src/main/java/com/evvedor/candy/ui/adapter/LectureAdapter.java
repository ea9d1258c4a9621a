package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.LectureModel;
import com.evvedor.candy.ui.activity.util.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The constructor casts the context twice. The context must be a BaseActivity that also implements
 * LectureListener, or a ClassCastException is thrown.
 */
public class LectureAdapter extends FilterableAdapter<LectureModel> {

    /**
     * Last reported playback position, in milliseconds. It is reapplied when the playing lecture's
     * row is rebound.
     */
    private int progress;
    /**
     * Set through setDuration. Zero or less means the lecture's own duration is used as the seek
     * bar maximum.
     */
    private int duration;
    LectureListener listener;
    BaseActivity activity;
    private LectureViewHolder playingHolder;

    public LectureAdapter(Context context) {
        super(context);
        activity = (BaseActivity) context;
        listener = (LectureListener) context;
    }

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd 更新");


    private void bindView(int position, View view) {
        LectureViewHolder holder = (LectureViewHolder) view.getTag();
        LectureModel lecture = getItem(position);

        holder.titleText.setText(lecture.getTitle());
        holder.descText.setText(lecture.getDesc());

        // A recycled row may be the one that progress updates go to; the playing row takes it
        // back further down.
        if (holder == playingHolder) {
            playingHolder = null;
        }

        // A lecture with no voice url hides all playback controls and gets no play or seek
        // listeners; its detail button still follows the row's current item.
        if (TextUtils.isEmpty(lecture.getVoice_url())) {
            holder.detailButton.setOnClickListener(new DetailClickListener(this, position));
            holder.playButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.durationText.setVisibility(View.GONE);
            holder.currentTimeText.setVisibility(View.GONE);
        } else {
            // Resets the row to idle first, because a recycled row may still show another
            // lecture's progress or pause icon. The playing row is restored further down.
            holder.playButton.setImageResource(R.drawable.ic_lecture_play);
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.currentTimeText.setText("");
            holder.playButton.setVisibility(View.VISIBLE);
            holder.durationText.setVisibility(View.VISIBLE);
            holder.currentTimeText.setVisibility(View.VISIBLE);
            holder.playButton.setImageResource(R.drawable.ic_lecture_play);
            // Listeners capture the position at bind time. They are replaced on each bind so they
            // follow the row's current item.
            holder.detailButton.setOnClickListener(new  DetailClickListener(this, position));
            holder.playButton.setOnClickListener(new PlayViewClickListener(this,view,position));
            holder.progressBar.setOnSeekBarChangeListener(new SeekListener(this,position));
        }

        ImageLoader.getInstance().loadPlaceholderImage(lecture.getImage_url(), holder.cover);
        // formatElapsedTime takes seconds, so a duration of 125 shows as 02:05.
        holder.durationText.setText(DateUtils.formatElapsedTime(lecture.getDuration()));

        // The date is in seconds. The 1000L factor keeps the multiplication in long arithmetic,
        // e.g. 90 becomes 90000 ms.
        holder.dateText.setText(dateFormat.format(new Date(lecture.getDate() * 1000L)));

        MediaControllerCompat mediaController = activity.getSupportMediaController();

        // Only the row whose voice url equals the current media id shows progress and the
        // play/pause state.
        if (mediaController != null && mediaController.getMetadata() != null) {
            String mediaId = mediaController.getMetadata().getDescription().getMediaId();
            if (mediaId != null && mediaId.equals(lecture.getVoice_url())) {
                playingHolder = holder;
                holder.progressBar.setVisibility(View.VISIBLE);
                // Until a positive duration is set, the maximum is the lecture duration in seconds
                // times 1000. For example, 125 gives 125000. It is set before the progress, which
                // is clamped to the maximum.
                holder.progressBar.setMax(duration > 0 ? duration : lecture.getDuration() * 1000);
                holder.progressBar.setProgress(progress);
                // progress is in milliseconds, so 65000 shows as 01:05.
                holder.currentTimeText.setText(DateUtils.formatElapsedTime(progress / 1000));

                PlaybackStateCompat state = mediaController.getPlaybackState();
                // Any state other than playing shows the play icon.
                if (state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                    holder.playButton.setImageResource(R.drawable.ic_lecture_pause);
                } else if (state != null && state.getState() == PlaybackStateCompat.STATE_PAUSED) {
                    holder.playButton.setImageResource(R.drawable.ic_lecture_play);
                } else {
                    holder.playButton.setImageResource(R.drawable.ic_lecture_play);
                }
            }
        }

        holder.guestNameText.setText(lecture.getGuest_name());
        holder.guestDescText.setText(lecture.getGuest_desc());
        ImageLoader.getInstance().loadCircleImage(lecture.getGuest_url(),holder.guestAvatar);
    }

    /**
     * Moves the seek bar of the playing lecture's row (the holder last passed to updatePlayState or
     * bound to the playing lecture). The position is stored even with no such holder, so a later
     * bind can apply it.
     */
    public void updateProgress(int currentPosition) {
        if (playingHolder != null) {
            playingHolder.progressBar.setProgress(currentPosition);
            playingHolder.currentTimeText.setText(DateUtils.formatElapsedTime(currentPosition / 1000));
        }

        progress = currentPosition;
    }

    /**
     * The view must be a row from getView, because its tag is cast to LectureViewHolder. Every
     * state except paused shows the pause icon.
     */
    public void updatePlayState(View view,int playbackState) {
        LectureViewHolder holder = (LectureViewHolder) view.getTag();
        this.playingHolder = holder;

        if (playbackState == PlaybackStateCompat.STATE_PAUSED) {
            holder.playButton.setImageResource(R.drawable.ic_lecture_play);
        } else {
            holder.playButton.setImageResource(R.drawable.ic_lecture_pause);
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.lecture_list_item, null);

            LectureViewHolder lectureViewHolder = new LectureViewHolder(this,view);

            view.setTag(lectureViewHolder);
        }

        bindView(i, view);

        return view;
    }
}
