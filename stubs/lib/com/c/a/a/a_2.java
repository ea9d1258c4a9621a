/*
 * Replacement of a small screen unit helper library ("com.c.a.a"), which no registry serves.
 * a_2.a(dp, resources) converts density-independent pixels to whole pixels.
 */
package com.c.a.a;

import android.content.res.Resources;
import android.util.TypedValue;

public class a_2 {

    public static int a(float dp, Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
