/*
 * Lists the user's children from BABY_LIST and lets a row's name be edited in ModifyNameActivity
 * (request code 12) or a child be added in BabyAddActivity (request code 90). Any OK result posts
 * an empty ClassInfo. A name result then goes to the row's BabyInfoView, and any other OK result
 * reloads the list. editName records both the row view and the child's id, but only the id is kept
 * in the instance state. After the screen is recreated, the name is therefore sent by id through
 * BABY_UPDATE, and the success of that call triggers a reload.
 */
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

import java.util.HashMap;

/**
 * 孩子设置
 */
public class ActivityChildActivity extends SwipeBackActivity implements ResultCallback {

	private ListView babyList;
	private BabyInfoAdapter babyAdapter;
	private BabyInfoView nameEditor;
	/** The child whose name is edited; unlike nameEditor, it is kept when the screen is recreated. */
	private String editedChildId;

	/**
	 * Called from a row. The child id is looked up from the adapter item at that row's position
	 * before the editor opens.
	 */
	public void editName(BabyInfoView infoView, String name) {
		nameEditor = infoView;
		// getPositionForView needs infoView to still be a row of babyList, so the id is taken here
		// rather than when the result comes back.
		editedChildId = babyAdapter.getItem(babyList.getPositionForView(infoView)).getChild_id();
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
			// Clearing before adding keeps a reload from doubling the rows.
			babyAdapter.clear();
			babyAdapter.addAll(ResponseParser.parseList(result, BabyInfo.class));
			break;
		case BABY_UPDATE:
			ApiEndpoint.BABY_LIST.execute(null, this, this).execute();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			EventBus.getDefault().post(new ClassInfo());
			// Any other OK result, such as one from BabyAddActivity, reloads the whole list.
			if (requestCode == 12) {
				String name = data.getStringExtra("input");
				// nameEditor is null after recreation, because only editedChildId is saved.
				if (nameEditor != null) {
					nameEditor.updateChild(name, null, null);
				} else {
					// Recreated while the editor was open: the row is gone, so the name is sent
					// by the child's id and the list is read again once it is saved.
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("child_id", editedChildId);
					params.put("name", name);
					ApiEndpoint.BABY_UPDATE.execute(params, this, this).executeWithMode(1);
				}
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
		// Restoring the id lets the fallback in onActivityResult know which child to update.
		if (icicle != null) {
			editedChildId = icicle.getString("edited_child_id");
		}
		ApiEndpoint.BABY_LIST.execute(null, this, this).execute();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("edited_child_id", editedChildId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_child_activity, menu);
		// Returning true is needed for Android to show the inflated menu.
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
