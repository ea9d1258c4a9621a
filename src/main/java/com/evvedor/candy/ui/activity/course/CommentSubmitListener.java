/*
 * When the submit dialog button is pressed, posts a sticky RecordChange event, marks the activity
 * result as OK and finishes the activity.
 */
package com.evvedor.candy.ui.activity.course;

import android.app.Activity;
import android.content.DialogInterface;

import com.evvedor.candy.net.model.RecordChange;

class CommentSubmitListener implements DialogInterface.OnClickListener {

    CommentActivity activity;

    CommentSubmitListener(final CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A sticky post is kept by EventBus, so subscribers that register after this point still
        // receive the change.
        de.greenrobot.event.EventBus.getDefault().postSticky(new RecordChange());
        // 设置success
        activity.setResult(Activity.RESULT_OK);

        // The result is set before finishing, so the caller receives RESULT_OK.
        activity.finish();
    }
}
