/*
 * Replacement of the date picker library "com.pickerview", which no registry serves.
 * TimePickerDialog is another name this app's code gives to the picker dialog (as a_2, with the
 * type TimePickerType).
 */
package com.pickerview;

import android.content.Context;

public class TimePickerDialog extends a_2 {

    public TimePickerDialog(Context context, TimePickerType type, int textSizePx) {
        super(context, PickerType.valueOf(type.name()), textSizePx);
    }
}
