/*
 * Hosts a ChatFragment for one conversation partner, who is identified by the "userId" intent
 * extra, and passes back presses to that fragment. The static instance field points at the most
 * recently created chat screen. An intent for a different user finishes this screen and starts a
 * new one, rather than reusing it.
 */
package com.evvedor.candy.ui.activity.im;

import android.content.Intent;
import android.os.Bundle;

import com.evvedor.candy.R;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.ui.fragment.ChatFragment;

/**
 * 聊天页面
 * 
 */
public class ChatActivity extends SwipeBackActivity {

    /**
     * Set in onCreate and cleared in onDestroy, but only while it still refers to this activity.
     */
    public static ChatActivity instance;
    private ChatFragment chatFragment;

    String userId;

    @Override
    public void onBackPressed() {
        chatFragment.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        menuIconEnabled = false;
        super.onCreate(bundle);
        setContentView(R.layout.layout_frame);
        instance = this;
        // The launching intent must carry extras; the same bundle becomes the fragment's arguments
        // below.
        userId = getIntent().getExtras().getString("userId");
        // After a recreation the fragment manager has restored the chat fragment already.
        chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        if (chatFragment == null) {
            chatFragment = new ChatFragment();
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.tabcontent, chatFragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A chat with another user may have started already and taken the field.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A same-user intent gets the default handling; any other user id, including a missing
        // one, restarts the screen for that intent.
        if (userId.equals(intent.getStringExtra("userId"))) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }
}
