/*
 * Callback for a tapped row, given the row view and its index among its parent's children.
 */
package com.evvedor.candy.ui.widget;

import android.view.View;

public interface ChildClickListener
{
    void onClick(View view, int index);
}
