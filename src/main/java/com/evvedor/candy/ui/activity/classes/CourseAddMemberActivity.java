/*
 * Reuses the member picker but does not send an invite: the ok action returns the selected members
 * to the caller under "members" with RESULT_OK and finishes. Every other item goes to the parent's
 * handling.
 */
package com.evvedor.candy.ui.activity.classes;

import android.content.Intent;
import android.view.MenuItem;

import com.evvedor.candy.R;

public class CourseAddMemberActivity extends ActivityAddMemberActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.action_ok) {
            Intent data = new Intent();
            data.putExtra("members", selectedAdapter.getItems());
            setResult(RESULT_OK, data);
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
