/*
 * Builds a Toast centred on the screen from a string resource or from text. Neither method shows
 * it; the caller must call show().
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    public static Toast makeToastFromResource(Context context, int resid, int duration) {
        return makeToast(context, context.getResources().getText(resid), duration);
    }

    public static Toast makeToast(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
