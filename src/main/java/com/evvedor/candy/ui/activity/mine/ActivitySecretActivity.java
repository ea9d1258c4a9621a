/*
 * Loads two privacy switches from SECRET_GET. Whenever the user flips one, it sends both switch
 * states to SECRET_SET. On load, a() is called only on a switch whose value is 1; the others keep
 * the state set by the layout.
 */
package com.evvedor.candy.ui.activity.mine;

import android.os.Bundle;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.Secret;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.util.ResponseParser;
import com.zcw.togglebutton.ToggleButton;

import java.util.HashMap;

/**
 * 私密设置
 */
public class ActivitySecretActivity extends SwipeBackActivity implements ResultCallback, com.zcw.togglebutton.c_2{

	private ToggleButton searchSwitch;
	private ToggleButton nearSwitch;

	private void saveSecret() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Both values are sent on any change, each as "1" or "0" from the switch's e() result.
		params.put("search", searchSwitch.e()?"1":"0");
		params.put("near", nearSwitch.e()?"1":"0");
		// No result callback is passed, so the reply to SECRET_SET is not handled here.
		ApiEndpoint.SECRET_SET.execute(params, this, null).executeWithMode(1);
	}

	@Override
	public void a(ToggleButton toggleButton, boolean on, boolean byUser) {
		// Only changes with byUser true trigger a save.
		if (byUser) {
			saveSecret();
		}
	}

	@Override
	public boolean onError(ApiEndpoint endpoint, int errCode, String errMsg) {
		return false;
	}

	@Override
	public boolean onSuccess(ApiEndpoint endpoint, Object result) {
		switch (endpoint) {
		case SECRET_GET:
			Secret secret = ResponseParser.parseModel(result, Secret.class);
			// Only a value of exactly 1 changes a switch; any other value leaves it untouched.
			if (secret.getNear() == 1) {
				nearSwitch.a();
			}
			if (secret.getSearch() == 1) {
				searchSwitch.a();
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_secret_layout);
		searchSwitch = (ToggleButton) findViewById(R.id.search_set_by_class);
		nearSwitch = (ToggleButton) findViewById(R.id.search_set_by_building);
		searchSwitch.setOnToggleChanged(this);
		nearSwitch.setOnToggleChanged(this);
		ApiEndpoint.SECRET_GET.execute(null, this, this).execute();
	}


}
