/*
 * Turns a date picked in BabyInfoView's picker into a birthday-only update formatted as
 * yyyy-MM-dd. Name and sex are null, so updateChild leaves them out.
 */
package com.evvedor.candy.ui.widget;

import com.pickerview.OnDateSelectListener;

import java.util.Date;

class DateSelectListener implements OnDateSelectListener {
    final BabyInfoView infoView;

    DateSelectListener(BabyInfoView babyInfoView) {
        infoView = babyInfoView;
    }

    @Override
    public void onDateSelect(Date date) {
        infoView.updateChild(null, null, BabyInfoView.formatDate(date));
    }
}
