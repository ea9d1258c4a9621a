/*
 * Click handler that hides the ToolbarOverFlow and then notifies its overflowListener through
 * onDismiss. Hiding happens even when no listener is set.
 */
package com.evvedor.candy.ui.widget;

import android.view.View;

class OverflowDismissListener implements View.OnClickListener
{
    final ToolbarOverFlow toolbar;

    OverflowDismissListener(ToolbarOverFlow popover)
    {
        this.toolbar = popover;
    }

    @Override
    public void onClick(View v)
    {
        toolbar.setVisibility(View.GONE);
        if (toolbar.overflowListener != null)
            toolbar.overflowListener.onDismiss(toolbar);
    }
}
