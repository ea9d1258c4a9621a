package com.evvedor.candy.ui.activity.util;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.ui.activity.MainActivity;
import com.evvedor.candy.ui.widget.ToastUtil;
import com.hyphenate.chat.EMClient;

/**
 * Base of every activity of the app. It holds the shared dialogs (messages, confirmations,
 * progress, permission tips), toasts, the switch of the single options-menu action, the login
 * gate and the two ways out of a login (to the main screen).
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * When true (the default) this screen closes as soon as the login screen shows up (the
     * EventBus event "login"). LoginActivity clears it before posting that event.
     */
    protected boolean requireLogin = true;

    /**
     * When true (the default) the options-menu actions follow {@link #setMenuIconState(boolean)}
     * and start disabled. Screens whose menu is always usable set it false before super.onCreate.
     */
    protected boolean menuIconEnabled = true;

    /** A title view of the layout; when set, it shows the activity title. */
    protected TextView titleView;

    private boolean menuIconState;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        de.greenrobot.event.EventBus.getDefault().register(this);
        initActionBar();
        setupContent();
    }

    /** Hook for the screen's content set-up, run at the end of onCreate. */
    protected void setupContent() {
    }

    /** Shows the up button on the action bar, if there is one. */
    protected void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /** EventBus: the login screen was opened; screens that need a login close. */
    public void onEventMainThread(String event) {
        if ("login".equals(event) && requireLogin) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EaseUI counts the visible activities to tell foreground from background notifications.
        ChatHelper.getInstance().addActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChatHelper.getInstance().removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menuIconEnabled) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                item.setEnabled(menuIconState);
                Drawable icon = item.getIcon();
                if (icon != null) {
                    icon.mutate().setAlpha(menuIconState ? 255 : 100);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /** Enables or disables the options-menu action (the screen's submit/next/save icon). */
    public void setMenuIconState(boolean enabled) {
        menuIconState = enabled;
        supportInvalidateOptionsMenu();
    }

    /** Enables the screen's submit action; a screen with its own submit button overrides it. */
    public void setSubmitEnabled(boolean enabled) {
        setMenuIconState(enabled);
    }

    /** Starts the main screen in a fresh task and closes this one. Callable from any thread. */
    public void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Completes a login whose account name, password and token are already stored: syncs the
     * groups, logs in to chat with the stored name and password, and goes to the main screen.
     */
    public void finishLogin() {
        ChatHelper.getInstance().syncGroups(null);
        EMClient.getInstance().login(ChatHelper.getInstance().getCurrentUsername(),
                ChatHelper.getInstance().getCurrentUserId(), new LoginChatCallback(this));
        setResult(RESULT_OK);
        goToMain();
    }

    public void showToast(String message) {
        ToastUtil.makeToast(this, message, Toast.LENGTH_SHORT).show();
    }

    /** A message with one OK button; the listener (may be null) gets the click. */
    public void showAlertDialog(String message, DialogInterface.OnClickListener listener) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    /** A question with OK and cancel buttons; only OK calls the listener. */
    public void showConfirmDialog(String message, DialogInterface.OnClickListener confirm) {
        showConfirmCancelDialog(message, confirm, null);
    }

    /** A question with OK and cancel buttons, each with its own listener (either may be null). */
    public void showConfirmCancelDialog(String message, DialogInterface.OnClickListener confirm,
                                        DialogInterface.OnClickListener cancel) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, confirm)
                .setNegativeButton(android.R.string.cancel, cancel)
                .show();
    }

    /** A message that closes itself after two seconds. */
    public void showTimedDialog(String message) {
        if (isFinishing()) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        }, 2000);
    }

    /**
     * Tells the user that a permission was denied; "what" names the permission and its use.
     * The positive button opens the app's system settings.
     */
    public void showPermissionTip(String what) {
        showConfirmCancelDialog("请在系统设置中允许" + what, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        }, null);
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Height of the system status bar in px, 0 when unknown. */
    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public MediaControllerCompat getSupportMediaController() {
        return MediaControllerCompat.getMediaController(this);
    }

    public void setSupportMediaController(MediaControllerCompat controller) {
        MediaControllerCompat.setMediaController(this, controller);
    }
}
