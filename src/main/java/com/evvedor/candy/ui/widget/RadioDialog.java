/*
 * Bottom-anchored dialog holding a radio group and a cancel button, with the same window setup as
 * CandyAlertDialog. The cancel button dismisses the dialog through DismissClickListener. Selection
 * changes go to whatever listener setOnCheckedChangeListener installs.
 */
package com.evvedor.candy.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.evvedor.candy.R;

public class RadioDialog extends Dialog{

    private RadioGroup radioGroup;

    public RadioDialog(Context context) {
        super(context, R.style.DialogTheme);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;

        this.onWindowAttributesChanged(params);
        this.setCanceledOnTouchOutside(true);
        // The content view must be set before the findViewById calls below can find the group and
        // the button.
        this.setContentView(R.layout.dialog_radio);

        radioGroup = (RadioGroup) this.findViewById(R.id.dialog_radio_group);
        View button = this.findViewById(R.id.dialog_radio_cancel);
        button.setOnClickListener(new DismissClickListener(this));
    }

    /**
     * Replaces any earlier listener on the group. Picking an option does not dismiss the dialog by
     * itself.
     */
    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener){
        radioGroup.setOnCheckedChangeListener(listener);
    }
}
