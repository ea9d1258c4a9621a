package com.evvedor.candy.ui.activity.course;

import android.content.DialogInterface;
import android.view.View;

class LectureConfirmListener implements DialogInterface.OnClickListener {

    LetureActivity activity;

    View view;
    String text;

    LectureConfirmListener(final LetureActivity activity, final View view, final String text) {
        this.activity = activity;
        this.view = view;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The collect action runs first, and only then is the user marked as having confirmed.
        activity.doCollect(view, text);
        activity.userConfirmed = true;
    }
}
