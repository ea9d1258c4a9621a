/*
 * Replacement of the date picker library "com.pickerview", which no registry serves.
 */
package com.pickerview;

import java.util.Date;

/**
 * Told the date the user confirmed in a DatePickerView.
 */
public interface OnDateSelectListener {

    void onDateSelect(Date date);
}
