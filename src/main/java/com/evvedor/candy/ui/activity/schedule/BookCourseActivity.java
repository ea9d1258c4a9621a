/*
 * Booking form that fills itself from three requests sent in onCreate (course intro, price
 * options, coupon) and from three child screens whose results arrive on request codes 50 (class
 * name), 51 (members) and 52 (lesson time). bookCourse sends nothing until a price row is selected
 * and a time has been chosen, then packs every field into COURSE_BOOK. Its success opens the
 * channel dialog; the payment result returns on request 223 and, on success, posts a
 * ScheduleChange on EventBus and closes with RESULT_OK. The fields members, courseTime and coupon
 * carry the state those steps share.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.Coupon;
import com.evvedor.candy.net.model.CourseIntro;
import com.evvedor.candy.net.model.CoursePrice;
import com.evvedor.candy.net.model.Member;
import com.evvedor.candy.net.model.ScheduleChange;
import com.evvedor.candy.ui.activity.classes.CourseAddMemberActivity;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.ui.widget.LinearLayoutForListView;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.PayResultHelper;
import com.evvedor.candy.util.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * 预约课程: books a course for a child. The user picks a price option (COURSE_PRICE), a class
 * name (typed or from RandomNameActivity), classmates (CourseAddMemberActivity) and the lesson
 * time (CourseTimeActivity); COURSE_BOOK then books it and the payment channel dialog pays the
 * price less the coupon (PayChannelClickListener, result on request 223). Extras: "course_id", "child_id",
 * "type" (int, the schedule type) and "cluster_name".
 */
public class BookCourseActivity extends SwipeBackActivity implements ResultCallback, View.OnClickListener {
    /** 2: the price is per person; otherwise per lesson. */
    int scheduleType;
    TextView priceView;

