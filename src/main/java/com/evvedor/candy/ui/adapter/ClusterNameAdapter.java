/*
 * Lists ClusterName items as cards. A new row inflates adapter_cluster_card, looks up its icon and
 * name views once and stores them in a ClusterViewHolder as the view tag. Every call then binds
 * the item through bindView, which loads the image with a placeholder and sets the name.
 */
package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.ClusterName;

public class ClusterNameAdapter extends FilterableAdapter<ClusterName> {

    public ClusterNameAdapter(Context context) {
        super(context);
    }

    private void bindView(ClusterName name, ClusterViewHolder v) {
        ImageLoader.getInstance().loadPlaceholderImage(name.getImage_url(),v.image);
        v.nameText.setText(name.getName());
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_cluster_card,viewGroup,false);
            ClusterViewHolder clusterViewHolder = new ClusterViewHolder(this);
            clusterViewHolder.image = (ImageView) view.findViewById(R.id.icon);
            clusterViewHolder.nameText = (TextView) view.findViewById(R.id.cluster_name);
            view.setTag(clusterViewHolder);
        }
        // Reused rows take their holder from the tag set at creation, so no view lookup repeats.
        bindView(getItem(i),(ClusterViewHolder)view.getTag());
        return view;
    }
}
