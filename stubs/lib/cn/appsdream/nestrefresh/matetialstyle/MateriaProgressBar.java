/*
 * Replacement of the pull-to-refresh library "cn.appsdream.nestrefresh", which no registry serves:
 * its material-style spinner, here a plain indeterminate ProgressBar.
 */
package cn.appsdream.nestrefresh.matetialstyle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MateriaProgressBar extends ProgressBar {

    public MateriaProgressBar(Context context) {
        this(context, null);
    }

    public MateriaProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public MateriaProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
