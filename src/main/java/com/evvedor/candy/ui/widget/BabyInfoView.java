/*
 * Shows one child's age, name and sex in an inflated card and lets the user edit each of them.
 * onClick routes the edit buttons: the name goes to the hosting activity, and the sex goes to a
 * dialog. The birthday goes to a reusable DatePickerView. The sex and birthday pickers report
 * through SexSelectListener and DateSelectListener, and both call updateChild. updateChild sends
 * only the changed fields to the BABY_UPDATE endpoint, and BabyUpdateCallback writes the reply
 * back into child and calls setChild to redraw. setChild must have received a non-null child
 * before any edit, because updateChild and onClick read it directly.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.model.BabyInfo;
import com.evvedor.candy.ui.activity.mine.ActivityChildActivity;
import com.evvedor.candy.util.Colors;
import com.pickerview.DatePickerView;
import com.pickerview.PickerType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class BabyInfoView extends FrameLayout implements View.OnClickListener {
    private TextView sexView;
    private TextView nameView;
    private TextView ageView;
    /**
     * Dialog choices. Index 0 is the blue entry with the boy icon and index 1 the pink entry with
     * the girl icon. SexSelectListener turns index i into sex code i + 1, which matches setChild
     * showing maleLabel for sex 1.
     */
    private CharSequence[] sexLabels = new CharSequence[2];
    private SpannableStringBuilder maleLabel = new SpannableStringBuilder("\u7537");
    private SpannableStringBuilder femaleLabel = new SpannableStringBuilder("\u5973");

    BabyInfo child;
    private DatePickerView datePicker;

    public BabyInfoView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Formats as a four-digit year, month and day joined by hyphens. onClick parses stored
     * birthdays with the same pattern, so the two patterns must stay in step.
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private void initViews() {
        inflate(getContext(), R.layout.include_baby_info, this);

        // The ImageSpan covers only the first character, so the icon replaces it on screen. The
        // color span starts at index 1 and tints the rest, and the exclusive-inclusive flag lets
        // it also cover text appended at its end.
        SpannableStringBuilder male = new SpannableStringBuilder("\u7537 \u7537\u5b9d\u5b9d");
        male.setSpan(new ImageSpan(getContext(), R.mipmap.ic_boy), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        male.setSpan(new ForegroundColorSpan(Colors.BLUE), 1, male.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sexLabels[0] = male;

        SpannableStringBuilder female = new SpannableStringBuilder("\u5973 \u5973\u5b9d\u5b9d");
        female.setSpan(new ImageSpan(getContext(), R.mipmap.ic_girl), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        female.setSpan(new ForegroundColorSpan(Colors.PINK), 1, female.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sexLabels[1] = female;

        // These single-character labels get the icon over their only character and no color.
        maleLabel.setSpan(new ImageSpan(getContext(), R.mipmap.ic_boy), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        femaleLabel.setSpan(new ImageSpan(getContext(), R.mipmap.ic_girl), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        findViewById(R.id.btn_edit_name).setOnClickListener(this);
        findViewById(R.id.btn_edit_sex).setOnClickListener(this);
        findViewById(R.id.btn_edit_birthday).setOnClickListener(this);

        nameView = (TextView) findViewById(R.id.tv_name);
        sexView = (TextView) findViewById(R.id.tv_sex);
        ageView = (TextView) findViewById(R.id.tv_age);

        // Built once here and reused by every birthday edit; picked dates come back through
        // DateSelectListener.
        datePicker = new DatePickerView(getContext(), PickerType.YEAR_MONTH_DAY, getResources().getDimensionPixelSize(R.dimen.date_picker_line_space));
        datePicker.setOnDateSelectListener(new DateSelectListener(this));
    }

    /**
     * Null or empty arguments are left out of the request, so callers pass null for fields they
     * are not changing. child_id is always sent, which needs child to be set.
     */
    public void updateChild(String name, String sex, String birthday) {
        HashMap<String, String> params = new HashMap<>();
        params.put("child_id", child.getChild_id());
        if (!TextUtils.isEmpty(sex)) {
            params.put("sex", sex);
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        // The shown values only change when BabyUpdateCallback handles the server's reply; nothing
        // is updated on screen before that.
        ApiEndpoint.BABY_UPDATE.execute(params, getContext(), new BabyUpdateCallback(this)).executeWithMode(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit_name:
                ((ActivityChildActivity) getContext()).editName(this, child.getName());
                break;
            case R.id.btn_edit_sex:
                new AlertDialogBuilder(getContext())
                        .setTitle("请选择宝宝性别")
                        .setRightButton(R.string.cancel, null)
                        .setItems(sexLabels, new SexSelectListener(this))
                        .show();
                break;
            case R.id.btn_edit_birthday:
                try {
                    // Opens the picker on the stored birthday when it parses as yyyy-MM-dd. A
                    // ParseException falls back to today's date.
                    datePicker.show(new SimpleDateFormat("yyyy-MM-dd").parse(child.getBirthday()));
                } catch (ParseException e) {
                    e.printStackTrace();
                    datePicker.show(new Date());
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null child is stored but leaves the previous texts on screen. Any sex value other than 1
     * shows femaleLabel.
     */
    public void setChild(BabyInfo child) {
        this.child = child;
        if (this.child != null) {
            ageView.setText(this.child.getAge());
            nameView.setText(this.child.getName());
            sexView.setText(this.child.getSex() == 1 ? maleLabel : femaleLabel);
        }

    }
}
