/*
 * Small view helpers: a drawable with bounds set, two colour lookups keyed by a type string, a
 * comma join of longs and a dp-to-pixel conversion.
 */
package com.evvedor.candy.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;

public class ViewUtil {
    public static Drawable loadDrawable(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // Bounds equal to the intrinsic size are needed when the drawable is drawn without a
        // layout pass, e.g. with TextView.setCompoundDrawables.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public static Drawable createGradientDrawable(String colorType) {
        int[] colors = new int[2];
        // A null colorType throws NullPointerException in the string switch; unknown types fall
        // back to the same pair as 2.
        switch (colorType) {
            case "2":
                colors[0] = Color.parseColor("#ff668c");
                colors[1] = Color.parseColor("#ff66a6");
                break;
            case "3":
                colors[0] = Color.parseColor("#ff835c");
                colors[1] = Color.parseColor("#ff9c5c");
                break;
            case "6":
                colors[0] = Color.parseColor("#75d16a");
                colors[1] = Color.parseColor("#66d1b9");
                break;
            case "7":
                colors[0] = Color.parseColor("#18bcf2");
                colors[1] = Color.parseColor("#18cef2");
                break;
            default:
                colors[0] = Color.parseColor("#ff668c");
                colors[1] = Color.parseColor("#ff66a6");
                break;
        }
        // The gradient runs left to right from the first colour to the second.
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
    }

    public static int getThemeColor(String colorType) {
        int[] colors = new int[2];
        // Returns the right-hand colour of the matching gradient pair, e.g. type 6 gives #66d1b9.
        switch (colorType) {
            case "2":
                colors[0] = Color.parseColor("#ff66a6");
                break;
            case "3":
                colors[0] = Color.parseColor("#ff9c5c");
                break;
            case "6":
                colors[0] = Color.parseColor("#66d1b9");
                break;
            case "7":
                colors[0] = Color.parseColor("#18cef2");
                break;
            default:
                colors[0] = Color.parseColor("#ff66a6");
                break;
        }
        return colors[0];
    }

    public static String joinLongs(long[] array) {
        // Null and empty input both give an empty string.
        if (array == null) {
            return "";
        } else if (array.length == 0) {
            return "";
        }
        // Seven characters per value is only a starting capacity; the builder grows as needed.
        // E.g. {1, 22, 3} becomes 1,22,3 with no spaces.
        StringBuilder sb = new StringBuilder(array.length * 7);
        sb.append(array[0]);
        for (int i = 1; i < array.length; i++) {
            sb.append(",").append(array[i]);
        }
        return sb.toString();
    }

    public static float dpToPx(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Adds 0.5 so a later cast to int rounds to the nearest pixel; e.g. 5 dp at density 1.5
        // gives 8.0 instead of 7.5.
        return dp * metrics.density + 0.5f;
    }
}
