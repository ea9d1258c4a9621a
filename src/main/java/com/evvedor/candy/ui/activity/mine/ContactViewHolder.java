package com.evvedor.candy.ui.activity.mine;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * The views of one contact row, kept as the row's tag.
 */
class ContactViewHolder {

    TextView nameView;
    TextView phoneView;
    CheckBox checkBox;
}
