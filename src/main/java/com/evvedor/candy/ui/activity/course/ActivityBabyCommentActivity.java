/*
 * Shows a child's results for one course. The RecordModel passed as the "RECORD" extra fills the
 * teacher, course and date header, then a BABY_COMMENT request loads the score list and the two
 * written comments. MUSIC is requested only after that request succeeds, and any returned tracks
 * appear in a list that plays through a media session. The MediaBrowserCompat pointing at
 * MsService connects in onStart and disconnects in onStop, where controllerCallback is also
 * unregistered; tapping a track either stops the current media or plays the tapped one.
 */
package com.evvedor.candy.ui.activity.course;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.BabyComment;
import com.evvedor.candy.net.model.MusicItem;
import com.evvedor.candy.net.model.RecordModel;
import com.evvedor.candy.ui.MsService;
import com.evvedor.candy.ui.adapter.MusicAdapter;
import com.evvedor.candy.ui.adapter.MusicItemViewHolder;
import com.evvedor.candy.ui.adapter.ScoreAdapter;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.ui.widget.ChildClickListener;
import com.evvedor.candy.ui.widget.LinearLayoutForListView;
import com.evvedor.candy.util.ResponseParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 宝贝成绩
 */
public class ActivityBabyCommentActivity extends SwipeBackActivity implements ResultCallback, ChildClickListener {
    private ImageView courseImage;
    /**
     * Read from the intent in onCreate; its course and child ids are sent with both requests.
     */
    RecordModel record;
    MediaBrowserCompat mediaBrowser;
    /**
     * Last track tapped in the music list, replaced on every click.
     */
    MusicItem selectedItem;

    private TextView teacherNameView;
    private ImageView levelImage;
    private TextView courseNameView;
    private TextView compositeView;
    private TextView growingView;
    private View musicContainer;

    private LinearLayoutForListView musicList;
    MusicAdapter musicAdapter;
    private ScoreAdapter commentAdapter;
    /**
     * Two-digit year, then month and day without leading zeros, joined by slashes.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yy/M/d");

    /**
     * Kept in fields so the same instance registered on the controller can be unregistered in
     * onStop.
     */
    private final MediaControllerCompat.Callback controllerCallback = new BabyCommentMediaCallback(this);
    private final MediaBrowserCompat.ConnectionCallback connectionCallback = new BabyCommentConnectionCallback(this);

