/*
 * Holds one cluster card's icon and name views, stored as the row tag, plus the ClusterNameAdapter
 * that made it.
 */
package com.evvedor.candy.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ClusterViewHolder {
    final ClusterNameAdapter owner;
    ImageView image;
    TextView nameText;

    protected ClusterViewHolder(ClusterNameAdapter adapter) {
        owner = adapter;
    }
}
