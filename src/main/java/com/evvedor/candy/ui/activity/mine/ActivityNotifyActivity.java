/*
 * Shows three switches, one for message notification, one for sound and one for vibration. Their
 * starting state comes from the UserSettings model returned by ChatHelper. Each user change is
 * written back to that model and sent to the server through NOTIFY_SET. The listener method a acts
 * only when byUser is true: the main switch drives the other two and shows or hides their layout,
 * and turning either sub-switch on calls a() on the main switch.
 */
package com.evvedor.candy.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.chat.UserSettings;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.zcw.togglebutton.ToggleButton;

import java.util.HashMap;

/**
 * 消息通知
 */
public class ActivityNotifyActivity extends SwipeBackActivity implements com.zcw.togglebutton.c_2{

	private ToggleButton notifySwitch;
	private ToggleButton noiseSwitch;
	private ToggleButton vibrateSwitch;
	private LinearLayout detailLayout;
	private UserSettings notifySettings;

	private void saveSettings() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Each value is "1" or "0", taken from the switch's e() result.
		params.put("notify", notifySwitch.e()?"1":"0");
		params.put("noice", noiseSwitch.e()?"1":"0");
		params.put("vibrate", vibrateSwitch.e()?"1":"0");
		// No result callback is passed, so the server's reply is not handled on this screen.
		ApiEndpoint.NOTIFY_SET.execute(params, this, null).executeWithMode(1);
	}

	@Override
	public void a(ToggleButton toggleButton, boolean on, boolean byUser) {
		// Only changes with byUser true are stored and sent.
		if (byUser) {
			if (toggleButton == notifySwitch) {
				if (on) {
					//开启
					detailLayout.setVisibility(View.VISIBLE);
					vibrateSwitch.a();
					noiseSwitch.a();
				} else {
					//关闭
					detailLayout.setVisibility(View.GONE);
					vibrateSwitch.b();
					noiseSwitch.b();
				}
				// The main switch sets all three settings to the same value as itself.
				notifySettings.setVibrateAndPlayToneOn(on);
				notifySettings.setPlayToneOn(on);
				notifySettings.setVibrateOn(on);
			} else if (toggleButton == noiseSwitch){
				if (on) {
					notifySwitch.a();
					// Turning sound or vibration on also sets the combined flag to true. Turning
					// either one off leaves the combined flag as it is.
					notifySettings.setVibrateAndPlayToneOn(true);
				}
				notifySettings.setPlayToneOn(on);
			} else {
				if (on) {
					notifySwitch.a();
					notifySettings.setVibrateAndPlayToneOn(true);	
				}
				notifySettings.setVibrateOn(on);
			}
			// All three switch states are sent on every user change, not just the one that
			// changed.
			saveSettings();
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_notify_layout);
		notifySwitch = (ToggleButton) findViewById(R.id.notify_new_message);
		noiseSwitch = (ToggleButton) findViewById(R.id.show_noifi_detail);
		vibrateSwitch = (ToggleButton) findViewById(R.id.notify_vibrate);
		detailLayout = (LinearLayout) findViewById(R.id.layout_notify_detail);
		notifySwitch.setOnToggleChanged(this);
		noiseSwitch.setOnToggleChanged(this);
		vibrateSwitch.setOnToggleChanged(this);
		notifySettings = ChatHelper.getInstance().getModel();
		// The detail layout starts hidden when the combined flag is off.
		if (notifySettings.isVibrateAndPlayToneOn()) {
			notifySwitch.a();
		} else {
			notifySwitch.b();
			detailLayout.setVisibility(View.GONE);
		}
		if (notifySettings.isPlayToneOn()) {
			noiseSwitch.a();
		} else {
			noiseSwitch.b();
		}
		if (notifySettings.isVibrateOn()) {
			vibrateSwitch.a();
		} else {
			vibrateSwitch.b();
		}
	}

}
