/*
 * Replacement of the date picker library "com.pickerview", which no registry serves.
 * g is another name this app's code gives to the picker dialog (as a_2, with the type i).
 */
package com.pickerview;

import android.content.Context;

public class g extends a_2 {

    public g(Context context, i type, int textSizePx) {
        super(context, PickerType.valueOf(type.name()), textSizePx);
    }
}
