package com.evvedor.candy.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.ui.activity.util.WebViewActivity;
import com.evvedor.candy.util.HintHelper;
import com.evvedor.candy.util.NavigationUtil;

/**
 * 关于
 */
public class ActivityAboutActivity extends SwipeBackActivity implements View.OnClickListener{

	private TextView hintView;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_get_hint:
			// The keys "url" and "title" are passed unchanged to WebViewActivity, so renaming them
			// here alone changes what that screen receives.
			// the system property candy.api (as in ApiEndpoint) replaces the host
			String url = System.getProperty("candy.api", "https://203.0.113.135") + "/webgrind/teacher/";
			String title = "软件服务协议";
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			bundle.putString("title", title);
			NavigationUtil.launchActivity(this, WebViewActivity.class, bundle);			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_about_layout);
		hintView = (TextView) findViewById(R.id.txt_get_hint);
		// The text from HintHelper is set as a hint, so it shows only while the view has no text
		// of its own.
		hintView.setHint(HintHelper.getHint(this));
		findViewById(R.id.layout_get_hint).setOnClickListener(this);
	}

}
