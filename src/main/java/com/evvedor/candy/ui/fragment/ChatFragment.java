/*
 * Chat screen built on EaseChatFragment that also serves as its own listener. When the view is set
 * up, the title comes from the cached group or user, the input bar is hidden for the
 * "kechengxiaoxi" conversation, and long-pressed messages get a context menu that depends on the
 * message type. Every outgoing message is stamped with the sender's display name and avatar. In
 * group chats (chatType 2) the name first comes from a cached contact and is then replaced through
 * a CLUSTER_CHILD request handled by ClusterChildCallback. Class-share messages carry JSON in a
 * "class" attribute, and ChatRowProvider gives them their own rows.
 */
package com.evvedor.candy.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.model.NearClass;
import com.evvedor.candy.ui.CandiesApplication;
import com.evvedor.candy.ui.activity.classes.ClassInfoActivity;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.ui.widget.ChatPrimaryMenu;
import com.evvedor.candy.util.UserPrefs;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.HashMap;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentListener {

    /**
     * Filled from UserPrefs in onViewCreated and written into every outgoing message by
     * onSetMessageAttributes.
     */
    private String avatarUrl;
    /**
     * Package-private so ClusterChildCallback can overwrite it. In a group chat it stays null
     * until a cached contact or the CLUSTER_CHILD reply sets it.
     */
    String displayName;

    /**
     * The fixed text body is only a placeholder. The non-empty "class" attribute is what makes
     * ChatRowProvider choose row type 3 or 4.
     */
    private void sendClassMessage(String json) {
        EMMessage msg = EMMessage.createTxtSendMessage("[拼班]", toChatUsername);
        msg.setAttribute("class", json);
        sendMessage(msg);
    }

    @Override
    protected void initView() {
        super.initView();
        // Routes the EaseChatFragmentListener callbacks below, such as onSetMessageAttributes and
        // the bubble clicks, to this fragment.
        setChatFragmentListener(this);
        inputMenu.setCustomPrimaryMenu(new ChatPrimaryMenu(getActivity()));
        inputMenu.init(null);
        // This conversation gets no input bar at all; onCreateOptionsMenu also withholds menu_chat
        // for the same name.
        if (toChatUsername.equals("kechengxiaoxi"))
            inputMenu.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 7 is checked first and closes the host with RESULT_OK whatever the request
        // was, before any RESULT_OK handling.
        if (resultCode == 7) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if (resultCode == Activity.RESULT_OK) {
            // Request 21 is the ClassInfoActivity launched from the options menu; the list is
            // refreshed on return.
            if (requestCode == 21) {
                messageList.refresh();
            } else if (requestCode == 22) {
                // Request 22 returns class JSON in the "json" extra, which is forwarded unchanged
                // as a class-share message.
                String className = data.getStringExtra("json");
                sendClassMessage(className);
            }
        }
    }

    @Override
    public void onAvatarClick(String username) {
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.delete:
                // Removes the message from the local conversation by id; the refresh then drops
                // its row from the list.
                conversation.removeMessage(contextMenuMessage.getMsgId());
                messageList.refresh();
                break;
            case R.id.copy_text:
                clipboard.setText(((EMTextMessageBody) contextMenuMessage.getBody()).getMessage());
                break;
            default:
                handled = super.onContextItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // contextMenuMessage is set by the superclass. Message types other than text, image and
        // voice add no items here.
        if (contextMenuMessage != null) {
            switch (contextMenuMessage.getType()) {
                case TXT:
                    getActivity().getMenuInflater().inflate(R.menu.menu_text_chat_context, menu);
                    break;
                case IMAGE:
                    getActivity().getMenuInflater().inflate(R.menu.menu_image_chat_context, menu);
                    break;
                case VOICE:
                    getActivity().getMenuInflater().inflate(R.menu.menu_voice_chat_context, menu);
                    break;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The constant is the receiver of equals, so a null toChatUsername still gets the menu
        // instead of throwing.
        if (!"kechengxiaoxi".equals(toChatUsername))
            inflater.inflate(R.menu.menu_chat, menu);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before the view is returned so that onCreateOptionsMenu is called for this
        // fragment.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onEnterToChatDetails() {
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Reports only extend-menu item 4 as handled; every other id returns false.
        return itemId == 4;
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        // Claims no bubble click, whatever the message.
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        // Works because setUpView registered this list view for a context menu;
        // onCreateContextMenu then picks items by message type.
        getActivity().openContextMenu(messageList.getListView());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_update_name) {
            // The chat username is passed as the cluster id, and request 21 brings a refresh on
            // return.
            startActivityForResult(new Intent(getActivity(), ClassInfoActivity.class).putExtra("cluster_id", toChatUsername), 21);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 341 is the microphone request and 342 the camera request. A denial shows a tip, and
            // the superclass still receives the result. An interrupted request delivers empty
            // arrays and counts as cancelled.
            case 341:
                // Only the first result is read, since each request asks for one permission.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    ((BaseActivity) getActivity()).showPermissionTip("麦克风权限，以正常使用语音消息");
                break;

            case 342:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    ((BaseActivity) getActivity()).showPermissionTip("相机权限，以正常使用图片消息");
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        // A new provider is created on each call and holds this fragment only to get its Context
        // for new rows.
        return new ChatRowProvider(this);
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        message.setAttribute("name", displayName);
        message.setAttribute("image_url", avatarUrl);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().setBackgroundResource(R.drawable.theme_bg);
        // The avatar URL is taken for every chat type; only the display name depends on group
        // versus one-to-one.
        avatarUrl = UserPrefs.getUserInfo(getActivity()).getImage_url();
        // group chat
        if (chatType == 2) {
            // The cache key joins the account and the group, for example account "u1" and group
            // "g9" give "u1_g9". ClusterChildCallback saves its contact under the same key.
            final String chatId = CandiesApplication.getInstance().getAccountName() + "_" + toChatUsername;
            EaseUser contact = ChatHelper.getInstance().getUser(chatId);
            if (contact != null)
                displayName = contact.getNick();
            HashMap<String, String> params = new HashMap<>();
            params.put("cluster_id", toChatUsername);
            params.put("parent_id", CandiesApplication.getInstance().getAccountName());
            // The reply overwrites displayName and re-saves the contact, so the cached nick used
            // above is fresh the next time the chat opens.
            ApiEndpoint.CLUSTER_CHILD.execute(params, getActivity(), new ClusterChildCallback(this, chatId)).executeWithMode(3);
        } else {
            displayName = UserPrefs.getUserInfo(getActivity()).getName();
        }
    }

    @Override
    protected void setTitle(String text) {
        // Routed to the host activity's title because the fragment's own title bar is hidden at
        // the end of setUpView.
        getActivity().setTitle(text);
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        // Without this registration, openContextMenu in onMessageBubbleLongClick would show
        // nothing.
        registerForContextMenu(messageList.getListView());
        // group chat
        if (chatType == 2) {
            // Falls back to a fixed group title when the group is not cached; the one-to-one
            // branch below does the same with the cached user's nick.
            NearClass nc = ChatHelper.getInstance().getGroup(toChatUsername);
            if (nc != null)
                setTitle(nc.getName());
            else
                setTitle("群聊");
        } else {
            EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);
            if (user != null)
                setTitle(user.getNick());
            else
                setTitle("一对一");
        }
        hideTitleBar();
    }
}
