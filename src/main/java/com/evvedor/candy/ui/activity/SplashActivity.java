/*
 * Startup screen. If the guide was never shown, it hands off to UserGuideUI and stops. Otherwise
 * it starts locating, fades in the background, fetches the home config and, once storage
 * permission passes, checks for an app update. loginOrEnter restores the chat session when the
 * user is logged in, or else starts SplashFinishRunnable on a new thread. waitAndEnter keeps the
 * splash up for at least 5 s while the ad is enabled and then goes to the main screen. The ad view
 * is shown once two load steps have been counted by onLoadStep.
 */
package com.evvedor.candy.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.AppVersion;
import com.evvedor.candy.net.model.HotPic;
import com.evvedor.candy.receiver.LocationHelper;
import com.evvedor.candy.ui.CandiesApplication;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.util.HintHelper;
import com.evvedor.candy.util.PermissionHelper;
import com.evvedor.candy.util.ResponseParser;
import com.evvedor.candy.util.UserPrefs;
import com.hyphenate.chat.EMClient;

import java.util.concurrent.atomic.AtomicInteger;

public class SplashActivity extends BaseActivity implements ResultCallback {

    /**
     * Atomic so that steps counted from different threads are not lost.
     */
    private AtomicInteger loadCount = new AtomicInteger(0);
    private long startTime;
    /**
     * Cleared when the SPLASH_INFO request fails. This stops the ad from being shown and skips the
     * 5 s wait.
     */
    private boolean adEnabled = true;
    private ImageView adImage;
    ImageView skipImage;

    @Override
    protected void setupContent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guide check comes before any location or network work, so a first launch does none
        // of it.
        if (!UserPrefs.getInstance().isGuideShown()) {
            startActivity(new Intent(this, UserGuideUI.class));
            finish();
            return;
        }

        // Locating starts early, so a fix may already exist when later screens ask for one.
        LocationHelper.getInstance().requestLocation();
        CandiesApplication.getInstance().setFlag(true);

        setContentView(R.layout.activity_splash);
        skipImage = (ImageView) findViewById(R.id.img_adtext);
        adImage = (ImageView) findViewById(R.id.home_ad);

        skipImage.setOnClickListener(new SplashClickListener(this));


        // waitAndEnter measures the minimum display time from this moment.
        startTime = System.currentTimeMillis();


        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_bg_img);
        // Fades the background from 0.3 to full opacity over 1500 ms.
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        aa.setDuration(1500);
        rl.startAnimation(aa);
        aa.setAnimationListener(new SplashAnimationListener(this));


        // The home config result goes to SplashConfigCallback, not to this activity's onSuccess.
        ApiEndpoint.HOME_CONFIG.execute(null, this,
                new SplashConfigCallback(this))
                .executeWithMode(1);

        // The version check runs here only if the storage permission check passes. Otherwise it is
        // sent after a grant for code 99; a denial skips it and goes on to loginOrEnter.
        if (!PermissionHelper.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 99)) {
            return;
        }

        // Sends the installed version code. The response is handled in onSuccess under VERSION,
        // and a failure goes to onError.
        ApiEndpoint.VERSION.execute(null, this, this)
                .addParam("old_version", String.valueOf(HintHelper.getVersionCode(this)))
                .executeWithMode(1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. A grant runs the version check, and a denial skips it
        // and goes straight to login.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ApiEndpoint.VERSION.execute(null, this, this)
                    .addParam("old_version", String.valueOf(HintHelper.getVersionCode(this)))
                    .executeWithMode(1);
        } else {
            loginOrEnter();
        }
    }

    final void loginOrEnter() {
        // With a stored session, the profile fetch, the group sync and the chat login all start
        // without waiting for each other.
        if (ChatHelper.getInstance().isLoggedIn()) {
            ApiEndpoint.USER_PROFILE.execute(null, this,
                    new SplashUserInfoCallback(this))
                    .executeWithMode(1);
            ChatHelper.getInstance().syncGroups(null);
            EMClient.getInstance().login(
                    ChatHelper.getInstance().getCurrentUsername(),
                    ChatHelper.getInstance().getCurrentUserId(),
                    new SplashLoginCallback(this));
        } else {
            new Thread(new SplashFinishRunnable(this)).start();
        }
    }

    /**
     * Fires only when the count is exactly 2, so a third call does not show the view again. With
     * the ad disabled it never fires. The count is tested as this call left it, so two calls at
     * once from two threads fire it once.
     */
    private void onLoadStep() {
        if (this.loadCount.addAndGet(1) == 2 && adEnabled) {
            // 两个加载步骤都已完成
            runOnUiThread(new SplashShowViewRunnable(this));
        }
    }

    final void waitAndEnter() {
        onLoadStep();

        // For example, if 1800 ms have passed since startTime, the thread sleeps 3200 ms. After
        // 6000 ms, or with the ad disabled, it does not sleep.
        long timeDiff = System.currentTimeMillis() - this.startTime;
        if (adEnabled && 5000 - timeDiff > 0) {
            try {
                // The sleep blocks whichever thread called waitAndEnter.
                Thread.sleep(5000 - timeDiff);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // A splash that is already closing does not start the main screen a second time.
        if (!isFinishing()) {
            goToMain();
        }
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int errorCode, String message) {
        // A SPLASH_INFO failure still counts as a load step but disables the ad, so the ad view
        // never shows. An error from any other endpoint, VERSION included, moves on to
        // loginOrEnter.
        if (endpoint == ApiEndpoint.SPLASH_INFO) {
            adEnabled = false;
            onLoadStep();
        } else {
            loginOrEnter();
        }
        return true;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        switch (endpoint) {
            case VERSION: {
                // The dialog cannot be cancelled, so the flow continues only through one of its
                // two button listeners.
                final AppVersion appVersion = ResponseParser.parseModel(result, AppVersion.class);
                new AlertDialog.Builder(this)
                        .setMessage(String.format("发现新版本%s\n\n更新内容\n%s", appVersion.getVersion_name(),
                                appVersion.getUpdate_log()))
                        .setCancelable(false)
                        .setPositiveButton("下载更新", new AppUpdateDownloadListener(this, appVersion))
                        .setNegativeButton(R.string.search_negative, new SplashUpdateLaterListener(this))
                        .show();
                break;
            }
            case SPLASH_INFO: {
                final HotPic hotPic = ResponseParser.parseModel(result, HotPic.class);
                // The step is counted once the load is requested, not once the image finishes
                // loading. The ad is clickable only when it has a web URL.
                ImageLoader.getInstance().loadImage(hotPic.getImage_url(), adImage);
                onLoadStep();
                if (!TextUtils.isEmpty(hotPic.getWeb_url())) {
                    adImage.setOnClickListener(new SplashPicClickListener(this, hotPic));
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

}
