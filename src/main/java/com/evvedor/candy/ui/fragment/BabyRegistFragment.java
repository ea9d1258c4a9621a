/*
 * First registration step: collects the child's name, gender and birthday. The next button is
 * enabled only when all three are set. On next, validateInput shows a toast for the first missing
 * field, or writes children_name, children_sex and children_birthday into the RegisterActivity's
 * shared params map. FragmentParentFragment is then added in android.R.id.tabcontent. The host
 * activity must be a RegisterActivity.
 */
package com.evvedor.candy.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.ui.activity.login.RegisterActivity;
import com.evvedor.candy.ui.widget.ButtonCompat;
import com.evvedor.candy.util.NavigationUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class BabyRegistFragment extends BaseFragment implements View.OnClickListener {

    private RadioGroup genderGroup;
    private TextView titleText;
    private EditText nameInput;
    /**
     * Non-empty text here counts as a chosen birthday, and the text itself is sent as the value.
     */
    TextView birthdayText;
    private ButtonCompat submitButton;
    private com.pickerview.g datePicker;
    private View rootView;
    /**
     * Attached to nameInput in onViewCreated.
     */
    TextWatcher textWatcher = new BabyNameWatcher(this);

    public static String formatDate(Date date) {
        // Pattern gives a four-digit year, a two-digit month and a two-digit day joined by
        // hyphens; a new formatter is made on each call.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    final void updateButtonState() {
        // View.NO_ID means no radio button is checked. These are the same three conditions that
        // validateInput checks.
        boolean enable = !getNameText().isEmpty() && genderGroup.getCheckedRadioButtonId() != View.NO_ID && !TextUtils.isEmpty(birthdayText.getText());
        submitButton.setEnabled(enable);
    }

    private String getNameText() {
        return nameInput.getText().toString();
    }

    /**
     * Checks run in the order name, gender, birthday, and only the first failure is shown. Params
     * are written only when all three pass.
     */
    private boolean validateInput() {
        boolean validate = false;
        if (TextUtils.isEmpty(getNameText())) {
            showToast(getString(R.string.valid_baby_name));
        } else if (genderGroup.getCheckedRadioButtonId() == View.NO_ID) {
            showToast(getString(R.string.select_gender));
        } else if (TextUtils.isEmpty(birthdayText.getText())) {
            showToast("请选择日期");
        } else {
            // The map belongs to the activity, so later steps add to the same params.
            HashMap<String, String> params = ((RegisterActivity) getActivity()).getRegisterParams();
            params.put("children_name", getNameText());
            // The value is the tag of the checked radio button turned into a string, so a button
            // without a tag gives "null".
            params.put("children_sex", String.valueOf(genderGroup.findViewById(genderGroup.getCheckedRadioButtonId()).getTag()));
            params.put("children_birthday", String.valueOf(birthdayText.getText()));
            validate = true;
        }
        return validate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_next:
                if (validateInput()) {
                    // The next step is added under the tag "parent".
                    NavigationUtil.addFragment(getFragmentManager(), android.R.id.tabcontent, new FragmentParentFragment(), "parent");
                }
                break;
            case R.id.input_birthday:
                datePicker.getWindow().setWindowAnimations(R.style.DialogScaleInOut);
                datePicker.a(new Date());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view kept by onViewCreated, so earlier input is still there when the view is
        // created again.
        return rootView != null ? rootView : inflater.inflate(R.layout.fragment_baby_input, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for onCreateView to return on later calls.
        rootView = view;
        genderGroup = (RadioGroup) view.findViewById(R.id.input_gender);
        nameInput = (EditText) view.findViewById(R.id.input_name);
        birthdayText = (TextView) view.findViewById(R.id.input_birthday);
        titleText = (TextView) view.findViewById(R.id.section_label);
        submitButton = (ButtonCompat) view.findViewById(R.id.action_next);
        nameInput.setOnEditorActionListener(new BabyEditorActionListener(this));
        nameInput.addTextChangedListener(textWatcher);
        genderGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
        submitButton.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        datePicker = new com.pickerview.g(getActivity(), com.pickerview.i.YEAR_MONTH_DAY, getResources().getDimensionPixelSize(R.dimen.picker_text_size));
        datePicker.a(new BabyDatePickerListener(this));
    }
}
