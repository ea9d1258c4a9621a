/*
 * Replacement of the date picker library "com.pickerview" (a dialog-based wheel date picker),
 * which no registry serves. Written from this app's calls only.
 */
package com.pickerview;

/**
 * What the picker lets the user choose.
 */
public enum PickerType {
    /** Year, month and day. */
    YEAR_MONTH_DAY
}
