/*
 * Shows one editable row per BabyInfo, with birthday and name fields whose hints are numbered by
 * row position. Each row view is bound to a BabyViewHolder that is kept in the view's tag, so
 * recycled views skip inflation and reuse their listeners. The activity reference lets those
 * listeners reach the activity's date picker.
 */
package com.evvedor.candy.ui.activity.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.BabyInfo;
import com.evvedor.candy.ui.adapter.FilterableAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

class BabyAdapter extends FilterableAdapter<BabyInfo> {

    AddBabyActivity activity;

    public BabyAdapter(AddBabyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Uses the same yyyy-MM-dd pattern that BirthdayClickListener parses, so a birthday written
     * here can be read back when the row is tapped again.
     */
    public String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BabyViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_baby_info, parent, false);
            holder = new BabyViewHolder(this, convertView);
        } else {
            // A recycled row already carries its holder, set by the BabyViewHolder constructor.
            holder = (BabyViewHolder) convertView.getTag();
        }

        BabyInfo item = getItem(position);
        // Updated on every bind, because the holder's listeners read this position when the user
        // edits or taps the row.
        holder.position = position;
        // Hints count from 1, so position 0 shows number 1.
        holder.birthdayView.setHint(String.format("宝宝%s生日", position + 1));
        holder.birthdayView.setText(item.getBirthday());
        holder.nameView.setHint(String.format("宝宝%s姓名", position + 1));
        holder.nameView.setText(item.getName());

        return convertView;
    }
}
