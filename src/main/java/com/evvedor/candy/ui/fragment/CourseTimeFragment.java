/*
 * Lets the user pick a lesson date and up to two neighbouring time slots, then packs the choice
 * into a result Bundle. The dates reply fills the date list and clicks its first entry, which
 * loads that date's times through DateItemClickListener and onDateSelected. Taps on the grid reach
 * toggleSlot through TimeSlotClickListener. The shared selectedPositions then drives the grid's
 * redraw, the activity's confirm button and buildResultBundle.
 */
package com.evvedor.candy.ui.fragment;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.TimeModel;
import com.evvedor.candy.ui.activity.schedule.CourseTimeActivity;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.ui.widget.HorizontalListView;
import com.evvedor.candy.util.ResponseParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CourseTimeFragment extends BaseFragment implements ResultCallback {

    private GridView timeGrid;
    private TextView hintText;
    private HorizontalListView dateList;
    TimeSlotAdapter timeAdapter;

    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private ArrayAdapter<String> dateAdapter;
    private int selectedDateIndex = -1;
    /**
     * Grid positions of the chosen slots, at most two. SparseBooleanArray keeps its keys in
     * ascending order, so the joined times run from the lowest position first.
     */
    SparseBooleanArray selectedPositions = new SparseBooleanArray(2);

    void toggleSlot(int position) {
        if (selectedPositions.get(position)) {
            selectedPositions.delete(position);
            timeAdapter.notifyDataSetChanged();
        } else {
            // A third pick is not added. The tapped position goes to the dialog's
            // ChoiceClickListener instead.
            if (selectedPositions.size() == 2) {
                ((BaseActivity) getContext()).showConfirmDialog("只能选择连续两个时段，是否更换时段", new ChoiceClickListener(this, position));
                return;
            }
            // A second pick that is not next to the first, or is more than an hour from it,
            // replaces the first. For example, with slot 2 chosen, tapping slot 5 leaves only slot
            // 5.
            if (selectedPositions.size() == 1 && !isWithinOneHour(position))
                selectedPositions.clear();
            selectedPositions.put(position, true);
            timeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_time_slot, container, false);
    }

    private void loadTeacherDates() {
        HashMap<String, String> datesParams = new HashMap<>();
        Bundle bundle = getArguments();
        // Every argument is read as a string and sent as a request parameter.
        for (String argsKey : getArguments().keySet()) {
            datesParams.put(argsKey, bundle.getString(argsKey));
        }
        ApiEndpoint.TEACHER_DATE.execute(datesParams, getContext(), this).executeWithMode(1);
    }

    private void loadTeacherTimes(String date) {
        // Changing the date drops the old selection and slots before the new ones arrive, and the
        // confirm button follows the grid's cleared checks.
        selectedPositions.clear();
        timeAdapter.clear();
        timeGrid.clearChoices();
        hintText.setVisibility(View.INVISIBLE);
        ((CourseTimeActivity) getActivity()).setConfirmEnabled(timeGrid.getCheckedItemCount() > 0);
        HashMap<String, String> timeParams = new HashMap<>();
        Bundle bundle = getArguments();
        for (String argsKey : getArguments().keySet()) {
            timeParams.put(argsKey, bundle.getString(argsKey));
        }
        timeParams.put("date", date);

        ApiEndpoint.TEACHER_TIME.execute(timeParams, getContext(), this).execute();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hintText = (TextView) view.findViewById(R.id.text_hint);
        dateList = (HorizontalListView) view.findViewById(R.id.list_dates);
        dateList.setOnItemClickListener(new DateItemClickListener(this));
        timeGrid = (GridView) view.findViewById(R.id.grid_time);
        timeAdapter = new TimeSlotAdapter(this, getContext());
        timeGrid.setAdapter(timeAdapter);
        timeGrid.setOnItemClickListener(new TimeSlotClickListener(this));

        loadTeacherDates();
    }

    protected void onDateSelected(int position) {
        // Clicking the date that is already selected sends no new request. The index starts at -1,
        // so the first click always loads.
        if (selectedDateIndex == position)
            return;

        selectedDateIndex = position;
        // The date adapter must also implement DateLabelProvider, which supplies the raw timestamp
        // sent as the date parameter.
        loadTeacherTimes(((DateLabelProvider) dateAdapter).getRawTimestamp(position));
    }

    protected void setDateAdapter(ArrayAdapter<String> dateAdapter) {
        this.dateAdapter = dateAdapter;
        dateList.setAdapter(this.dateAdapter);
        if (this.dateAdapter.getCount() > 0) {
            dateList.setCheckedIndex(0);
        }
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        switch (endpoint) {
            case TEACHER_DATE:
                setDateAdapter(new DateListAdapter(this, getContext()));
                dateAdapter.addAll(ResponseParser.parseList(result, String.class));
                if (dateAdapter.getCount() > 0)
                    dateList.performItemClick(null, 0, 0L);
                break;
            case TEACHER_TIME:
                timeAdapter.clear();
                TimeModel[] timeList = ResponseParser.parseList(result, TimeModel.class);
                timeAdapter.addAll(timeList);
                // The hint that was hidden while loading is shown again once the times are in.
                hintText.setVisibility(View.VISIBLE);
                break;
        }
        return false;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int errorCode, String extraData) {
        return false;
    }

    private boolean isWithinOneHour(int position) {
        boolean withinOneHour = false;
        int firstSelectedSlot = selectedPositions.keyAt(0);
        // Only neighbouring grid positions qualify, and their HH:mm times must then be at most
        // 3,600,000 ms apart. So 09:00 and 10:00 pass, but 09:00 and 10:30 (5,400,000 ms) do not.
        // A time that cannot be parsed counts as outside the hour.
        if (Math.abs(firstSelectedSlot - position) <= 1) {
            Date timeA;
            try {
                timeA = timeFormat.parse(timeAdapter.getItem(firstSelectedSlot).getTime());
                Date timeB = timeFormat.parse(timeAdapter.getItem(position).getTime());
                withinOneHour = Math.abs(timeA.getTime() - timeB.getTime()) < 3600001L;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return withinOneHour;
    }

    private String buildTimeString() {
        StringBuilder assembledTime = new StringBuilder();
        for (int i = 0; i < selectedPositions.size(); i++) {
            assembledTime.append(timeAdapter.getItem(selectedPositions.keyAt(i)).getTime()).append(",");
        }
        // Drops the trailing comma, so slots at 09:00 and 10:00 give "09:00,10:00". With nothing
        // selected the result is empty.
        if (selectedPositions.size() > 0)
            assembledTime.deleteCharAt(assembledTime.length() - 1);
        return assembledTime.toString();
    }

    private String buildTitle() {
        StringBuilder assembledTitle = new StringBuilder();
        String date = ((DateLabelProvider) dateAdapter).getLongLabel(dateList.getCheckedIndex());
        // Schedule type "2" puts the full date label and a separator before the times. Any other
        // type uses a fixed prefix and the last two characters of the label.
        if ("2".equals(getArguments().getString("schedule_type"))) {
            assembledTitle.append(date).append("，");
        } else {
            assembledTitle.append("每").append(date.substring(date.length() - 2));
        }
        assembledTitle.append(buildTimeString());

        return assembledTitle.toString();
    }

    public Bundle buildResultBundle() {
        Bundle result = new Bundle();
        // freq is passed on from the arguments unchanged. time is the comma-joined slot list, and
        // title adds the date label to it.
        result.putString("freq", getArguments().getString("freq"));
        result.putString("date", ((DateLabelProvider) dateAdapter).getRawTimestamp(dateList.getCheckedIndex()));
        result.putString("time", buildTimeString());
        result.putString("title", buildTitle());
        return result;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the confirm button reflects whether any slot is still
        // selected.
        if (!hidden)
            ((CourseTimeActivity) getActivity()).setConfirmEnabled(selectedPositions.size() > 0);
    }
}
