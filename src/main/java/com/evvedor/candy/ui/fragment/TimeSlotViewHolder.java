/*
 * Caches one time-slot row's check box and badge; TimeSlotAdapter stores it in the row's tag.
 */
package com.evvedor.candy.ui.fragment;

import android.widget.CheckBox;
import android.widget.ImageView;

public class TimeSlotViewHolder {

	CheckBox checkBox;

	ImageView badge;

	final TimeSlotAdapter owner;

	protected TimeSlotViewHolder(TimeSlotAdapter owner) {
		this.owner = owner;
	}
}
