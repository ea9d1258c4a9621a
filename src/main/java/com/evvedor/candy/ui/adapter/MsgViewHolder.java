/*
 * Keeps the title, time and two action buttons of one message row for MsgAdapter's binding and
 * state changes.
 */
package com.evvedor.candy.ui.adapter;

import android.widget.Button;
import android.widget.TextView;

public class MsgViewHolder {

    final MsgAdapter adapter;

    TextView title;
    TextView time;
    Button agreeButton;
    Button rejectButton;

    protected MsgViewHolder(MsgAdapter adapter) {
        this.adapter = adapter;
    }
}
