package com.evvedor.candy.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.TimeModel;
import com.evvedor.candy.ui.adapter.FilterableAdapter;

/**
 * Adapter for course time slots. Each row reuses a TimeSlotViewHolder stored in the view's tag. A
 * slot is enabled only when enable is 1, and the check state comes from the owner's
 * selectedPositions, which ChoiceClickListener keeps.
 */
class TimeSlotAdapter extends FilterableAdapter<TimeModel> {

    final CourseTimeFragment owner;

    public TimeSlotAdapter(CourseTimeFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A view holder is created only for new views; recycled views keep theirs in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_course_time_item, parent, false);
            TimeSlotViewHolder viewHolder = new TimeSlotViewHolder(this);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            viewHolder.badge = (ImageView) view.findViewById(R.id.image);
            view.setTag(viewHolder);
        }
        TimeSlotViewHolder viewHolder = (TimeSlotViewHolder) view.getTag();
        view.setEnabled(isEnabled(position));
        TimeModel timeModel = getItem(position);
        viewHolder.checkBox.setEnabled(isEnabled(position));
        viewHolder.checkBox.setText(timeModel.getTime());
        // The check state is set on every bind, so a recycled row never keeps another slot's
        // state.
        viewHolder.checkBox.setChecked(owner.selectedPositions.get(position));
        // INVISIBLE rather than GONE keeps the badge's space, so row text stays aligned.
        viewHolder.badge.setVisibility(timeModel.getHot() == 1 || timeModel.getSale() == 1 ? View.VISIBLE : View.INVISIBLE);
        // Hot wins over sale: hot 1 with sale 1 shows the reverse icon, and sale 1 alone shows the
        // vip icon.
        viewHolder.badge.setImageResource(timeModel.getHot() == 1 ? R.drawable.time_reverse_icon : R.drawable.time_vip_icon);
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Besides styling the row, this also tells the list which rows accept clicks.
        return getItem(position).getEnable() == 1;
    }
}
