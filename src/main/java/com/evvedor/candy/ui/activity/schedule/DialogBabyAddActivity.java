/*
 * Collects a baby's name, gender and birthday on a dialog-styled screen and posts them to the
 * BABY_ADD endpoint. The chosen gender is kept as the tag of genderView and the birthday as the
 * text of birthdayView; both are set by listeners wired up in onCreate. updateSubmitState and
 * submitForm treat those two, plus a non-empty name, as the required fields. A successful BABY_ADD
 * response sets RESULT_OK and closes the screen, while onError does nothing itself and returns
 * false.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class DialogBabyAddActivity extends SwipeBackActivity implements View.OnClickListener, ResultCallback {

    protected Button submitButton;
    protected ImageButton backButton;
    TextView birthdayView;
    private EditText nameInput;
    private a_2 birthdayPicker;
    TextView genderView;
    private TextView titleView;
    /**
     * Index 0 holds the male label and index 1 the female label; this array is the item list of
     * the gender dialog.
     */
    private SpannableStringBuilder[] genderLabels = new SpannableStringBuilder[2];

    /**
     * The pattern gives a four-digit year, two-digit month and two-digit day joined by dashes, and
     * a new formatter is built on each call.
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * Submit is enabled only when all three fields are filled: non-empty name text, a gender tag
     * set, and non-empty birthday text. The method has package access and is final.
     */
    final void updateSubmitState() {
        submitButton.setEnabled(nameInput.getText().length() > 0
                && genderView.getTag() != null
                && birthdayView.getText().length() > 0);
    }

    @Override
    protected void setupContent() {
    }

    @Override
    public void onBackPressed() {
        // finish is called first and the transition is overridden afterwards, so the closing
        // screen slides out to the bottom; the 0 means the screen revealed underneath gets no
        // enter animation.
        finish();
        overridePendingTransition(0, R.anim.exit_to_bottom);
    }

    private String getNameText() {
        return nameInput.getText().toString();
    }

    /**
     * Checks the fields in a fixed order (name, then gender, then birthday) and shows a toast for
     * the first one missing, returning false. The request is sent, and true returned, only when
     * all three are present.
     */
    private boolean submitForm() {
        if (TextUtils.isEmpty(getNameText())) {
            showToast(getString(R.string.create_group_name_hint));
        } else if (genderView.getTag() == null) {
            showToast(getString(R.string.select_gender_hint));
        } else if (TextUtils.isEmpty(birthdayView.getText())) {
            showToast(getString(R.string.select_birthday_hint));
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("name", getNameText());
            // The sex value is the string form of the tag object; a null tag never reaches this
            // point because that case returned earlier with a toast.
            params.put("sex", String.valueOf(genderView.getTag()));
            params.put("birthday", String.valueOf(birthdayView.getText()));

            // This activity is passed as the ResultCallback, so the reply comes back to onSuccess
            // or onError below.
            ApiEndpoint.BABY_ADD
                    .execute(params, this, this).execute();
            return true;
        }
        return false;
    }

    @Override
    public boolean onError(ApiEndpoint api, int code, String message) {
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint api, Object response) {
        // Only BABY_ADD closes the screen, with RESULT_OK and no data intent; any other endpoint
        // is ignored.
        switch (api) {
            case BABY_ADD:
                setResult(RESULT_OK);
                finish();
                break;

            default:
                break;
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                onBackPressed();
                break;

            case R.id.submitButton:
                submitForm();

                break;

            case R.id.genderView:
                // The dialog lists genderLabels, and the tapped index is handled by a
                // BabyGenderClickListener built with this activity.
                AlertDialogBuilder genderAlert = new AlertDialogBuilder(this);
                genderAlert.setTitle("请选择宝宝性别")
                        .setRightButton(R.string.cancel, null)
                        .setItems(genderLabels, new BabyGenderClickListener(this))
                        .show();
                break;

            case R.id.birthdayView:
                birthdayPicker.getWindow().setWindowAnimations(R.style.dialog_animation);
                birthdayPicker.a(new Date());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_baby_add);

        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        submitButton = (Button) findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);
        titleView.setText(getTitle());


        birthdayView = (TextView) findViewById(R.id.birthdayView);
        nameInput = (EditText) findViewById(R.id.groupName);
        genderView = (TextView) findViewById(R.id.genderView);
        genderView.setOnClickListener(this);

        // The string is 5 characters long. The image span covers index 0, replacing the first
        // character with the icon, and the colour span covers indices 1 to 5, which are the space
        // and the three following characters.
        SpannableStringBuilder maleLabel = new SpannableStringBuilder("男 男宝宝");
        maleLabel.setSpan(new ImageSpan(this, R.drawable.ic_male), 0, 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        maleLabel.setSpan(new ForegroundColorSpan(Colors.BLUE), 1, 5,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        genderLabels[0] = maleLabel;
        SpannableStringBuilder femaleLabel = new SpannableStringBuilder("女 女宝宝");
        femaleLabel.setSpan(new ImageSpan(this, R.drawable.ic_female), 0, 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        femaleLabel.setSpan(new ForegroundColorSpan(Colors.PINK), 1, 5,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        genderLabels[1] = femaleLabel;

        nameInput.setOnEditorActionListener(new BabyAddEditorActionListener(this));
        nameInput.addTextChangedListener(new BabyNameWatcher(this));

        birthdayView.setOnClickListener(this);
        // birthdayView only gets its text through the BabyBirthdayPickListener handed to the
        // picker just below; the user never types it.
        birthdayPicker = new a_2(this, c_2.YEAR_MONTH_DAY,
                getResources().getDimensionPixelSize(R.dimen.default_filetr_picker_view_text_margin));
        birthdayPicker.a(new BabyBirthdayPickListener(this));

    }

    /**
     * Writes straight into the custom title view rather than the window title, which requires
     * titleView to have been assigned in onCreate first.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
