/*
 * Draws a plain text chat message with one layout for both directions. It converts the message
 * text through EaseSmileUtils into a Spannable, so smiley markup can render as images. Bubble
 * clicks and updates do nothing.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class TextChatRow extends EaseChatRow {


    private TextView contentView;

    public TextChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onBubbleClick() {

    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) this.findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onInflatView() {
        this.inflater.inflate(R.layout.row_text_message, this);
    }

    @Override
    protected void onSetUpView() {
        // The cast assumes the message body is a text body; any other body type throws
        // ClassCastException.
        final EMTextMessageBody body = (EMTextMessageBody) message.getBody();
        final Spannable span = EaseSmileUtils.getSmiledText(context, body.getMessage());
        // BufferType.SPANNABLE keeps the text's spans attached in the view.
        this.contentView.setText(span, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void onUpdateView() {

    }
}
