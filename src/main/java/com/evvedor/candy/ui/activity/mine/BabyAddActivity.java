/*
 * Collects a baby's name, gender and birthday on one screen and posts them to the BABY_ADD
 * endpoint, finishing with RESULT_OK once the server reports success. Separate listener classes
 * write back into genderView and birthdayView, which is why those fields are package-visible. The
 * chosen gender is kept in genderView's tag, not in its text. The save button and the done menu
 * item both run the same submit.
 */
package com.evvedor.candy.ui.activity.mine;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.ui.widget.AlertDialogBuilder;
import com.evvedor.candy.util.Colors;
import com.pickerview.a_2;
import com.pickerview.c_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BabyAddActivity extends SwipeBackActivity implements View.OnClickListener, ResultCallback {

    private EditText nameInput;
    private a_2 datePicker;

    /**
     * GenderDialogListener, DatePickListener and EditorActionClickListener write to or click these
     * views. genderView's tag stays null until a gender is picked, and the submit checks rely on
     * that.
     */
    TextView genderView, birthdayView;

    /**
     * Holds two styled labels, built in onCreate and shown as the gender dialog's items. The
     * tapped index plus one becomes the gender tag.
     */
    private SpannableStringBuilder[] genderLabels = new SpannableStringBuilder[2];

    /**
     * Produces a four-digit year, month and day joined by dashes, so 5 March 2020 becomes
     * 2020-03-05. submit later sends this text unchanged as birthday.
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * Turns the menu icon on only when the name is non-empty, the gender tag is non-null and the
     * birthday text is non-empty. DatePickListener calls this after each pick.
     */
    final void updateSubmitState() {
        setMenuIconState(nameInput.getText().length() > 0 && genderView.getTag() != null && birthdayView.getText().length() > 0);
    }

    private String getName() {
        return nameInput.getText().toString();
    }

    /**
     * Send data to server side method
     *
     * @return boolean
     */
    private boolean submit() {
        // Returns true only when a request was started, not when the server accepted it. The
        // outcome arrives later in onSuccess or onError.
        boolean success = false;

        // The checks run in the order name, gender, birthday, and only the first missing field is
        // reported.
        if (TextUtils.isEmpty(getName())) {
            showToast(getString(R.string.text_baby_name_empty));
        } else if (genderView.getTag() == null) {
            showToast(getString(R.string.text_baby_gender_blank));
        } else if (TextUtils.isEmpty(birthdayView.getText())) {
            showToast(getString(R.string.text_baby_birthday_blank));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("name", getName());
            // The tag is the dialog index plus one, so the second label gives 2 and is sent as the
            // string "2".
            params.put("sex", String.valueOf(genderView.getTag()));
            params.put("birthday", String.valueOf(birthdayView.getText()));
            ApiEndpoint.BABY_ADD.execute(params, this, this).execute();
            success = true;
        }

        return success;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int errno, String errmsg) {
        // On failure the form stays open with its inputs intact, so the user can submit again.
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object response) {

        switch (endpoint) {

            case BABY_ADD:
                // Reports success to the caller with RESULT_OK and no data intent, then closes the
                // form.
                setResult(RESULT_OK);
                finish();
                break;
        }

        return false;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.text_child_gender:
                // Once an item is tapped, GenderDialogListener sets the gender text and tag and
                // then clicks birthdayView, so choosing a gender leads straight into the birthday
                // step.
                new AlertDialogBuilder(this).setTitle("请选择宝宝性别")
                        .setRightButton(R.string.ALERT_BTN_CANCEL, null)
                        .setItems(genderLabels, new GenderDialogListener(this)).show();
                break;
            case R.id.text_child_birthday:
                datePicker.getWindow().setWindowAnimations(R.style.PickerViewAnim);
                datePicker.a(new Date());
                break;
            case R.id.button_save:
                // The return value is ignored because submit has already shown a toast for any
                // missing field.
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_childadd);

        birthdayView = (TextView) findViewById(R.id.text_child_birthday);

        nameInput = (EditText) findViewById(R.id.input_child_name);
        genderView = (TextView) findViewById(R.id.text_child_gender);
        genderView.setOnClickListener(this);

        // gender choices, each with an icon and a colored label
        SpannableStringBuilder ssb = new SpannableStringBuilder("男 男宝宝");
        // Each label has an icon over index 0 and colour over indices 1 to 5. The string is five
        // characters long, so the colour covers the space and the three characters after it.
        ssb.setSpan(new ImageSpan(this, R.drawable.ther_male_blue), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Colors.BLUE), 1, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        genderLabels[0] = ssb;

        ssb = new SpannableStringBuilder("女 女宝宝");
        ssb.setSpan(new ImageSpan(this, R.drawable.ther_female_red), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Colors.PINK), 1, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        genderLabels[1] = ssb;

        // A keyboard action on the name field clicks birthdayView through
        // EditorActionClickListener.
        nameInput.setOnEditorActionListener(new EditorActionClickListener(this));
        nameInput.addTextChangedListener(new NameTextWatcher(this));

        birthdayView.setOnClickListener(this);
        findViewById(R.id.button_save).setOnClickListener(this);

        // datePicker is built once in year-month-day mode using the PickerViewTextSize dimension.
        // DatePickListener is handed to it so that a picked date fills birthdayView.
        datePicker = new a_2(this, c_2.YEAR_MONTH_DAY, getResources()
                .getDimensionPixelSize(R.dimen.PickerViewTextSize));
        datePicker.a(new DatePickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_intro, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The done item runs the same submit as the save button and consumes the event even when
        // validation fails.
        if (item.getItemId() == R.id.action_navi_done) {
            submit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
