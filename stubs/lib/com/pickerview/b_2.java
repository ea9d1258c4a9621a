/*
 * Replacement of the date picker library "com.pickerview", which no registry serves.
 * b_2 is the name this app's code gives to the date listener: a(Date) = onDateSelect(Date).
 */
package com.pickerview;

import java.util.Date;

public interface b_2 {

    void a(Date date);
}
