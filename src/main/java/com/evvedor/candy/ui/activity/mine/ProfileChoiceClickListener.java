package com.evvedor.candy.ui.activity.mine;

import android.content.DialogInterface;

/**
 * Item which shows options[which] and stores which + 1 as both the tag and the value sent. For
 * example, the first option is saved as "1".
 */
class ProfileChoiceClickListener implements DialogInterface.OnClickListener {

    ProfileChoiceClickListener(ActivityProfileActivity activity, String[] options) {
        this.profileActivity = activity;
        this.options = options;
    }

    private final ActivityProfileActivity profileActivity;
    private final String[] options;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        // which must index this same array, so the dialog has to list exactly these options.
        profileActivity.profileView.setText(options[which]);
        profileActivity.profileView.setTag(which + 1);
        profileActivity.updateProfile(null, String.valueOf(which + 1), null, null);
    }

}
