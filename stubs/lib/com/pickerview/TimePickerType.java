/*
 * Replacement of the date picker library "com.pickerview", which no registry serves.
 * TimePickerType is the name this app's code gives to the picker type (see PickerType).
 */
package com.pickerview;

public enum TimePickerType {
    YEAR_MONTH_DAY
}
