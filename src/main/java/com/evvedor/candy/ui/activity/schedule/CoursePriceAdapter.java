/*
 * Builds the rows of a single-choice price list for BookCourseActivity. Each row shows an option's
 * title, a price per person when scheduleType is 2 or per lesson hour otherwise, one avatar icon
 * for each unit of getNum, and a check box. Rows are recycled through a CoursePriceViewHolder kept
 * in the view's tag. Each new row gets a CoursePriceItemClickListener, which writes the choice
 * back into selectedPosition and selectedCheckBox. getView reads those same two fields when it
 * binds a row.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.CoursePrice;
import com.evvedor.candy.ui.adapter.FilterableAdapter;
import com.evvedor.candy.util.ViewUtil;

class CoursePriceAdapter extends FilterableAdapter<CoursePrice> {

    final BookCourseActivity activity;

    public CoursePriceAdapter(BookCourseActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Makes one 25dp square avatar icon with a 10dp left margin, converted to pixels for the
     * current screen density.
     */
    private View createIconView() {
        ImageView iconView = new ImageView(inflater.getContext());
        int sideLength = (int) ViewUtil.dpToPx(inflater.getContext(), 25);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sideLength, sideLength);
        params.leftMargin = (int) ViewUtil.dpToPx(inflater.getContext(), 10);
        iconView.setLayoutParams(params);
        iconView.setImageResource(R.drawable.icon_avatar);
        return iconView;
    }

    /**
     * -1 means no option is chosen yet. Only the click listener sets the position; getView keeps
     * the box of the row that shows it.
     */
    int selectedPosition = -1;
    /**
     * Holds the box last known to show the chosen item, so the click listener can uncheck it when
     * another row is picked; it is null until a choice is made or bound.
     */
    CheckBox selectedCheckBox = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoursePriceViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_course_price, parent, false);
            holder = new CoursePriceViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.text_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.course_price);
            holder.iconContainer = (LinearLayout) convertView.findViewById(R.id.layout_member_list);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_selected);
            convertView.setTag(holder);
            convertView.setOnClickListener(new CoursePriceItemClickListener(this));
        } else {
            holder = (CoursePriceViewHolder) convertView.getTag();
        }
        // Rewritten on every bind so a recycled row reports the item it shows now, not the one it
        // was made for. Its box shows whether that item is the chosen one.
        holder.position = position;
        holder.checkBox.setChecked(position == selectedPosition);
        if (position == selectedPosition) {
            selectedCheckBox = holder.checkBox;
        }

        // update views
        if (activity.scheduleType == 2)
            holder.priceView.setText(String.format("￥%s/人", getItem(position).getPrice()));
        else
            holder.priceView.setText(String.format("￥%s/课时", getItem(position).getPrice()));
        holder.titleView.setText(getItem(position).getTitle());
        // A recycled row still holds the icons of its previous item, so they are removed before
        // adding getNum new ones; a count of 0 or less leaves the row without icons.
        holder.iconContainer.removeAllViewsInLayout();
        for (int i = 0; i < getItem(position).getNum(); i++) {
            holder.iconContainer.addView(createIconView());
        }

        return convertView;
    }
}
