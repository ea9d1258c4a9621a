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
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.MusicItem;
import com.evvedor.candy.ui.MsService;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.ui.adapter.MusicAdapter;
import com.evvedor.candy.ui.adapter.MusicItemViewHolder;
import com.evvedor.candy.util.ResponseParser;

/**
 * 推荐音乐: the MUSIC list in letter sections; a tap plays the piece through MsService, a tap on
 * the playing one stops it.
 */
public class MusicListActivity extends BaseActivity implements ResultCallback, AdapterView.OnItemClickListener {
    MediaBrowserCompat mediaBrowser;
    MusicAdapter musicAdapter;
    /** The piece last tapped; position events of its source move the progress. */
    MusicItem currentMusic;

    private final MediaControllerCompat.Callback controllerCallback = new MusicListMediaCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        musicAdapter = new MusicAdapter(this);
        ListView listView = (ListView) findViewById(R.id.music_list);
        listView.setAdapter(musicAdapter);
        listView.setOnItemClickListener(this);
        mediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, MsService.class),
                new MusicListConnectionCallback(this), null);
        ApiEndpoint.MUSIC.execute(null, this, this).execute();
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
            musicAdapter.notifyDataSetChanged();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = musicAdapter.getItem(position);
        // Section header rows carry no piece.
        if (!(item instanceof MusicItem) || getSupportMediaController() == null) {
            return;
        }
        currentMusic = (MusicItem) item;
        String selectedId = getSupportMediaController().getMetadata() == null ? null
                : getSupportMediaController().getMetadata().getDescription().getMediaId();
        if (TextUtils.equals(currentMusic.getSource(), selectedId)) {
            MusicItemViewHolder.applyPlayState(view, PlaybackStateCompat.STATE_STOPPED);
            getSupportMediaController().getTransportControls().stop();
        } else {
            MusicItemViewHolder.applyPlayState(view, PlaybackStateCompat.STATE_PLAYING);
            getSupportMediaController().getTransportControls().playFromMediaId(currentMusic.getSource(), null);
        }
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int code, String msg) {
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        musicAdapter.clearItems(false);
        MusicItem[] items = ResponseParser.parseList(result, MusicItem.class);
        if (items != null) {
            for (MusicItem item : items) {
                musicAdapter.add(item);
            }
        }
        musicAdapter.notifyDataSetChanged();
        return true;
    }
}
