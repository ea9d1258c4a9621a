/*
 * Replacement of the date picker library "com.pickerview", which no registry serves.
 * i is the name this app's code gives to the picker type (see PickerType).
 */
package com.pickerview;

public enum i {
    YEAR_MONTH_DAY
}
