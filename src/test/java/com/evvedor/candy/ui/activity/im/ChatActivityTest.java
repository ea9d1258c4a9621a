/*
 * Exercises the group chat screen against the chat SDK's single EMClient. The first test opens the
 * neighbour group from the third main tab, sends a text, and opens the class screen from the
 * action bar. With the main screen stopped, it switches the chat login to another member to post a
 * reply, then switches back, so the reply must arrive as one notification and a tab badge. The
 * second test sends a class message and signs in as a different parent to see it delivered. The
 * third recreates the chat screen and checks its content is not added twice. All tests share
 * AppTest's sign-in state and the SDK client, so the order of logouts and logins matters.
 */
package com.evvedor.candy.ui.activity.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.classes.ClassInfoActivity;
import com.evvedor.candy.ui.activity.MainActivity;
import com.evvedor.candy.ui.activity.login.LoginActivity;
import com.evvedor.candy.util.UserPrefs;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job K5: the neighbour group's chat from the services tab; a message sent shows in the list, a
 * reply from another member raises the services tab's badge and a notification.
 */
public class ChatActivityTest extends AppTest {

    @Test
    public void sendsInTheGroupAndAReplyRaisesBadgeAndNotification() {
        // signs in as AppTest.signIn does, and lets the login screen go through its pause and stop
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.phone)).setText(PHONE);
        ((EditText) login.get().findViewById(R.id.password)).setText(PASSWORD);
        // Tapping login starts the sign-in; the screen finishes only after it succeeds.
        tap(login.get().findViewById(R.id.login));
        waitFor(() -> login.get().isFinishing());
        // Taking the login controller through pause, stop and destroy gives it the lifecycle a
        // real screen gets on leaving, which setup alone does not.
        login.pause().stop().destroy();
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // Tab index 2 is the services tab; the settle lets its page build before the neighbour
        // button is tapped.
        main.selectTab(2);
        settle(300);
        tap(main.findViewById(R.id.btn_neighbour));
        Intent open = nextStarted(main);
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        // The group is addressed through the userId extra, here group 303, and the same id is used
        // for the conversation lookups below.
        assertEquals("303", open.getStringExtra("userId"));

        ActivityController<ChatActivity> chatController = Robolectric.buildActivity(ChatActivity.class, open).setup();
        ChatActivity chat = chatController.get();
        settle(300);
        assertEquals("阳光花园邻里群", chat.getTitle().toString());
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("明天一起上课吗");
        tap(chat.findViewById(R.id.btn_send));
        settle(100);
        ListView list = chat.findViewById(R.id.list);
        assertTrue(texts(list).contains("明天一起上课吗"));
        // The sent message must carry the signed-in user's image_url as an attribute, read back
        // from the SDK's conversation rather than from the list view.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("303").getLastMessage();
        assertEquals(UserPrefs.getUserInfo(chat).getImage_url(), sent.getStringAttribute("image_url", null));
        // 班级信息 on the action bar opens the class screen
        tapMenu(chat, R.id.action_update_name);
        Intent classInfo = nextStarted(chat);
        assertEquals(ClassInfoActivity.class.getName(), classInfo.getComponent().getClassName());
        assertEquals("303", classInfo.getStringExtra("cluster_id"));
        // The chat screen is destroyed and the main screen only stopped, so the later reply
        // arrives while no chat screen is open and the main screen can be resumed to show the
        // badge.
        chatController.pause().stop().destroy();
        mainController.pause().stop();

        // another member answers while this user's chat session is away
        String me = EMClient.getInstance().getCurrentUser();
        String password = com.evvedor.candy.chat.ChatHelper.getInstance().getCurrentUserId();
        // Logging out without unbinding the device lets another member log in on the same client
        // to send the reply.
        EMClient.getInstance().logout(false, null);
        chatLogin("102", "secret");
        // Passing true creates the group conversation if it is missing, so the reply has a
        // conversation to go into.
        EMClient.getInstance().chatManager().getConversation("303", EMConversation.EMConversationType.GroupChat, true);
        EMMessage reply = EMMessage.createTxtSendMessage("好的", "303");
        reply.setChatType(EMMessage.ChatType.GroupChat);
        // The sender's display name travels as a message attribute, the same way image_url did for
        // the first message.
        reply.setAttribute("name", "李小果(李爸爸)");
        EMClient.getInstance().chatManager().sendMessage(reply);
        EMClient.getInstance().logout(false, null);
        // Logging back in as the first user is what is expected to bring the reply back as exactly
        // one notification.
        chatLogin(me, password);
        settle(300);

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // The notification's pending intent must reopen this group, so its saved intent carries
        // the same userId 303.
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("303", tap.getStringExtra("userId"));
        // Resuming the main screen refreshes its tabs, and the services tab's badge must then show
        // the one unread reply.
        mainController.start().resume();
        settle(300);
        TextView badge = ((View) ((android.support.v4.view.PagerTabHostWidget) main.findViewById(R.id.tab_host))
                .getChildTabViewAt(2)).findViewById(R.id.tab_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void aClassMessageReachesAParentAtHerFirstSignIn() {
        signIn();
        // Opening the chat directly with the type, chatType and userId extras skips the main
        // screen; chatType 2 matches the group used in the first test.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("type", 1).putExtra("chatType", 2).putExtra("userId", "303");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        settle(300);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("周六见");
        tap(chat.findViewById(R.id.btn_send));
        // Signing out through the application ends the first user's session before the second
        // parent signs in on the same client.
        com.evvedor.candy.ui.CandiesApplication.getInstance().logout(null);

        signIn("13800000002", PASSWORD);
        // The message is delivered only after the second parent's chat login, so the test waits
        // until the conversation exists and has a last message.
        waitFor(() -> EMClient.getInstance().chatManager().getConversation("303") != null
                && EMClient.getInstance().chatManager().getConversation("303").getLastMessage() != null);
        EMMessage received = EMClient.getInstance().chatManager().getConversation("303").getLastMessage();
        // The sender id 101 is expected to be the first user signed in by signIn.
        assertEquals("101", received.getFrom());
        assertEquals("周六见", ((com.hyphenate.chat.EMTextMessageBody) received.getBody()).getMessage());
    }

    @Test
    public void aRecreatedChatShowsTheConversationOnce() {
        signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("type", 1).putExtra("chatType", 2).putExtra("userId", "303");
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, open).setup();
        settle(300);
        // recreate destroys and rebuilds the activity with its saved state; tabcontent must then
        // still hold a single child, not one from each creation.
        controller.recreate();
        settle(300);
        assertEquals(1, ((android.view.ViewGroup) controller.get().findViewById(android.R.id.tabcontent)).getChildCount());
    }
}