    /**
     * Builds a controller from the session token, sets it as this activity's support media
     * controller so onClick and the lifecycle methods can reach it, and registers
     * controllerCallback on it; a RemoteException is only printed, and the controller is then not
     * set.
     */
    void connectMediaController(MediaSessionCompat.Token sessionToken) {
        try {
            MediaControllerCompat mediaController = new MediaControllerCompat(
                    this, sessionToken);
            setSupportMediaController(mediaController);
            mediaController.registerCallback(controllerCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty results leave the music container as it was; otherwise tracks are appended to
     * whatever the adapter holds and the list is refreshed once.
     */
    private void showMusicItems(MusicItem[] items) {
        if (items != null && items.length > 0) {
            musicContainer.setVisibility(View.VISIBLE);
            for (MusicItem item : items) {
                musicAdapter.add(item);
            }
            musicAdapter.notifyDataSetChanged();
        }
    }

    private void requestBabyComment() {
        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", record.getCourse_id());
        params.put("child_id", record.getChild_id());
        ApiEndpoint.BABY_COMMENT.execute(params, this, this).execute();
    }

    private void requestMusic() {
        HashMap<String, String> params = new HashMap<>();
        params.put("child_id", record.getChild_id());
        params.put("course_id", record.getCourse_id());
        ApiEndpoint.MUSIC.execute(params, this, this).execute();
    }

    /**
     * A score failure shows the message in a dialog with BabyCommentCloseListener as its button
     * handler; a music failure is marked handled but shows nothing, so the music container is
     * never made visible. Any other endpoint returns false, leaving the error unhandled here.
     */
    @Override
    public boolean onError(ApiEndpoint endpoint, int code, String msg) {
        boolean handled = true;
        switch (endpoint) {
            case BABY_COMMENT:
                showAlertDialog(msg, new BabyCommentCloseListener(this));
                break;
            case MUSIC:
                break;
            default:
                handled = false;
        }
        return handled;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        switch (endpoint) {
            case BABY_COMMENT:
                // A result that parses to null returns false without touching the views or
                // requesting music.
                BabyComment babyComment = ResponseParser.parseModel(result, BabyComment.class);
                if (babyComment == null) {
                    return false;
                }
                commentAdapter.clear();
                commentAdapter.addAll(babyComment.getScore());
                compositeView.setText(babyComment.getComposite());
                growingView.setText(babyComment.getGrowing());
                // Music is chained here, so it is fetched only after the scores have loaded.
                requestMusic();
                break;
            case MUSIC:
                showMusicItems(ResponseParser.parseList(result, MusicItem.class));
                break;
            default:
        }
        return true;
    }

    @Override
    public void onClick(View v, int position) {
        selectedItem = (MusicItem) musicAdapter.getItem(position);
        // The tapped track's source is compared with the media id of the session's current
        // metadata, which is null when nothing is loaded: a match stops playback, and anything
        // else plays the tapped track. The row's play state is set at once, before the controller
        // reports back.
        String selectedId = getSupportMediaController().getMetadata() == null ? null : getSupportMediaController()
                .getMetadata().getDescription().getMediaId();
        String mediaId = selectedItem.getSource();
        // 点击当前媒体就停止, 否则播放被点击的项目
        if (TextUtils.equals(mediaId, selectedId)) {
            MusicItemViewHolder.applyPlayState(v, PlaybackStateCompat.STATE_STOPPED);
            getSupportMediaController().getTransportControls().stop();
        } else {
            MusicItemViewHolder.applyPlayState(v, PlaybackStateCompat.STATE_PLAYING);
            getSupportMediaController().getTransportControls().playFromMediaId(mediaId, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_comment);
        commentAdapter = new ScoreAdapter(this);
        // Created here but connected only in onStart.
        mediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, MsService.class),
                connectionCallback, null);
        record = (RecordModel) getIntent().getSerializableExtra("RECORD");
        compositeView = (TextView) findViewById(R.id.composite_comment);
        growingView = (TextView) findViewById(R.id.growing_comment);
        ((LinearLayoutForListView) findViewById(R.id.score_list)).setAdapter(commentAdapter);
        TextView timeView = (TextView) findViewById(R.id.textView31);
        TextView dateView = (TextView) findViewById(R.id.textView30);
        courseImage = (ImageView) findViewById(R.id.course_image);
        teacherNameView = (TextView) findViewById(R.id.teacher_name);
        levelImage = (ImageView) findViewById(R.id.teacher_level);
        courseNameView = (TextView) findViewById(R.id.course_name);
        // 老师信息
        courseImage.setOnClickListener(new TeacherInfoClickListener(this));
        // 音乐列表
        musicContainer = findViewById(R.id.music_wrapper);
        musicList = (LinearLayoutForListView) findViewById(R.id.music_list);
        musicAdapter = new MusicAdapter(this);
        musicList.setAdapter(musicAdapter);
        musicAdapter.clearItems(false);
        // Row taps come back to this activity through onClick(View, int).
        musicList.setOnItemClickListener(this);
        // 填充信息
        teacherNameView.setText(record.getTeacher_name());
        courseNameView.setText(record.getCourse_name());
        ImageLoader.getInstance().loadCircleImage(record.getImage_url(), courseImage);
        levelImage.setImageResource(record.getLevelBg());
        // The record's date is a string of seconds since the epoch; multiplying by 1000 gives the
        // milliseconds Date expects, and Long.parseLong throws NumberFormatException on
        // non-numeric text.
        dateView.setText(dateFormat.format(new Date(Long.parseLong(record.getDate()) * 1000)));
        timeView.setText(record.getTime());
        // 请求数据
        requestBabyComment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any playing track when the screen is destroyed, provided a controller was set.
        if (getSupportMediaController() != null) {
            getSupportMediaController().getTransportControls().stop();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mediaBrowser.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The callback is removed before disconnecting so the stopped activity gets no playback
        // updates; onStart connects the browser again.
        if (getSupportMediaController() != null) {
            getSupportMediaController().unregisterCallback(controllerCallback);
        }
        mediaBrowser.disconnect();
    }

}
