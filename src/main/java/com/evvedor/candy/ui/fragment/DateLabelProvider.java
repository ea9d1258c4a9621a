/*
 * Gives a raw timestamp and a long date label for each position.
 */
package com.evvedor.candy.ui.fragment;

public interface DateLabelProvider {

    String getRawTimestamp(int position);

    String getLongLabel(int position);
}
