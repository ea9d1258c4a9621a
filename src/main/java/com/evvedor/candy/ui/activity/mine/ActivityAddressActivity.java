/*
 * Edits the class location, which is an address picked on a map plus a building typed by hand.
 * Tapping the address row opens MapActivity with request code 20, and its result fills in
 * latitude, longitude, street and the address text. The save menu item takes one of three paths,
 * chosen by the int extra "type": with no type (0) it updates the user's profile, with type 1 it
 * hands the values back to the caller, and with any other value it posts them to ADDRESS_ADD.
 * After a server call succeeds, onSuccess returns the same values as the activity result and
 * finishes.
 */
package com.evvedor.candy.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.ClassInfo;
import com.evvedor.candy.net.model.UserInfo;
import com.evvedor.candy.ui.activity.MapActivity;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.ResponseParser;
import com.evvedor.candy.util.UserPrefs;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 上课地点设置
 */
public class ActivityAddressActivity extends SwipeBackActivity implements View.OnClickListener, ResultCallback {

	TextView addressView;
	private TextView buildingView;	
	/**
	 * True when the intent carries a non-zero "type". In that case the fields start from the
	 * intent's extras instead of the stored user info, and saving never goes to UPDATE_PROFILE.
	 */
	private boolean editMode = false;
	private RelativeLayout buildingLayout;
	/**
	 * Stays 0 until a map result arrives. The profile and return paths of saving read a zero
	 * latitude as no location picked.
	 */
	private double longitude;
	private double latitude;
	private String street;

	/**
	 * Unlike the other save paths, this always includes street and coordinates. Before any map
	 * pick the coordinates therefore go out as "0.0".
	 */
	private void submitAddress() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("address", addressView.getText().toString());
		params.put("building", buildingView.getText().toString());
		params.put("street", street);
		params.put("latitude", String.valueOf(latitude));
		params.put("longitude", String.valueOf(longitude));
		ApiEndpoint.ADDRESS_ADD.execute(params, this, this).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//地址检索
		if (resultCode == RESULT_OK && requestCode == 20) {
			// A missing extra reads as 0, which the save paths then treat as no location.
			latitude = data.getDoubleExtra("latitude", 0);
			longitude = data.getDoubleExtra("longitude", 0);
			street = data.getStringExtra("street");
			addressView.setText(data.getStringExtra("address"));
			// The menu icon state depends only on the building field being non-empty. A new
			// address alone does not enable it.
			setMenuIconState(!TextUtils.isEmpty(buildingView.getText()));
		}	
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_get_address:
			// Request code 20 is the one onActivityResult checks before reading the map result.
			NavigationUtil.launchActivityForResult(this, MapActivity.class, null, 20);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_address_layout);
		// An absent "type" reads as 0, which selects the profile mode.
		int type = getIntent().getIntExtra("type", 0);
		editMode = type != 0;
		findViewById(R.id.layout_get_address).setOnClickListener(this);
		addressView = (TextView) findViewById(R.id.txt_address);
		buildingLayout = (RelativeLayout) findViewById(R.id.layout_send_name);
		buildingView = (TextView) findViewById(R.id.edit_building);
		buildingView.addTextChangedListener(new AddressTextWatcher(this));		
		if (editMode) {
			addressView.setText(getIntent().getStringExtra("address"));
			buildingView.setText(getIntent().getStringExtra("building"));			
			setTitle("上课地点");
		} else {
			// With no stored user info, both fields start empty.
			UserInfo userInfo = UserPrefs.getUserInfo(this);
			if (userInfo != null) {
				addressView.setText(UserPrefs.getUserInfo(this).getAddress());
				buildingView.setText(UserPrefs.getUserInfo(this).getBuilding());			
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_address_activity_options, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if (item.getItemId() == R.id.action_save) {
			if (!editMode) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("address", addressView.getText().toString());
				params.put("building", buildingView.getText().toString());	
				// Street and coordinates are sent only after a map pick has set latitude.
				// Otherwise the server gets just address and building.
				if (latitude != 0) {
					params.put("street", street);
					params.put("latitude", String.valueOf(latitude));
					params.put("longitude", String.valueOf(longitude));
				}
				ApiEndpoint.UPDATE_PROFILE.execute(params, this, this).execute();
			}else if (getIntent().getIntExtra("type", 1) == 1) {				
				Intent intent = new Intent();
				if (latitude != 0) {
					intent.putExtra("street", street);
					// Coordinates are put as strings, matching the extras that onSuccess sets.
					intent.putExtra("latitude", String.valueOf(latitude));
					intent.putExtra("longitude", String.valueOf(longitude));
				}
				intent.putExtra("address", addressView.getText().toString());
				intent.putExtra("building", buildingView.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			} else {
				submitAddress();
			}			
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onError(ApiEndpoint endpoint, int errCode, String errMsg) {
		return false;
	}

	@Override
	public boolean onSuccess(ApiEndpoint endpoint, Object result) {
		switch (endpoint) {
		case UPDATE_PROFILE:
			// Posts a new, empty ClassInfo on the default EventBus before the stored user info is
			// replaced by the parsed response.
			EventBus.getDefault().post(new ClassInfo());
			UserPrefs.setUserInfo(this, ResponseParser.parseModel(result, UserInfo.class));
			break;
		default:
			break;
		}
		// Runs for every successful endpoint, ADDRESS_ADD included. The caller receives the shown
		// values, and the coordinates are "0.0" if no map pick happened.
		Intent data = new Intent();
		data.putExtra("address", addressView.getText().toString());
		data.putExtra("building", buildingView.getText().toString());
		data.putExtra("street", street);
		data.putExtra("latitude", String.valueOf(latitude));
		data.putExtra("longitude", String.valueOf(longitude));
		setResult(RESULT_OK, data);
		finish();
		return false;
	}

}
