/*
 * Forwards a tapped list row to the builder's item listener with the row position, then dismisses
 * the dialog.
 */
package com.evvedor.candy.ui.widget;

import android.view.View;
import android.widget.AdapterView;

class DialogItemClickListener implements AdapterView.OnItemClickListener {

    final CandyAlertDialog dialog;
    final AlertDialogBuilder builder;

    DialogItemClickListener(AlertDialogBuilder builder, CandyAlertDialog dialog){
        this.builder = builder;
        this.dialog  = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // itemListener is read from the builder at click time, not copied at build, so a later
        // setItems on the same builder changes what an existing dialog calls.
        builder.itemListener.onClick(dialog, position);
        dialog.dismiss();
    }
}