    private String courseId;
    private String childId;
    private CoursePriceAdapter priceAdapter;
    private TextView courseNameView;
    private TextView couponView;
    private EditText clusterNameInput;
    private TextView membersView;
    private TextView timeView;
    /**
     * Replaced as a whole by each request-51 result; its order sets both the member_ids text and
     * the names shown.
     */
    private ArrayList<Member> members = new ArrayList<>();
    /** The CourseTimeActivity result: freq, date, time, title; null until chosen. */
    private Bundle courseTime;
    /**
     * Set by COURSE_COUPON; while null, no coupon_id is sent and nothing is taken off the price.
     */
    private Coupon coupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_course);
        courseId = getIntent().getStringExtra("course_id");
        childId = getIntent().getStringExtra("child_id");
        // A missing "type" extra gives 0, so the price is treated as per lesson.
        scheduleType = getIntent().getIntExtra("type", 0);
        courseNameView = (TextView) findViewById(R.id.course_name);
        priceView = (TextView) findViewById(R.id.price);
        couponView = (TextView) findViewById(R.id.coupon);
        clusterNameInput = (EditText) findViewById(R.id.cluster_name);
        // Prefills the class name; a missing extra leaves the field empty.
        clusterNameInput.setText(getIntent().getStringExtra("cluster_name"));
        membersView = (TextView) findViewById(R.id.members);
        timeView = (TextView) findViewById(R.id.schedule_time);
        priceAdapter = new CoursePriceAdapter(this, this);
        ((LinearLayoutForListView) findViewById(R.id.price_list)).setAdapter(priceAdapter);
        findViewById(R.id.random_name).setOnClickListener(this);
        findViewById(R.id.add_member).setOnClickListener(this);
        findViewById(R.id.choose_time).setOnClickListener(this);
        findViewById(R.id.book_button).setOnClickListener(this);

        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", courseId);
        ApiEndpoint.COURSE_INTRO.execute(params, this, this).execute();
        // The price and coupon requests each get their own copy of the map, so adding "type" here
        // never changes the map of another request.
        HashMap<String, String> priceParams = new HashMap<>(params);
        priceParams.put("type", String.valueOf(scheduleType));
        ApiEndpoint.COURSE_PRICE.execute(priceParams, this, this).execute();
        ApiEndpoint.COURSE_COUPON.execute(new HashMap<>(params), this, this).execute();
    }

    private CoursePrice getSelectedPrice() {
        // A position below 0 means no row is picked; the null that follows makes bookCourse stop
        // with a toast.
        return priceAdapter.selectedPosition < 0 ? null : priceAdapter.getItem(priceAdapter.selectedPosition);
    }

    private String getMemberIds() {
        // Comma-joins the child ids in list order, e.g. ids 7 and 9 give "7,9"; no members give
        // "".
        StringBuilder ids = new StringBuilder();
        for (Member member : members) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(member.getChild_id());
        }
        return ids.toString();
    }

    private void bookCourse() {
        CoursePrice price = getSelectedPrice();
        if (price == null) {
            showToast("请选择价格");
            return;
        }
        // Checked after the price, so a user who has chosen neither is first asked for the price.
        if (courseTime == null) {
            showToast("请选择上课时间");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", courseId);
        params.put("child_id", childId);
        params.put("type", String.valueOf(scheduleType));
        params.put("price", price.getPrice());
        params.put("cluster_name", clusterNameInput.getText().toString());
        params.put("member_ids", getMemberIds());
        // Keys missing from the time bundle are sent as empty strings instead of being left out.
        params.put("freq", courseTime.getString("freq", ""));
        params.put("date", courseTime.getString("date", ""));
        params.put("time", courseTime.getString("time", ""));
        if (coupon != null) {
            params.put("coupon_id", coupon.getId());
        }
        ApiEndpoint.COURSE_BOOK.execute(params, this, this).execute();
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        switch (v.getId()) {
            case R.id.random_name:
                // The name picker gets an empty cluster_id when opened from this form.
                args.putString("cluster_id", "");
                NavigationUtil.launchActivityForResult(this, RandomNameActivity.class, args, 50);
                break;
            case R.id.add_member:
                args.putString("cluster_id", "");
                args.putString("schedule_id", "");
                NavigationUtil.launchActivityForResult(this, CourseAddMemberActivity.class, args, 51);
                break;
            case R.id.choose_time:
                // CourseTimeFragment sends every extra as a String parameter.
                args.putString("course_id", courseId);
                args.putString("child_id", childId);
                args.putString("schedule_type", String.valueOf(scheduleType));
                NavigationUtil.launchActivityForResult(this, CourseTimeActivity.class, args, 52);
                break;
            case R.id.book_button:
                bookCourse();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 223 is handled before the RESULT_OK and null check below, so a cancelled payment
        // still shows its message.
        if (requestCode == 223) {
            String message = PayResultHelper.getPayResultMessage(requestCode, resultCode, data);
            if (message != null) {
                showToast(message);
            }
            // Only a "success" pay_result closes the form; any other outcome leaves it open for
            // another try.
            if (resultCode == RESULT_OK && "success".equals(data.getStringExtra("pay_result"))) {
                EventBus.getDefault().post(new ScheduleChange());
                setResult(RESULT_OK);
                finish();
            }
            return;
        }
        // The picker results below are ignored when the user cancelled or no data came back.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 50:
                clusterNameInput.setText(data.getStringExtra("cluster_name"));
                break;
            case 51:
                // A null list still clears the current members, so the names line is emptied as
                // well.
                ArrayList<Member> picked = (ArrayList<Member>) data.getSerializableExtra("members");
                members.clear();
                if (picked != null) {
                    members.addAll(picked);
                }
                StringBuilder names = new StringBuilder();
                for (Member member : members) {
                    // Names are joined with "、"; two members A and B show "A、B".
                    names.append(names.length() > 0 ? "、" : "").append(member.getName());
                }
                membersView.setText(names);
                break;
            case 52:
                // The whole extras bundle is kept, so bookCourse later reads freq, date and time
                // from it.
                courseTime = data.getExtras();
                timeView.setText(courseTime.getString("title"));
                break;
        }
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int code, String msg) {
        switch (endpoint) {
            case COURSE_COUPON:
                // No coupon for this course.
                return true;
            default:
                // Every other error returns false and is not handled on this screen.
                return false;
        }
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        switch (endpoint) {
            case COURSE_INTRO:
                CourseIntro intro = ResponseParser.parseModel(result, CourseIntro.class);
                // A null intro leaves both the title and the name line unchanged.
                if (intro != null) {
                    setTitle(intro.getName());
                    courseNameView.setText(intro.getName());
                }
                break;
            case COURSE_PRICE:
                priceAdapter.clear();
                priceAdapter.addAll(ResponseParser.parseList(result, CoursePrice.class));
                break;
            case COURSE_COUPON:
                coupon = ResponseParser.parseModel(result, Coupon.class);
                // Only a parsed coupon shows its title; the coupon line is otherwise left as it
                // was.
                if (coupon != null) {
                    couponView.setText(coupon.getTitle());
                }
                break;
            case COURSE_BOOK:
                // Booked: the price, less the coupon, is paid through the chosen channel.
                int due = Integer.parseInt(getSelectedPrice().getPrice()) - (coupon == null ? 0 : coupon.getSale());
                new AlertDialog.Builder(this)
                        .setTitle("选择支付方式")
                        .setItems(new String[]{"支付宝", "微信支付"},
                                new PayChannelClickListener(this, String.valueOf(Math.max(0, due))))
                        .show();
                break;
            default:
        }
        return true;
    }
}
