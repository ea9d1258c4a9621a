package com.evvedor.candy.ui.activity.course;

import android.content.DialogInterface;
import android.view.View;

class LectureConfirmListener implements DialogInterface.OnClickListener {

    LetureActivity activity;

    View view;
    String mediaId;

    LectureConfirmListener(final LetureActivity activity, final View view, final String mediaId) {
        this.activity = activity;
        this.view = view;
        this.mediaId = mediaId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The voice is played first, and only then is the user marked as having confirmed.
        activity.playOrPause(view, mediaId);
        activity.userConfirmed = true;
    }
}
