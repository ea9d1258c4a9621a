package com.evvedor.candy.ui.widget;

import android.content.DialogInterface;

/**
 * Maps the chosen dialog row to a sex code and sends a sex-only update: row 0 becomes "1" and row
 * 1 becomes "2".
 */
class SexSelectListener implements DialogInterface.OnClickListener {
    final BabyInfoView infoView;

    SexSelectListener(BabyInfoView babyInfoView) {
        infoView = babyInfoView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        infoView.updateChild(null, String.valueOf(which + 1), null);
    }
}
