/*
 * A Runnable whose only action is to request a layout pass of the horizontal list, so that request
 * can be handed to a queue and run later.
 */
package com.evvedor.candy.ui.widget;

class HorizontalListLayoutRunner implements Runnable {

	final HorizontalListView listView;

	HorizontalListLayoutRunner(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.requestLayout();
	}
}
