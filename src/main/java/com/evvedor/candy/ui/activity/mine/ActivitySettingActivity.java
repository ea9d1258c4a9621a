/*
 * Settings menu that opens the notification, privacy, address and feed screens and starts logout.
 * The address screen is opened without a "type" extra, so its save updates the user's profile.
 * Logout clears the stored token and passes a progress dialog on to LogoutCallback.
 */
package com.evvedor.candy.ui.activity.mine;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.evvedor.candy.R;
import com.evvedor.candy.ui.CandiesApplication;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.UserPrefs;

/**
 * 设置
 */
public class ActivitySettingActivity extends SwipeBackActivity implements View.OnClickListener{

	/**
	 * Logs out. It shows a dialog that outside taps cannot close, clears the stored token, then
	 * starts the logout and passes the dialog to LogoutCallback.
	 */
	void logout() {
		final ProgressDialog pd = new ProgressDialog(this);
		String st = getResources().getString(R.string.text_dialog_logout);
		pd.setMessage(st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// The token is cleared before the logout call starts, so it is already empty whatever that
		// call reports.
		UserPrefs.getInstance().setToken("");
		// Both this activity and the dialog go to LogoutCallback; nothing in this class dismisses
		// the dialog.
		CandiesApplication.getInstance().logout(new LogoutCallback(this, pd));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_setting_notify:
			NavigationUtil.launchActivity(this, ActivityNotifyActivity.class, null);	
			break;
		case R.id.layout_setting_secret:
			NavigationUtil.launchActivity(this, ActivitySecretActivity.class, null);
			break;
		case R.id.layout_get_address:
			NavigationUtil.launchActivity(this, ActivityAddressActivity.class, null);	
			break;
		case R.id.txt_setting_clear_cache:
			logout();
			break;
		case R.id.img_feed:
			NavigationUtil.launchActivity(this, FeedActivity.class, null);	
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_setting_layout);
		findViewById(R.id.layout_setting_notify).setOnClickListener(this);
		findViewById(R.id.layout_setting_secret).setOnClickListener(this);
		findViewById(R.id.layout_get_address).setOnClickListener(this);
		findViewById(R.id.txt_setting_clear_cache).setOnClickListener(this);
		findViewById(R.id.img_feed).setOnClickListener(this);
	}

}
