/*
 * Reacts to a user's rating by telling the activity and setting one of three hint labels according
 * to the score.
 */
package com.evvedor.candy.ui.activity.course;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    CommentActivity activity;

    RatingChangeListener(final CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Changes made from code are ignored, so setting a rating programmatically neither
        // notifies the activity nor changes the hint.
        if (!fromUser)
            return;

        // The activity is notified before the hint changes.
        activity.onRatingSelected();

        // 按评分结果更改提示
        if (rating <= 3) {
            // A rating up to 3 takes the first hint, a rating above 3 and up to 4 the second, and
            // anything higher the third; for example, 3.5 gets the second hint.
            activity.ratingLabel.setHint("一    般");
        } else if (rating <= 4) {
            activity.ratingLabel.setHint("满    意");
        } else {
            activity.ratingLabel.setHint("非常满意");
        }
    }
}
