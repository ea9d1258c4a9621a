/*
 * Closes the big image activity when any page image is tapped.
 */
package com.evvedor.candy.ui.activity.course;

import android.view.View;

class BigImageClickListener implements View.OnClickListener {

    BigImageAdapter adapter;

    BigImageClickListener(BigImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Reaches the activity through the adapter, which holds it.
        adapter.activity.finish();
    }
}
