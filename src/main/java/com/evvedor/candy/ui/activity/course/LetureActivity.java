package com.evvedor.candy.ui.activity.course;

import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.LectureModel;
import com.evvedor.candy.ui.MsService;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.ui.activity.util.WebViewActivity;
import com.evvedor.candy.ui.adapter.LectureAdapter;
import com.evvedor.candy.ui.adapter.LectureListener;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.ResponseParser;

/**
 * 育儿讲座: the LECTURE list, each lecture with its voice played through MsService (play, pause,
 * seek). On mobile data the first play asks once for confirmation (LectureConfirmListener).
 */
public class LetureActivity extends BaseActivity implements LectureListener, ResultCallback {
    MediaBrowserCompat mediaBrowser;
    LectureAdapter lectureAdapter;
    /** The last playback state shown; LectureMediaCallback skips repeats of it. */
    int playbackState;
    /** The lecture whose voice is played; its media id is the voice url. */
    LectureModel lecture;
    /** Set once the user has agreed to play over mobile data. */
    boolean userConfirmed;

    private final MediaControllerCompat.Callback controllerCallback = new LectureMediaCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture);
        lectureAdapter = new LectureAdapter(this);
        ((ListView) findViewById(R.id.lecture_list)).setAdapter(lectureAdapter);
        mediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, MsService.class),
                new LectureConnectionCallback(this), null);
        ApiEndpoint.LECTURE.execute(null, this, this).execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mediaBrowser.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (getSupportMediaController() != null) {
            getSupportMediaController().unregisterCallback(controllerCallback);
        }
        mediaBrowser.disconnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getSupportMediaController() != null) {
            getSupportMediaController().getTransportControls().stop();
        }
    }

    /** Attaches the session's controller once the browser is connected. */
    void onConnected(MediaSessionCompat.Token token) {
        try {
            MediaControllerCompat mediaController = new MediaControllerCompat(this, token);
            setSupportMediaController(mediaController);
            mediaController.registerCallback(controllerCallback);
            lectureAdapter.notifyDataSetChanged();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the voice with the given media id in the row view, or pauses / resumes it when it is
     * the current one.
     */
    void playOrPause(View view, String mediaId) {
        MediaControllerCompat controller = getSupportMediaController();
        if (controller == null) {
            return;
        }
        String currentId = controller.getMetadata() == null ? null
                : controller.getMetadata().getDescription().getMediaId();
        PlaybackStateCompat state = controller.getPlaybackState();
        int newState;
        if (TextUtils.equals(mediaId, currentId) && state != null
                && state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            controller.getTransportControls().pause();
            newState = PlaybackStateCompat.STATE_PAUSED;
        } else if (TextUtils.equals(mediaId, currentId) && state != null
                && state.getState() == PlaybackStateCompat.STATE_PAUSED) {
            controller.getTransportControls().play();
            newState = PlaybackStateCompat.STATE_PLAYING;
        } else {
            controller.getTransportControls().playFromMediaId(mediaId, null);
            newState = PlaybackStateCompat.STATE_PLAYING;
        }
        lectureAdapter.updatePlayState(view, newState);
    }

    private boolean isOnMobileData() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** The detail button opens the lecture's web page. */
    @Override
    public void onDetailClicked(int position) {
        LectureModel item = lectureAdapter.getItem(position);
        if (!TextUtils.isEmpty(item.getWeb_url())) {
            Bundle args = new Bundle();
            args.putString("url", item.getWeb_url());
            args.putString("title", item.getTitle());
            NavigationUtil.launchActivity(this, WebViewActivity.class, args);
        }
    }

    @Override
    public void onSeekChanged(int position, int progress) {
        if (getSupportMediaController() != null) {
            getSupportMediaController().getTransportControls().seekTo(progress);
        }
    }

    @Override
    public void onItemPlayClicked(View view, int position) {
        lecture = lectureAdapter.getItem(position);
        if (!userConfirmed && isOnMobileData()) {
            showConfirmDialog("当前为移动网络，播放将消耗流量，是否继续？",
                    new LectureConfirmListener(this, view, lecture.getVoice_url()));
        } else {
            playOrPause(view, lecture.getVoice_url());
        }
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int code, String msg) {
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        lectureAdapter.clear();
        lectureAdapter.addAll(ResponseParser.parseList(result, LectureModel.class));
        return true;
    }
}
