/*
 * Callbacks from ToolbarOverFlow: a menu item was chosen, returning whether it was handled, and
 * the overflow was dismissed.
 */
package com.evvedor.candy.ui.widget;

import android.view.MenuItem;

public interface OverflowListener
{
    boolean onMenuItemSelected(MenuItem item);

    void onDismiss(ToolbarOverFlow over);
}
