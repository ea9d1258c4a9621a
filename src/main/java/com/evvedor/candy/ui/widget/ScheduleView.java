/*
 * Row view for one schedule entry. It loads an image, shows a weekly day-and-time line, the course
 * name and a name, an optional sale icon, member avatars and a status label. bindSchedule fills
 * every part from one Schedule and reuses the same Calendar and avatar adapter on each call, so
 * the view can be rebound.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.Schedule;
import com.evvedor.candy.ui.adapter.CircleAvatarAdapter;
import com.evvedor.candy.util.ViewUtil;

import java.util.Calendar;

public class ScheduleView extends FrameLayout {

    private ImageView icon;

    private TextView courseNameView;
    private TextView nameView;
    private TextView timeView;
    private TextView statusView;
    private CircleAvatarAdapter memberAdapter;

    private Calendar calendar;
    /**
     * Seven labels in Calendar order: DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY) and the
     * lookup subtracts 1, so index 0 is Sunday.
     */
    String[] weekdays = new String[]{"日","一","二","三","四","五","六"};

    public ScheduleView(Context context) {
        super(context);

        calendar = Calendar.getInstance();

        initViews();
    }

    private void initViews(){

        inflate(getContext(), R.layout.view_schedule, this);

        icon = (ImageView) findViewById(R.id.view_schedule_avatar);

        // The adapter is created once and attached to the horizontal list; each bind only replaces
        // its contents.
        memberAdapter = new CircleAvatarAdapter(getContext());
        HorizontalListView memberListView = (HorizontalListView) findViewById(R.id.view_schedule_members);
        memberListView.setAdapter(memberAdapter);

        courseNameView = (TextView) findViewById(R.id.view_schedule_course);
        nameView = (TextView) findViewById(R.id.view_schedule_teacher_name);
        timeView = (TextView) findViewById(R.id.view_schedule_time);
        statusView = (TextView) findViewById(R.id.view_schedule_status);
    }

    public void bindSchedule(Schedule schedule){
        ImageLoader.getInstance().loadPlaceholderImage(
                schedule.getImage_url(), icon);

        // getDate is treated as seconds and scaled to milliseconds; a non-numeric string throws
        // NumberFormatException.
        calendar.setTimeInMillis(Long.parseLong(schedule.getDate()) * 1000);
        // For a date on a Monday, DAY_OF_WEEK is 2, giving index 1, and that label is followed by
        // the schedule's time string.
        timeView.setText(String.format("每周%s %s",
                weekdays[calendar.get(Calendar.DAY_OF_WEEK)-1],
                schedule.getTime()));
        courseNameView.setText(schedule.getCourse_name());
        nameView.setText(schedule.getName());

        // Only sale value 1 adds the icon on the left; any other value clears it, so a rebound
        // view does not keep an earlier icon.
        if (schedule.getSale() == 1){
            Drawable drawable = ViewUtil.loadDrawable(getContext(), R.drawable.ic_sale);
            courseNameView.setCompoundDrawables(drawable, null, null, null);
        }
        else
            courseNameView.setCompoundDrawables(null, null, null, null);

        // Cleared before addAll so avatars from the previous bind do not remain.
        memberAdapter.clear();
        memberAdapter.addAll(schedule.getMember());

        // Only statuses 1 and 2 set a colour and a label; any other value leaves whatever the view
        // showed before.
        switch (schedule.getStatus()){
            case 1:
                statusView.setTextColor(Color.parseColor("#a3b0b8"));
                statusView.setText("已满员");
                break;

            case 2:
                statusView.setTextColor(Color.parseColor("#ffa852"));
                statusView.setText("拼课中");
                break;
        }

    }

}
