package com.evvedor.candy.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.BabyInfo;
import com.evvedor.candy.net.model.ClassInfo;
import com.evvedor.candy.ui.activity.util.ModifyActivity;
import com.evvedor.candy.ui.activity.util.ModifyNameActivity;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.ui.widget.BabyInfoView;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.ResponseParser;

import de.greenrobot.event.EventBus;

/**
 * 孩子设置
 */
public class ActivityChildActivity extends SwipeBackActivity implements ResultCallback {

	private ListView babyList;
	private BabyInfoAdapter babyAdapter;
	private BabyInfoView nameEditor;

	/**
	 * Keeps the row that started the edit so the result for request code 12 updates that same row.
	 */
	public void editName(BabyInfoView infoView, String name) {
		nameEditor = infoView;
		NavigationUtil.launchActivityForResult(this, ModifyNameActivity.class,
				ModifyActivity.createArguments(getString(R.string.modify_name), 
						getString(R.string.hint_name_input),
						getString(R.string.hint_name_input), 
						name, 
						getString(R.string.hint_name_tip)), 
				12);
	}

	@Override
	public boolean onError(ApiEndpoint endpoint, int errCode, String errMsg) {
		return false;
	}

	@Override
	public boolean onSuccess(ApiEndpoint endpoint, Object result) {
		switch (endpoint) {
		case BABY_LIST:
			// The list is replaced rather than appended to, so reloading after an add does not
			// duplicate rows.
			babyAdapter.clear();
			babyAdapter.addAll(ResponseParser.parseList(result, BabyInfo.class));
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every OK result posts an empty ClassInfo. Code 12 updates only the edited row in place.
		// Any other code, such as 90 from the add menu, reloads the whole list.
		if (resultCode == RESULT_OK) {
			EventBus.getDefault().post(new ClassInfo());
			if (requestCode == 12) {
				String name = data.getStringExtra("input");
				nameEditor.updateChild(name, null, null);	
			} else {
				ApiEndpoint.BABY_LIST.execute(null, this, this).execute();	
			}			
		} 
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		menuIconEnabled = false;
		setContentView(R.layout.activity_child_layout);
		babyList = (ListView) findViewById(R.id.view_listview);
		babyAdapter = new BabyInfoAdapter(this, this);
		babyList.setAdapter(babyAdapter);
		ApiEndpoint.BABY_LIST.execute(null, this, this).execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_child_activity, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if (item.getItemId() == R.id.action_add) {
			NavigationUtil.launchActivityForResult(this, BabyAddActivity.class, null, 90); 
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
