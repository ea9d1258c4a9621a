/*
 * Collects a child's name, gender and birthday during registration and, once all three are set,
 * stores them in the host RegisterActivity's registration parameters before replacing this screen
 * with RegisterFragment2. onViewCreated finds the views, attaches the listeners and builds the two
 * styled gender choices. The gender choice is read from genderView's tag and the birthday from
 * birthdayView's text; both are set by listener classes this fragment hands itself to. The
 * birthday view and the options-menu switcher item both lead to collectChildInfo, which checks the
 * fields and fills the map.
 */
package com.evvedor.candy.ui.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.ui.activity.login.RegisterActivity;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.ui.widget.AlertDialogBuilder;
import com.evvedor.candy.util.Colors;
import com.evvedor.candy.util.NavigationUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class BabyInfoFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Created in onViewCreated, so the birthday click in onClick needs the view to exist first.
     */
    private com.pickerview.a_2 datePicker;
    private EditText            nameInput;
    private View                rootView;
    TextView genderView;
    TextView birthdayView;
    /**
     * Holds exactly two entries, filled in onViewCreated: index 0 is the male item and index 1 the
     * female item.
     */
    CharSequence[] genderItems = new CharSequence[2];

    /**
     * Created with the fragment and attached to nameInput in onViewCreated.
     */
    TextWatcher nameWatcher = new NameTextWatcher(this);

    /**
     * Formats a date as four-digit year, two-digit month and two-digit day joined by hyphens. A
     * new SimpleDateFormat is built on every call and uses the default locale.
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }


    /**
     * Passes true to setMenuIconState only when the name is non-empty, a gender tag is set and the
     * birthday text is non-empty. It casts the host to BaseActivity and reads views bound in
     * onViewCreated, so it must not run before then.
     */
    final void updateSubmitState() {
        ((BaseActivity) getActivity()).setMenuIconState(!getNameText().isEmpty()
                && genderView.getTag() != null && !TextUtils.isEmpty(birthdayView.getText()));
    }


    private String getNameText() {
        return nameInput.getText().toString();
    }

    /**
     * Checks name, then gender, then birthday, and stops at the first missing one. It shows a
     * toast for that field and returns false. Only when all three pass are the values put into the
     * map from RegisterActivity.getRegisterParams and true returned. The cast means the host must
     * be a RegisterActivity.
     */
    private boolean collectChildInfo() {
        if (TextUtils.isEmpty(getNameText())) {
            showToast(getString(R.string.tips_baby_name_is_empty));
        } else if (genderView.getTag() == null) {
            showToast(getString(R.string.tips_baby_gender_is_empty));
        } else if (TextUtils.isEmpty(birthdayView.getText())) {
            showToast("请选择日期");
        } else {
            HashMap<String, String> parameters = ((RegisterActivity) getActivity()).getRegisterParams();
            parameters.put("children_name", getNameText());
            // The gender is stored as the string form of whatever object was set as genderView's
            // tag.
            parameters.put("children_sex", String.valueOf(genderView.getTag()));
            parameters.put("children_birthday", String.valueOf(birthdayView.getText()));
            return true;
        }
        return false;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.editText_birthday:
                // The window animation is set on every click, just before the call below.
                datePicker.getWindow().setWindowAnimations(R.style.PopupAnimationStyle);//弹出和消失的动画
                datePicker.a(new Date());
                break;
            case R.id.btn_gender:
                // The item listener gets the fragment itself. The right button only cancels,
                // because its listener is null.
                new AlertDialogBuilder(getActivity())
                        .setTitle("请选择宝宝性别").setRightButton(R.string.action_cancel, null)
                        .setItems(genderItems, new OptionClickListener(this)).show();
                break;
            case R.id.btn_next:
                if (collectChildInfo()) {
                    NavigationUtil.replaceFragmentInTab(getFragmentManager(),new RegisterFragment2(),"parent");
                }
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.register_menu, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        // Reuses the view kept from the last onViewCreated, so fields and listeners survive the
        // view being rebuilt. A fresh inflate has no parent, so layout params from the container
        // are not applied.
        return rootView != null ? rootView : inflater.inflate(R.layout.fragment_baby_info, null);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The switcher item acts as the submit action. It returns true even when validation fails,
        // so the event is consumed and only the toast shows.
        if (item.getItemId() == R.id.switcher) {
            if (collectChildInfo()) {
                NavigationUtil.replaceFragmentInTab(getFragmentManager(),new RegisterFragment2(),"parent");
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The guard keeps updateSubmitState from running before onViewCreated has bound the views
        // it reads.
        if (rootView != null) {
            updateSubmitState();
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored so that onCreateView can return this same view later.
        rootView = view;
        genderView = (TextView) view.findViewById(R.id.btn_gender);
        nameInput = (EditText) view.findViewById(R.id.editText_name);
        birthdayView = (TextView) view.findViewById(R.id.editText_birthday);
        nameInput.setOnEditorActionListener(new EditorActionListener(this));
        nameInput.addTextChangedListener(nameWatcher);

        genderView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        datePicker = new com.pickerview.a_2(getActivity(), com.pickerview.c_2.YEAR_MONTH_DAY,
                getResources().getDimensionPixelSize(R.dimen.text_size_normal));
        datePicker.a(new DatePickerListener(this));

        // init items
        SpannableStringBuilder ssb = new SpannableStringBuilder("男 男宝宝");
        // The image replaces character 0 of the label. The colour span from 1 to 5 covers the
        // space and the three-character label after it.
        ssb.setSpan(new ImageSpan(getActivity(), R.drawable.ic_male_big),
                0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Colors.BLUE), 1, 5,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        genderItems[0] = ssb;
        ssb = new SpannableStringBuilder("女 女宝宝");
        ssb.setSpan(new ImageSpan(getActivity(), R.drawable.ic_female_big),
                0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Colors.PINK), 1, 5,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        genderItems[1] = ssb;
    }
}
