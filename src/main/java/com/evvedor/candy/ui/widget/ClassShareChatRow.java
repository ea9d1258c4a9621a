/*
 * Draws a chat message that carries a shared class as a JSON "class" attribute, choosing a sent or
 * received layout by the message's direction. The EaseChatRow base drives the hooks.
 * onFindViewById binds the three views, and onSetUpView fills title, subtitle and avatar from the
 * parsed NearClass, then shows delivery status. For sent messages, status toggles the progress bar
 * and the status icon. For received one-to-one messages, it sends a read acknowledgement.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.NearClass;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;

public class ClassShareChatRow extends EaseChatRow {


    private ImageView avatarView;
    private TextView titleView;
    private TextView subtitleView;

    public ClassShareChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    protected void showStatus() {
        if (this.message.direct() == EMMessage.Direct.SEND) {
            this.setMessageSendCallback();
            // CREATE and FAIL show the status icon, INPROGRESS shows the progress bar, and SUCCESS
            // hides both.
            switch (this.message.status()) {
                case CREATE: {
                    this.progressBar.setVisibility(View.GONE);
                    this.statusView.setVisibility(View.VISIBLE);
                    break;
                }
                case SUCCESS: {
                    this.progressBar.setVisibility(GONE);
                    this.statusView.setVisibility(GONE);
                    break;
                }
                case FAIL: {
                    this.progressBar.setVisibility(View.GONE);
                    this.statusView.setVisibility(View.VISIBLE);
                    break;
                }
                case INPROGRESS: {
                    this.progressBar.setVisibility(View.VISIBLE);
                    this.statusView.setVisibility(View.GONE);
                    break;
                }
                default:
                    break;
            }
        } else if (!this.message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
            try {
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onBubbleClick() {

    }

    @Override
    protected void onFindViewById() {
        avatarView = (ImageView) this.findViewById(R.id.iv_avatar);
        titleView = (TextView) this.findViewById(R.id.tv_name);
        subtitleView = (TextView) this.findViewById(R.id.tv_class_info);
    }

    @Override
    protected void onInflatView() {
        this.inflater.inflate(this.message.direct() == EMMessage.Direct.RECEIVE
                ? R.layout.ease_row_received_class
                : R.layout.ease_row_sent_class
                , this);
    }

    @Override
    protected void onSetUpView() {
        try {
            NearClass nc = new Gson().fromJson(message.getStringAttribute("class"), NearClass.class);
            this.titleView.setText(nc.getName());
            // The subtitle reads as the child age, a comma, then the community; for example, age 3
            // and community Park gives "3 , Park".
            this.subtitleView.setText(String.format("%s , %s", nc.getChild_age(), nc.getCommunity()));
            ImageLoader.getInstance().loadDefaultImage(nc.getImage_url(), avatarView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.showStatus();
    }

    @Override
    protected void onUpdateView() {
        // Refreshes by making the adapter rebind all of its rows.
        this.adapter.notifyDataSetChanged();
    }
}
