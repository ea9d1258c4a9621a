/*
 * Two fixed colours, parsed once from hex strings at class load.
 */
package com.evvedor.candy.util;

import android.graphics.Color;

public class Colors {
    public static final int PINK = Color.parseColor("#fa6088");

    public static final int BLUE = Color.parseColor("#45bff6");
}
