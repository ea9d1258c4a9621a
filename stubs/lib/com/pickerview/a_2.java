/*
 * Replacement of the date picker library "com.pickerview", which no registry serves.
 * a_2 is the name this app's code gives to the picker dialog: a(b_2) = setOnDateSelectListener,
 * a(Date) = show(Date).
 */
package com.pickerview;

import android.content.Context;

import java.util.Date;

public class a_2 extends DatePickerView {

    public a_2(Context context, c_2 type, int textSizePx) {
        this(context, PickerType.valueOf(type.name()), textSizePx);
    }

    protected a_2(Context context, PickerType type, int textSizePx) {
        super(context, type, textSizePx);
    }

    public void a(final b_2 listener) {
        setOnDateSelectListener(listener == null ? null : new OnDateSelectListener() {
            @Override
            public void onDateSelect(Date date) {
                listener.a(date);
            }
        });
    }

    public void a(Date date) {
        show(date);
    }
}
