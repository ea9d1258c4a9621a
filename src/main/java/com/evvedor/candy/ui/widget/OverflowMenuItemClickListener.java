/*
 * Menu-item handler for ToolbarOverFlow that hides the overflow and passes the chosen item on to
 * its overflowListener.
 */
package com.evvedor.candy.ui.widget;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

class OverflowMenuItemClickListener implements Toolbar.OnMenuItemClickListener
{
    final ToolbarOverFlow   toolbar;

    OverflowMenuItemClickListener(ToolbarOverFlow toolbar)
    {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        toolbar.setVisibility(View.GONE);

        // Short-circuit order: the listener is asked only when menuView is enabled and a listener
        // exists; otherwise the click reports false. The overflow is hidden first in every case.
        return toolbar.menuView.isEnabled() &&
                toolbar.overflowListener != null &&
                toolbar.overflowListener.onMenuItemSelected(item);
    }
}
