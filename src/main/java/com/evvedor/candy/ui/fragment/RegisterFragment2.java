/*
 * Second registration step: collects the parent name, relation, map address, building and an
 * optional avatar. It writes them into the hosting RegisterActivity's register parameters, then
 * moves on to RegisterFragment. Text watchers and dialog listeners call refreshSubmitState to set
 * the menu icon state on the host BaseActivity. The next menu item and the submit button both run
 * validateForm and, when it passes, replace this fragment in the "mobile" tab. Map results
 * (request 20) and image results (request 2000) come back through onActivityResult, and the view
 * is cached in rootView and returned again when onCreateView runs another time.
 */
package com.evvedor.candy.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.ui.activity.MapActivity;
import com.evvedor.candy.ui.activity.login.RegisterActivity;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.ui.widget.AlertDialogBuilder;
import com.evvedor.candy.util.ImagePicker;
import com.evvedor.candy.util.NavigationUtil;

import java.util.HashMap;

public class RegisterFragment2 extends BaseFragment implements View.OnClickListener {

    private TextView addressView;
    private TextView buildingView;
    private TextView parentNameView;
    /**
     * Package-private so that RelationChoiceListener can set its text and tag.
     */
    TextView relationView;
    /**
     * Package-private for PhotoSourceListener. It is created and restored only on the first
     * onCreateView.
     */
    ImagePicker imageHelper;
    private ImageView avatarView;
    private Bitmap avatarBitmap;
    /**
     * Filled from the map result. The coordinates stay 0 and street stays null until a location is
     * picked.
     */
    private double latitude;
    private double longitude;
    private String street;
    private View rootView;

    /**
     * Only afterTextChanged does work. It watches the name and building fields; the address and
     * relation fields are set in code, and those code paths call refreshSubmitState themselves.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshSubmitState();
        }
    };

    public RegisterFragment2() {
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.next, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The next item returns true whether or not validation passes. A failed check only shows a
        // toast and stays on this step.
        if (item.getItemId() == R.id.action_next) {
            if (validateForm()) {
                NavigationUtil.replaceFragmentInTab(getFragmentManager(), new RegisterFragment(), "mobile");
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The icon is enabled only when the name, relation, building and address are all non-empty;
     * the avatar is not required. The cast requires the host to be a BaseActivity.
     */
    final void refreshSubmitState() {
        ((BaseActivity) getActivity()).setMenuIconState(!getParentName().isEmpty() && !TextUtils.isEmpty(relationView.getText()) && !TextUtils.isEmpty(buildingView.getText()) && !TextUtils.isEmpty(addressView.getText()));
    }

    private String getParentName() {
        return parentNameView.getText().toString();
    }

    private boolean validateForm() {
        // The avatar is handed to RegisterActivity before the checks, so a picked avatar is passed
        // on even when validation then fails.
        if (avatarBitmap != null)
            ((RegisterActivity) getActivity()).setAvatar(avatarBitmap);
        // The checks stop at the first empty field and show a toast for it. The address and
        // building checks use the same message.
        if (TextUtils.isEmpty(getParentName())) {
            showToast(getString(R.string.parent_name_hint));
            return false;
        }
        if (TextUtils.isEmpty(relationView.getText())) {
            showToast(getString(R.string.choose_relation));
            return false;
        }
        if (TextUtils.isEmpty(addressView.getText())) {
            showToast("请填写家庭地址");
            return false;
        }
        if (TextUtils.isEmpty(buildingView.getText())) {
            showToast("请填写家庭地址");
            return false;
        }
        // On success the values go into the activity's own parameter map, replacing earlier values
        // under the same keys.
        HashMap<String, String> params = ((RegisterActivity) getActivity()).getRegisterParams();
        params.put("parent_name", getParentName());
        // The relation is sent as its tag, which RelationChoiceListener sets to the option index
        // plus one; the second option gives "2". With no relation chosen, the empty-relation check
        // above has already returned false.
        params.put("parent_profile", String.valueOf(relationView.getTag()));
        params.put("address", addressView.getText().toString());
        params.put("building", buildingView.getText().toString());
        params.put("street", street);
        // Sent as String.valueOf, so an unset location gives "0.0".
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image helper sees every result first. After that, request 2000 loads the avatar
        // bitmap and request 20 takes the map location, each only on RESULT_OK.
        imageHelper.handleActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
            avatarBitmap = imageHelper.loadResultBitmap(data);
            avatarView.setImageBitmap(avatarBitmap);
            refreshSubmitState();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 20) {
            // Each coordinate defaults to 0 when its extra is missing.
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            street = data.getStringExtra("street");
            addressView.setText(data.getStringExtra("address"));
            refreshSubmitState();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                if (validateForm()) {
                    NavigationUtil.replaceFragmentInTab(getFragmentManager(), new RegisterFragment(), "mobile");
                }
                break;
            case R.id.location:
                NavigationUtil.launchFragmentActivityForResult(this, MapActivity.class, null, 20);
                break;
            case R.id.parent_avatar:
                new AlertDialogBuilder(getActivity())
                        .setTitle("添加头像")
                        .setRightButton(R.string.cancel, null)
                        .setItems(new String[]{"相册", "拍照"}, new PhotoSourceListener(this))
                        .show();
                break;
            case R.id.relation:
                String[] relationOptions = new String[]{"爸爸", "妈妈", "其他"};
                new AlertDialogBuilder(getActivity())
                        .setTitle("请选择您的身份")
                        .setRightButton(R.string.cancel, null)
                        .setItems(relationOptions, new RelationChoiceListener(this, relationOptions))
                        .show();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Returning the cached view keeps what the user entered when the view is recreated.
        // setHasOptionsMenu still runs each time, but the image helper is created and restored
        // only on the first inflation.
        if (rootView != null) {
            return rootView;
        }
        imageHelper = new ImagePicker(this);
        imageHelper.restoreState(savedInstanceState);
        return inflater.inflate(R.layout.fragment_register2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        addressView = (TextView) view.findViewById(R.id.address);
        buildingView = (TextView) view.findViewById(R.id.building);
        avatarView = (ImageView) view.findViewById(R.id.parent_avatar);
        parentNameView = (TextView) view.findViewById(R.id.parent_name);
        relationView = (TextView) view.findViewById(R.id.relation);
        parentNameView.setOnEditorActionListener(new RelationEditorActionListener(this));
        // The click listener for the location row is set through rootView, which was assigned just
        // above.
        this.rootView.findViewById(R.id.location).setOnClickListener(this);

        parentNameView.addTextChangedListener(textWatcher);
        buildingView.addTextChangedListener(textWatcher);
        avatarView.setOnClickListener(this);
        relationView.setOnClickListener(this);

        // The first refresh sets the icon for the empty form.
        refreshSubmitState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded so that the image picker can go on with the pick or
        // capture it requested.
        imageHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The picker's state is saved into the same bundle that restoreState reads in
        // onCreateView.
        imageHelper.saveState(outState);
    }

}
