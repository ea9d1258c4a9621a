/*
 * Lists Score items. Each row shows the score's image with a placeholder, its name, and a
 * LinearLayoutForListView filled from the score's sub-scores. Row views are found once and kept in
 * a ScoreViewHolder as the view tag.
 */
package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.Score;
import com.evvedor.candy.ui.widget.LinearLayoutForListView;

public class ScoreAdapter extends FilterableAdapter<Score> {

    public ScoreAdapter(Context context) {
        super(context);
    }

    private void bindView(Score score,ScoreViewHolder scoreViewHolder) {
        ImageLoader.getInstance().loadPlaceholderImage(score.getImage_url(),scoreViewHolder.image);
        scoreViewHolder.name.setText(score.getName());

        // A new SubScoreAdapter is built on every bind, so a reused row shows only the current
        // score's sub-scores.
        SubScoreAdapter subScoreAdapter = new SubScoreAdapter(inflater.getContext());
        subScoreAdapter.setItems(score.getSub_score());
        scoreViewHolder.subScores.setAdapter(subScoreAdapter);
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated with no parent, so the root's layout parameters from the XML are not
            // applied at inflation.
            view = inflater.inflate(R.layout.adapter_cluster_score,null);
            ScoreViewHolder scoreViewHolder = new ScoreViewHolder(this);
            scoreViewHolder.image = (ImageView) view.findViewById(R.id.avatar);
            scoreViewHolder.name = (TextView) view.findViewById(R.id.name);
            scoreViewHolder.subScores = (LinearLayoutForListView) view.findViewById(R.id.sub_score);
            view.setTag(scoreViewHolder);
        }
        bindView(getItem(i),(ScoreViewHolder)view.getTag());
        return view;
    }
}
