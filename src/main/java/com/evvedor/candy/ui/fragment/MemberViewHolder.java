/*
 * Caches the views of one member row together with per-row flags. MemberAdapter creates one holder
 * for each inflated row and resets both flags on every bind.
 */
package com.evvedor.candy.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

public class MemberViewHolder {
    final MemberAdapter adapter;
    ImageView avatar;
    TextView nameView;
    ImageView badge;

    public boolean selected;
    public boolean expanded;

    protected MemberViewHolder(MemberAdapter adapter) {
        this.adapter = adapter;
    }

}
