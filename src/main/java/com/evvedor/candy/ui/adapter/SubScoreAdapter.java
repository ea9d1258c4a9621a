/*
 * List adapter over a plain array of sub scores. setItems swaps in the array and notifies the
 * list, and the row count and bound rows read straight from that array.
 */
package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.ScoreSub_score;

/**
 * Sub scores of one Score: a name and its score per row.
 */
public class SubScoreAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Starts as an empty array so getCount returns zero before setItems is ever called.
     */
    private ScoreSub_score[] items = new ScoreSub_score[0];

    public SubScoreAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null array shows no rows.
     */
    public void setItems(ScoreSub_score[] items) {
        this.items = items == null ? new ScoreSub_score[0] : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public ScoreSub_score getItem(int position) {
        // A position outside the array throws; the list only asks for positions 0 to getCount() -
        // 1.
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, so they change whenever the array changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is given; both texts are rewritten on
            // every bind.
            convertView = inflater.inflate(R.layout.sub_score_layout, parent, false);
        }
        ScoreSub_score score = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(score.getName());
        ((TextView) convertView.findViewById(R.id.score)).setText(score.getScore());
        return convertView;
    }
}
