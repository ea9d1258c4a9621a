/*
 * Sets up a four-page pager bound to a tab host, then keeps per-tab unread badges current from the
 * chat client. onResume registers the chat message listener and queues a badge refresh on the UI
 * thread; onStop removes the listener again. An intent flag for a login elsewhere or a removed
 * account, read in onCreate and onNewIntent, logs the user out and shows a non-cancelable dialog
 * once per flag. The badges split the chat unread total: the apply conversation goes to tab 1, the
 * course conversation to tab 3, and the rest to tab 2.
 */
package com.evvedor.candy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerTabHostWidget;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.ui.CandiesApplication;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.util.UrlRouter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

/**
 * The main screen: four tabs (home, lessons, services, mine) on a pager, unread badges on the
 * tabs, and the dialogs for a chat login elsewhere (conflict) or a removed account.
 */
public class MainActivity extends BaseActivity {

    /** Conversation of the course messages, shown on the mine tab. */
    private static final String COURSE_CONVERSATION = "kechengxiaoxi";
    /** Conversation of the join requests, shown on the lessons tab. */
    private static final String APPLY_CONVERSATION = "shenqingxiaoxi";

    ViewPager viewPager;
    MainPagerAdapter pagerAdapter;
    private PagerTabHostWidget tabHost;
    private MainMessageListener messageListener;

    /** Set when the chat account logged in on another device. */
    public boolean isConflict;
    private boolean accountRemoved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Guests may use the main screen, so it stays open when the login screen shows.
        requireLogin = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabHost = (PagerTabHostWidget) findViewById(R.id.tab_host);
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        // With four pages, a limit of 3 keeps every page alive whichever one is shown, so their
        // state survives tab switches.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        tabHost.setViewPager(viewPager);
        messageListener = new MainMessageListener(this);
        handleAccountIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the newest intent rather than the launch one.
        setIntent(intent);
        handleAccountIntent(intent);
    }

    /** A choice made after a candy:// link that the tabs opened goes on through UrlRouter. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UrlRouter.onActivityResult(this, requestCode, resultCode, data);
    }

    /** Shows the conflict or account-removed dialog asked for by the intent (from ChatHelper). */
    private void handleAccountIntent(Intent intent) {
        // Conflict is checked first, so an intent carrying both flags shows only the conflict
        // dialog.
        if (intent.getBooleanExtra("conflict", false) && !isConflict) {
            isConflict = true;
            showAccountDialog("您的账号已在其他设备登录，请重新登录", new MainLoginDialogListener(this));
        } else if (intent.getBooleanExtra("account_removed", false) && !accountRemoved) {
            accountRemoved = true;
            showAccountDialog("您的账号已被移除，请重新登录", new MainLogoutDialogListener(this));
        }
    }

    private void showAccountDialog(String message, android.content.DialogInterface.OnClickListener listener) {
        // The logout runs before the dialog appears, so the session is gone whatever the user does
        // next.
        CandiesApplication.getInstance().logout(null);
        new AlertDialog.Builder(this)
                .setTitle("下线通知")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a conflict or removal the listener is not added again, so the logged-out account
        // no longer updates badges.
        if (!isConflict && !accountRemoved) {
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        }
        refreshOnUiThread();
    }

    @Override
    protected void onStop() {
        // Removed in onStop to balance the add in onResume; a listener left registered would keep
        // calling a stopped activity.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onStop();
    }

    /** Builds one tab: its icon above its label, and a badge for unread messages. */
    View createTabView(int labelRes, int iconRes) {
        View tab = View.inflate(this, R.layout.tab_main_items, null);
        TextView label = (TextView) tab.findViewById(R.id.tab_label);
        label.setText(labelRes);
        label.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        return tab;
    }

    void refreshOnUiThread() {
        // runOnUiThread runs the task at once when already on the UI thread and posts it there
        // otherwise, so this can be called from any thread.
        runOnUiThread(new MainRefreshTask(this));
    }

    /** Chat messages other than the course and apply conversations: the services tab. */
    void refreshChatBadge() {
        setBadge(2, getUnreadCount());
    }

    /** Course messages: the mine tab. */
    void refreshCourseBadge() {
        setBadge(3, getConversationUnread(COURSE_CONVERSATION));
    }

    /** Join requests: the lessons tab. */
    void refreshApplyBadge() {
        setBadge(1, getConversationUnread(APPLY_CONVERSATION));
    }

    private void setBadge(int tab, int count) {
        // Indices past the built tabs are ignored, which also covers calls made before any tab
        // exists.
        if (tab >= tabHost.getTabCount()) {
            return;
        }
        TextView badge = (TextView) tabHost.getChildTabViewAt(tab).findViewById(R.id.tab_badge);
        // Counts below 99 show as digits: 98 shows "98", while 99 and 150 both show "99+".
        badge.setText(count < 99 ? String.valueOf(count) : "99+");
        // A count of 0 or less hides the badge entirely.
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private int getConversationUnread(String conversationId) {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            return 0;
        }
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(conversationId, EMConversation.EMConversationType.Chat);
        return conversation == null ? 0 : conversation.getUnreadMsgCount();
    }

    /** Unread chat messages, leaving out the course and apply conversations. */
    public int getUnreadCount() {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            return 0;
        }
        // Example: 10 unread in all, with 3 course and 2 apply, leaves 5 on the services tab.
        return EMClient.getInstance().chatManager().getUnreadMessageCount()
                - getConversationUnread(COURSE_CONVERSATION)
                - getConversationUnread(APPLY_CONVERSATION);
    }

    public boolean isAccountRemoved() {
        return accountRemoved;
    }

    public void selectTab(int index) {
        // false switches page without the scroll animation.
        viewPager.setCurrentItem(index, false);
    }
}
