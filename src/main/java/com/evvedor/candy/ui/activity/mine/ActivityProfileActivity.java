/*
 * Shows the parent's stored profile (avatar, name, relation, address, building and mobile) from
 * UserPrefs, and edits it through other screens. The name goes through ModifyNameActivity (request
 * code 12) and is then sent to UPDATE_PROFILE. The address goes to ActivityAddressActivity (code
 * 31), which is opened without "type" and so updates the profile itself; this screen then only
 * rereads UserPrefs. The avatar goes through ImagePicker and is uploaded as "parent_image" once
 * result code 2000 arrives. Each UPDATE_PROFILE success stores the parsed user and posts it on the
 * EventBus.
 */
package com.evvedor.candy.ui.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.UserInfo;
import com.evvedor.candy.ui.activity.util.ModifyActivity;
import com.evvedor.candy.ui.activity.util.ModifyNameActivity;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.ui.widget.AlertDialogBuilder;
import com.evvedor.candy.util.ImagePicker;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.ResponseParser;
import com.evvedor.candy.util.UserPrefs;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 家长的资料
 */
public class ActivityProfileActivity extends SwipeBackActivity implements View.OnClickListener, ResultCallback {

	ImagePicker imagePicker;
	TextView profileView;
	private TextView nameView;
	private TextView addressView;
	private TextView buildingView;
	private ImageView avatarView;
	private TextView mobileView;
	private UserInfo user;

	/**
	 * Only non-empty arguments go into the request. A name edit calls updateProfile(name, null,
	 * null, null), which sends a map holding just "name".
	 */
	final void updateProfile(String name, String profile, String address, String building) {
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(name)) {
			params.put("name", name);	
		}
		if (!TextUtils.isEmpty(profile)) {
			params.put("profile", profile);
		}
		if (!TextUtils.isEmpty(address)) {
			params.put("address", address);
		}
		if (!TextUtils.isEmpty(building)) {
			params.put("building", building);
		}
		ApiEndpoint.UPDATE_PROFILE.execute(params, this, this).executeWithMode(1);
	}

	/**
	 * Rereads the stored user on every call, so it also shows changes saved by
	 * ActivityAddressActivity.
	 */
	private void refreshViews() {
		user = UserPrefs.getUserInfo(this);
		if (user != null) {
			ImageLoader.getInstance().loadCircleImage(user.getImage_url(), avatarView);
			nameView.setText(user.getName());
			addressView.setText(user.getAddress());
			buildingView.setText(user.getBuilding());
			mobileView.setText(user.getMobile());
			profileView.setText(user.getProfileText());
			String[] relations = new String[] {"粑粑", "麻麻", "其他"};
			// Math.max keeps the tag at least 1. A not-found result, which is negative, becomes 1,
			// and so does index 0.
			int relation = Math.max(1, Arrays.binarySearch(relations, user.getProfileText()));
			// onClick casts this tag to Integer, so the relation row depends on refreshViews
			// having run.
			profileView.setTag(relation);
		}
	}

	@Override
	public boolean onError(ApiEndpoint endpoint, int errCode, String errMsg) {
		return false;
	}

	@Override
	public boolean onSuccess(ApiEndpoint endpoint, Object result) {
		switch (endpoint) {
		case UPDATE_PROFILE:
			UserInfo user = ResponseParser.parseModel(result, UserInfo.class);
			EventBus.getDefault().post(user);
			UserPrefs.setUserInfo(this, user);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 12) {
			String name = data.getStringExtra("input");
			// The new name is shown at once, before the server confirms it.
			nameView.setText(name);
			updateProfile(name, null, null, null);
		} else if (resultCode == RESULT_OK && requestCode == 31) {
			refreshViews();
		}	
		// Every result is passed to the picker, after the name and address cases. Only afterwards
		// is code 2000 read through it.
		imagePicker.handleActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 2000) {
			Bitmap bitmap = imagePicker.loadResultBitmap(data);
			avatarView.setImageBitmap(bitmap);
			// The bitmap is displayed immediately and uploaded with no other params, under the
			// field name "parent_image".
			ApiEndpoint.UPDATE_PROFILE.upload(null, this, bitmap, "parent_image", this).executeWithMode(1); 
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_send_name:
			Bundle args = ModifyActivity.createArguments(getString(R.string.modify_name), 
					getString(R.string.hint_parent_name), 
					getString(R.string.hint_parent_name), 
					nameView.getText().toString(), 
					getString(R.string.hint_parent_name));
			NavigationUtil.launchActivityForResult(this, ModifyNameActivity.class, args, 12);
			break;
		case R.id.img_user_head:
			AlertDialogBuilder dialog = new AlertDialogBuilder(this)
			.setItems(new String[] {"拍照", "从手机相册选择"}, new ProfileOptionClickListener(this));
			dialog.setRightButton(R.string.ok, null);
			dialog.show();
			break;
		case R.id.layout_parent_age:
			final String[] relations = new String[] {"爸爸", "妈妈", "其他"};
			final int index = (Integer) profileView.getTag();
			AlertDialogBuilder choiceDialog = new AlertDialogBuilder(this).setTitle("请选择您的身份")
					.setRightButton(R.string.ok, null)
					.setItems(relations, 
							new ProfileChoiceClickListener(this, relations));
			choiceDialog.show();
			break;
		case R.id.layout_get_address:
			Bundle arguments = new Bundle();
			// user is non-null here, because onCreate sets these listeners only when a stored user
			// exists.
			arguments.putString("address", user.getAddress());
			arguments.putString("building", user.getBuilding());
			NavigationUtil.launchActivityForResult(this, ActivityAddressActivity.class, arguments, 31);
			break;
		case R.id.layout_parent_contact:
			// The mobile number cannot be changed on this screen; the user is told to contact
			// support instead.
			showAlertDialog("请联系客服修改联系方式", null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_profile_layout);
		avatarView = (ImageView) findViewById(R.id.img_user_head);
		nameView = (TextView) findViewById(R.id.text_parent_name);
		profileView = (TextView) findViewById(R.id.text_parent_profile);
		addressView = (TextView) findViewById(R.id.txt_address);
		buildingView = (TextView) findViewById(R.id.txt_address_detail);
		mobileView = (TextView) findViewById(R.id.text_parent_contact);
		user = UserPrefs.getUserInfo(this);
		// Without a stored user the views stay empty, no listeners are attached, and imagePicker
		// stays null.
		if (user != null) {
			avatarView.setOnClickListener(this);
			findViewById(R.id.layout_send_name).setOnClickListener(this);
			findViewById(R.id.layout_parent_age).setOnClickListener(this);
			findViewById(R.id.layout_get_address).setOnClickListener(this);
			findViewById(R.id.layout_parent_contact).setOnClickListener(this);
			imagePicker = new ImagePicker(this);
			// Restores the picker state from the bundle that onSaveInstanceState filled.
			imagePicker.restoreState(icicle);
			refreshViews();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		imagePicker.handlePermissionResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		imagePicker.saveState(outState);
	}
}
