/*
 * Replacement of the date picker library "com.pickerview", which no registry serves.
 * c_2 is the name this app's code gives to the picker type (see PickerType).
 */
package com.pickerview;

public enum c_2 {
    YEAR_MONTH_DAY
}
